/*
 * Progress dialog built from the dialog_pb style and the dlg_process_bar layout. A tap outside
 * cancels it. Showing and dismissing are sent as messages to handlers bound to the activity's main
 * looper rather than acting directly.
 */
package wk.frame.view.dlg;

import android.app.Activity;
import android.app.Dialog;

import wk.frame.ResourceIds.Layout;
import wk.frame.ResourceIds.Style;

public class DlgProcessBar extends Dialog {
    private Activity activity;
    
    public DlgProcessBar(Activity activity) {
        super(activity, Style.dialog_pb);
        this.activity = activity;

        this.setCanceledOnTouchOutside(true);
		this.setContentView(Layout.dlg_process_bar);
    }
    
    public void dismissDialog() {
        if (this.isShowing()) {
            new DismissDialogHandler(this, activity.getMainLooper()).sendEmptyMessage(0);
        }
    }
    
    public void showDialog() {
		new ShowDialogHandler(this, activity.getMainLooper()).sendEmptyMessage(0);
    }
}
