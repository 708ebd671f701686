/*
 * Parses an album's MusicInfo JSON on a background thread. Back on the UI thread, it clears the
 * activity's musicList when pageIndex is 1, appends the parsed items and then calls updateList.
 */
package wk.music.activity;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.MusicInfo;

/**
 * 解析专辑歌曲: page 1 replaces the tracks, later pages append; then the list is shown again.
 */
class ParseAlbumTask extends AsyncTask<String, Integer, List<Object>> {

	final AlbumDetailActivity activity;

	ParseAlbumTask(AlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Object> doInBackground(String... params) {
		return activity.logicBase.fromJsonList(new TypeToken<List<MusicInfo>>() {
		}, params[0]);
	}

	@Override
	protected void onPostExecute(List<Object> result) {
		if (activity.pageIndex == 1) {
			activity.musicList.clear();
		}
		// A null parse result on page 1 still clears and redraws, which leaves an empty list.
		if (result != null) {
			for (Object o : result) {
				activity.musicList.add((MusicInfo) o);
			}
		}
		activity.updateList();
	}
}
