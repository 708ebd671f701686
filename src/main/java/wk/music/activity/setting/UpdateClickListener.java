/*
 * Starts the APK download for the update dialog's "立即更新" button, creating the activity's download
 * dialog on first use and reusing it afterwards.
 */
package wk.music.activity.setting;

import android.content.DialogInterface;

import wk.frame.base.AppPaths;
import wk.frame.view.dlg.DlgSysDownload;

class UpdateClickListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    UpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.dlgSysDownload == null) {
            activity.dlgSysDownload = new DlgSysDownload(activity.mContext);
        }
        // Reads appVersionInfo, which was non-null when showUpdateDlg built the dialog.
        activity.dlgSysDownload.download(activity.appVersionInfo.getLink(), AppPaths.downloadPath, "悟空音乐.apk");
    }
}
