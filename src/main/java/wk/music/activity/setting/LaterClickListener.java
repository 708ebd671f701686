/*
 * Handler for the update dialog's "以后再说" button; its onClick takes no action.
 */
package wk.music.activity.setting;

import android.content.DialogInterface;

/** 升级对话框的监听 */
class LaterClickListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    LaterClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
