package wk.frame.module.storage;

/**
 * Receives StorageItem events; onRefresh carries no item.
 */
public interface ItemCallback {
    void onItemChanged(StorageItem model, int operationType);
    void onItemRemoved(StorageItem model);
    void onItemSelected(StorageItem model);
    void onRefresh();
}
