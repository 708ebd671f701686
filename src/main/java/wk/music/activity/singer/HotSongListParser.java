/*
 * Parses params[0] as a list of CommentInfo on a worker thread and adds each one to
 * SingerHotSongListActivity.songs, the list the adapter shows. pageNo is checked only after
 * parsing.
 */
package wk.music.activity.singer;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.CommentInfo;

/**
 * 解析热门列表: page 1 replaces the list, later pages append.
 */
class HotSongListParser extends AsyncTask<String, Integer, List<Object>> {

	final SingerHotSongListActivity activity;

	HotSongListParser(SingerHotSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Object> doInBackground(String... params) {
		return activity.logicBase.fromJsonList(new TypeToken<List<CommentInfo>>() {
		}, params[0]);
	}

	@Override
	protected void onPostExecute(List<Object> result) {
		// pageNo must still match this result's page when it returns. On page 1 a failed parse
		// still clears the songs, so the empty view shows.
		if (activity.pageNo == 1) {
			activity.songs.clear();
		}
		if (result != null) {
			for (Object o : result) {
				activity.songs.add((CommentInfo) o);
			}
		}
		activity.hotSongAdapter.setList(activity.songs);
		activity.hotSongAdapter.notifyDataSetChanged();
		// Nothing loaded shows the empty view and turns both pulls off.
		activity.emptyView.setVisibility(activity.songs.isEmpty() ? View.VISIBLE : View.GONE);
		activity.refreshView.setRefreshEnabled(!activity.songs.isEmpty(), !activity.songs.isEmpty());
	}
}
