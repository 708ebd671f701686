/*
 * Parses a collection-list JSON reply off the UI thread, then merges the items into
 * CollectMusicListFragment's list and switches its views. The JSON string comes in as the first
 * execute argument. It is parsed through the fragment's dataManager with a CollectTypeToken
 * describing List<CollectMusicInfo>, and updateList then runs on the UI thread with the result.
 */
package wk.music.activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.UiUtils;
import wk.music.bean.CollectMusicInfo;

class CollectLoadTask extends AsyncTask<String, Void, List<Object>> {
	final CollectMusicListFragment fragment;

	CollectLoadTask(CollectMusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<Object> doInBackground(String... params) {
		return parseJson(params);
	}

	@Override
	protected void onPostExecute(List<Object> result) {
		updateList(result);
	}

	protected List<Object> parseJson(String... params) {
		return fragment.dataManager.fromJsonList(new CollectTypeToken(this), params[0]);
	}

	protected void updateList(List<Object> result) {
		// A null parse result only shows a toast. The list, the adapter and the refresh flags are
		// left as they were.
		if (result == null) {
			UiUtils.showToast(fragment.activity, "数据解析有误");
		} else {
			if (fragment.musicList == null) {
				fragment.musicList = new ArrayList<CollectMusicInfo>();
			}
			// A first-page reply (loadMode 100) replaces the list, and any other reply appends to
			// it.
			if(fragment.loadMode == 100 && fragment.musicList != null){
				fragment.musicList.clear();
			}
			for (int i = 0; i < result.size(); i++) {
				fragment.musicList.add((CollectMusicInfo) result.get(i));
			}
			fragment.adapter.setMusicList(fragment.musicList);

			// An empty list hides the list view, shows the empty view and passes false for both
			// refresh flags.
			if (fragment.musicList.isEmpty()) {
				fragment.listView.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.refreshView.setRefreshEnabled(false, false);
			} else {
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.emptyView.setVisibility(View.GONE);

				// A page of fewer than 10 items was the last, so the second flag is off.
				if (result.size() < 10) {
					fragment.refreshView.setRefreshEnabled(true, false);
				} else {
					fragment.refreshView.setRefreshEnabled(true, true);
				}
			}
		}
	}
}
