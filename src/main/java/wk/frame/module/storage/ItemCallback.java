package wk.frame.module.storage;

/**
 * Receives DownloadItem events; onRefresh carries no item.
 */
public interface ItemCallback {
    void onItemChanged(DownloadItem model, int operationType);
    void onFinished(DownloadItem model);
    void onProgress(DownloadItem model);
    void onRefresh();
}
