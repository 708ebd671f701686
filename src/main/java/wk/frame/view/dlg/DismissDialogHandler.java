/*
 * Handler on the given looper that dismisses its DlgProcessBar for any message, so another thread
 * can close the dialog on that looper's thread.
 */
package wk.frame.view.dlg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DismissDialogHandler extends Handler {
    final DlgProcessBar dialog;
    
    DismissDialogHandler(DlgProcessBar dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message's what and arguments are ignored.
        this.dialog.dismiss();
    }
}
