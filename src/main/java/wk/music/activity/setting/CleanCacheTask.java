/*
 * Clears the image loader's disk cache, the app cache folder, the app's cache data and the WebView
 * cache off the UI thread, then hides the progress bar and shows a success toast.
 */
package wk.music.activity.setting;

import android.os.AsyncTask;

import wk.frame.base.AppPaths;
import wk.frame.base.UiUtils;
import wk.frame.utils.FileUtils;

/**清除缓存的异步任务*/
class CleanCacheTask extends AsyncTask<Void, Void, Void> {
    private final CleanCacheClickListener clickListener;

    CleanCacheTask(CleanCacheClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        //清除所有本地缓存数据
        clickListener.activity.mApp.getImageLoader().getDiskCache().clear();
        FileUtils.delAllFile(AppPaths.cachePath);
        clickListener.activity.mApp.clearCacheData();
        // Runs on the background thread, so cleanWebviewCache must not touch views.
        clickListener.activity.cleanWebviewCache();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the UI thread after all four clears return; the bar was shown by
        // CleanCacheClickListener before the task started.
        clickListener.activity.dismissProcessBar();
        UiUtils.showToast(clickListener.activity.mContext, "清空本地缓存成功");
    }
}
