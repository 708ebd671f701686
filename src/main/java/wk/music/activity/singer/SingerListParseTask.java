/*
 * Parses params[0] into SingerInfo objects off the UI thread, then merges them into
 * SingerListActivity.singers and sets the empty view and both pulls from the merged size. The page
 * field is read only in onPostExecute.
 */
package wk.music.activity.singer;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.SingerInfo;

/**
 * 解析歌手列表: page 1 replaces the list, later pages append.
 */
class SingerListParseTask extends AsyncTask<String, Integer, List<Object>> {

    final SingerListActivity activity;

    SingerListParseTask(SingerListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Object> doInBackground(String... params) {
        return activity.logicBase.fromJsonList(new TypeToken<List<SingerInfo>>() {
        }, params[0]);
    }

    @Override
    protected void onPostExecute(List<Object> result) {
        // page must still hold this result's page. A failed first page still clears, so the empty
        // view shows.
        if (activity.page == 1) {
            activity.singers.clear();
        }
        if (result != null) {
            for (Object o : result) {
                activity.singers.add((SingerInfo) o);
            }
        }
        activity.adapter.setList(activity.singers);
        // As the special lists: nothing loaded turns both pulls off, fewer than a page keeps only the header.
        if (activity.singers.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.body.setRefreshEnabled(false, false);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            // The test is on the total held, not the last page's count. For example, pages of 10
            // and 3 give 13, so load-more stays on, while a single page of 7 gives
            // setRefreshEnabled(true, false).
            activity.body.setRefreshEnabled(true, activity.singers.size() >= 10);
        }
    }
}
