/*
 * Receives Downloader callbacks for a DlgSysDownload. On each progress update it refreshes the bar
 * and text; at 100 percent it installs an APK if needed and closes the dialog. The other callbacks
 * are empty.
 */
package wk.frame.view.dlg;

import wk.frame.module.storage.DownloadItem;
import wk.frame.module.storage.ItemCallback;
import wk.frame.module.storage.StorageUtil;

class DownloadListener implements ItemCallback {
    final DlgSysDownload dlgSysDownload;
    
    DownloadListener(DlgSysDownload dlgSysDownload) {
        this.dlgSysDownload = dlgSysDownload;
    }

    @Override
    public void onRefresh() {
        
    }

    @Override
    public void onProgress(DownloadItem item) {
        // The cast truncates, so 99.7 becomes 99 and does not yet count as complete.
        this.dlgSysDownload.progressBar.setProgress((int) item.getPercent());
        this.dlgSysDownload.progressText.setText(StorageUtil.formatSize(item.getDownloadedSize()) + "/" + StorageUtil.formatSize(item.getTotalSize()));
        // Completion is judged from the bar's stored value; the bar and text are then cleared
        // before install and dismissal.
        if (this.dlgSysDownload.progressBar.getProgress() == 100) {
            this.dlgSysDownload.progressBar.setProgress(0);
            this.dlgSysDownload.progressText.setText("");
            // The suffix check is case-sensitive, so "app.APK" is not installed.
            if (this.dlgSysDownload.fileName.endsWith("apk")) {
                // Joins dir and name with "/": "/d" and "a.apk" give "/d/a.apk".
                this.dlgSysDownload.installApk(this.dlgSysDownload.dirPath + "/" + this.dlgSysDownload.fileName);
            }
            this.dlgSysDownload.dismissDialog();
        }
    }

    @Override
    public void onFinished(DownloadItem item) {
        
    }

    @Override
    public void onItemChanged(DownloadItem item, int count) {
        
    }
}
