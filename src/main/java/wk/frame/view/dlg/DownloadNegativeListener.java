/*
 * Cancel button of the download dialog: cancels the current Downloader, then closes the dialog.
 * download() must have run first, because downloader is null until then.
 */
package wk.frame.view.dlg;

import android.content.DialogInterface;

class DownloadNegativeListener implements DialogInterface.OnClickListener {
    final DlgSysDownload dlgSysDownload;
    
    DownloadNegativeListener(DlgSysDownload dlgSysDownload) {
        this.dlgSysDownload = dlgSysDownload;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dlgSysDownload.downloader.cancel();
        dialog.dismiss();
    }
}
