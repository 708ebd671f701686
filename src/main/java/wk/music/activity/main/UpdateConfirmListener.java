/*
 * Dialog button handler that downloads MainActivity's appVersion link into AppPaths.downloadPath
 * under a fixed file name.
 */
package wk.music.activity.main;

import android.content.DialogInterface;

import wk.frame.base.AppPaths;
import wk.frame.view.dlg.DlgSysDownload;

/**
 * "立即更新": downloads the new app package from appVersion's link.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UpdateConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // appVersion is read only here, so it must be set before the button is pressed.
        new DlgSysDownload(activity.mContext).download(activity.appVersion.getLink(), AppPaths.downloadPath, "悟空音乐.apk");
    }
}
