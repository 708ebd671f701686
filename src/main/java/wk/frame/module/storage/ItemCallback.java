package wk.frame.module.storage;

/**
 * Receives DownloadItem events; onRefresh carries no item.
 */
public interface ItemCallback {
    void onItemChanged(DownloadItem model, int operationType);
    void onItemRemoved(DownloadItem model);
    void onItemSelected(DownloadItem model);
    void onRefresh();
}
