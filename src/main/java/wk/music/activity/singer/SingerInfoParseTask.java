/*
 * Parses params[0] as a SingerInfo on a worker thread; back on the UI thread, a result is stored
 * on SingerMainPageActivity before fillViews reads it.
 */
package wk.music.activity.singer;

import android.os.AsyncTask;

import wk.music.bean.SingerInfo;

/**
 * 解析歌手详情 into the screen's singer, then rebuilds its sections (fillViews).
 */
class SingerInfoParseTask extends AsyncTask<String, Integer, SingerInfo> {

    final SingerMainPageActivity activity;

    SingerInfoParseTask(SingerMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SingerInfo doInBackground(String... params) {
        return (SingerInfo) activity.logicBase.fromJson(SingerInfo.class, params[0]);
    }

    @Override
    protected void onPostExecute(SingerInfo result) {
        // A null parse keeps the previous singer and skips fillViews, so the sections stay as they
        // were.
        if (result != null) {
            activity.singer = result;
            activity.fillViews();
        }
    }
}
