/*
 * Dialog in the dialog_pb style with the dlg_welcome_page layout. Beyond setting that up, and
 * holding the application context as AppBase, it adds nothing.
 */
package wk.frame.view.dlg;

import android.app.Dialog;
import android.content.Context;

import wk.frame.ResourceIds;
import wk.frame.base.AppBase;

public class DlgWelcomePage extends Dialog {
    @SuppressWarnings("unused")
    private String tag = "DlgWelcomePage";
    private Context context;
    private AppBase app;
    public DlgWelcomePage(Context context) {
        super(context, ResourceIds.Style.dialog_pb);
        this.context = context;
        // Content is set at construction, so show() needs no further setup.
        setContentView(ResourceIds.Layout.dlg_welcome_page);

        initApp();
    }
    
    private void initApp(){
        app = (AppBase) context.getApplicationContext();
    }

}
