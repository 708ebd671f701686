/*
 * Handles a cancel of the download dialog (for example, back) by dismissing it. The Downloader is
 * not cancelled here, unlike with the negative button.
 */
package wk.frame.view.dlg;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final DlgSysDownload dlgSysDownload;

    DownloadCancelListener(DlgSysDownload dlgSysDownload) {
        this.dlgSysDownload = dlgSysDownload;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
