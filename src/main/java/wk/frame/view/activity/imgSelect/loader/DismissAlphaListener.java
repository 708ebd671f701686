/*
 * Restores the activity window to full opacity when the folder popup is dismissed, undoing the 0.3
 * alpha set when it opened.
 */
package wk.frame.view.activity.imgSelect.loader;

import android.view.WindowManager;
import android.widget.PopupWindow;

class DismissAlphaListener implements PopupWindow.OnDismissListener {
    final ImgSelecterBaseActivity activity;

    DismissAlphaListener(ImgSelecterBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }
}
