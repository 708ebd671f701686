/*
 * Confirm handler for the log-off dialog that starts SettingActivity.logOff.
 */
package wk.music.activity.setting;

import android.content.DialogInterface;
import android.text.TextUtils;

/**退出登录确认的监听*/
class LogOffClickListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    LogOffClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Logs off only when the current user has a non-empty account; for an empty or null
        // account the click does nothing.
        if (!TextUtils.isEmpty(activity.mApp.getUserVo().getAccount())) {
            activity.logOff();// 退出登录
        }
    }
}
