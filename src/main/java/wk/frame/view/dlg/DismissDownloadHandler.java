/*
 * Handler on the looper given by DlgSysDownload.dismissDialog, the main looper, that dismisses the
 * download dialog for any message. Callbacks from other threads can close it this way.
 */
package wk.frame.view.dlg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DismissDownloadHandler extends Handler {
    final DlgSysDownload dlgSysDownload;

    DismissDownloadHandler(DlgSysDownload dlgSysDownload, Looper mainLooper) {
        super(mainLooper);
        this.dlgSysDownload = dlgSysDownload;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Reaches the dialog field directly, which is why that field is package-private.
        this.dlgSysDownload.dialog.dismiss();
    }
}
