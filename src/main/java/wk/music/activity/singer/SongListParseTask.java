package wk.music.activity.singer;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.MusicInfo;

/**
 * 解析歌手歌曲: page 1 replaces the songs (the singer's own list, which play reads), later pages
 * append; then the list is shown again.
 */
class SongListParseTask extends AsyncTask<String, Integer, List<Object>> {

	final SingerSongListActivity activity;

	SongListParseTask(SingerSongListActivity activity) {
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
		if (result != null) {
			for (Object o : result) {
				activity.musicList.add((MusicInfo) o);
			}
		}
		activity.refreshList();
	}
}
