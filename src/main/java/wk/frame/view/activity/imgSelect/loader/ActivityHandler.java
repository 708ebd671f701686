/*
 * Runs when the image scan posts its message: closes the progress dialog, fills the grid with the
 * chosen folder's images, then builds the folder popup from the scanned folder list. The message's
 * content is not read.
 */
package wk.frame.view.activity.imgSelect.loader;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
    final ImgSelecterBaseActivity activity;

    ActivityHandler(ImgSelecterBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.mProgressDialog.dismiss();
        activity.data2View();
        activity.initListDirPopupWindw();
    }
}
