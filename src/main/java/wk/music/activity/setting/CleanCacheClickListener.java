/*
 * Confirm handler for the clear-cache dialog: it shows the activity's progress bar, then starts
 * CleanCacheTask, which clears the caches and hides the bar.
 */
package wk.music.activity.setting;

import android.content.DialogInterface;

/**清除本地图片缓存的监听*/
class CleanCacheClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    CleanCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showProcessBar();
        new CleanCacheTask(this).execute();
    }
}
