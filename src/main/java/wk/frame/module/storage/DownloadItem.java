/*
 * Holds one download's state as plain values. url and path are fixed at construction, and the
 * sizes are set by whoever tracks the transfer.
 */
package wk.frame.module.storage;

/**
 * 一个下载项：地址、保存路径与进度
 */
public class DownloadItem {
    private String url;
    private String path;
    /**
     * Stays 0 until set. The downloader stores the reported content length here, which is -1 when
     * unknown.
     */
    private long totalSize;
    private long downloadedSize;

    public DownloadItem(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * 0..100；总大小未知时为 0
     */
    public float getPercent() {
        // For example, 512 of 2048 bytes gives 25.0, while a total of 0 or -1 gives 0.
        return totalSize > 0 ? downloadedSize * 100f / totalSize : 0f;
    }
}
