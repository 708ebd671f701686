/*
 * Handler on the main looper passed in by DlgSysDownload.showDialog. It shows the download dialog
 * for any message, so the show call runs on the main thread.
 */
package wk.frame.view.dlg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ShowDownloadHandler extends Handler {
    final DlgSysDownload dlgSysDownload;

    ShowDownloadHandler(DlgSysDownload dlgSysDownload, Looper mainLooper) {
        super(mainLooper);
        this.dlgSysDownload = dlgSysDownload;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Reaches the dialog field directly, which is package-private for this purpose.
        this.dlgSysDownload.dialog.show();
    }
}
