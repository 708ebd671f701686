/*
 * Parses params[0] into AlbumInfo objects on a worker thread, then merges them on the UI thread
 * into SingerAlbumListActivity.albums, the list the adapter is given. pageNo is read only in
 * onPostExecute.
 */
package wk.music.activity.singer;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.AlbumInfo;

/**
 * 解析专辑列表: page 1 replaces the list, later pages append.
 */
class AlbumListParser extends AsyncTask<String, Integer, List<Object>> {

	final SingerAlbumListActivity activity;

	AlbumListParser(SingerAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Object> doInBackground(String... params) {
		return activity.logicBase.fromJsonList(new TypeToken<List<AlbumInfo>>() {
		}, params[0]);
	}

	@Override
	protected void onPostExecute(List<Object> result) {
		// pageNo must still hold this result's page when the result arrives. Page 1 clears even if
		// the parse failed, so a failed first page ends empty.
		if (activity.pageNo == 1) {
			activity.albums.clear();
		}
		if (result != null) {
			for (Object o : result) {
				activity.albums.add((AlbumInfo) o);
			}
		}
		activity.albumAdapter.setList(activity.albums);
		activity.albumAdapter.notifyDataSetChanged();
		// Nothing loaded shows the empty view and turns both pulls off.
		activity.emptyView.setVisibility(activity.albums.isEmpty() ? View.VISIBLE : View.GONE);
		activity.refreshView.setRefreshEnabled(!activity.albums.isEmpty(), !activity.albums.isEmpty());
	}
}
