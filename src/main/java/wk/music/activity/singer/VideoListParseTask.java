/*
 * Parses params[0] into VideoInfo objects on a worker thread, then merges them on the UI thread
 * into SingerVideoListActivity.videoList, which is handed to the grid's adapter. pageIndex is read
 * only in onPostExecute.
 */
package wk.music.activity.singer;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.VideoInfo;

/**
 * 解析歌手视频列表: page 1 replaces the grid's list, later pages append.
 */
class VideoListParseTask extends AsyncTask<String, Integer, List<Object>> {

    final SingerVideoListActivity activity;

    VideoListParseTask(SingerVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Object> doInBackground(String... params) {
        return activity.logicBase.fromJsonList(new TypeToken<List<VideoInfo>>() {
        }, params[0]);
    }

    @Override
    protected void onPostExecute(List<Object> result) {
        // pageIndex must still hold this result's page. Page 1 clears even when the parse failed,
        // so the grid ends empty and both pulls turn off.
        if (activity.pageIndex == 1) {
            activity.videoList.clear();
        }
        if (result != null) {
            for (Object o : result) {
                activity.videoList.add((VideoInfo) o);
            }
        }
        activity.videoAdapter.setList(activity.videoList);
        // Nothing loaded shows the empty view and turns both pulls off.
        activity.emptyView.setVisibility(activity.videoList.isEmpty() ? View.VISIBLE : View.GONE);
        activity.refreshView.setRefreshEnabled(!activity.videoList.isEmpty(), !activity.videoList.isEmpty());
    }
}
