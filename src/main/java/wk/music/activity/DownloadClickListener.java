/*
 * Dialog button handler for MainActivity that downloads the file at appVersionInfo's link into
 * AppPaths.downloadPath. It creates the activity's DlgSysDownload on first use and reuses it after
 * that.
 */
package wk.music.activity;

import android.content.DialogInterface;

import wk.frame.base.AppPaths;
import wk.frame.view.dlg.DlgSysDownload;

class DownloadClickListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    DownloadClickListener(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog is stored back on the activity, so later clicks share the same instance.
        if (this.activity.dlgSysDownload == null)
            this.activity.dlgSysDownload = new DlgSysDownload(this.activity.mContext);
        // The file name is fixed, so every download targets the same file in AppPaths.downloadPath.
        this.activity.dlgSysDownload.download(this.activity.appVersionInfo.getLink(), AppPaths.downloadPath, "悟空音乐.apk");
    }
}
