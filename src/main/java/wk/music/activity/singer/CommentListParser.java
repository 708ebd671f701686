/*
 * Parses params[0] into CommentInfo objects off the UI thread, then folds them into
 * SingerCommentListActivity.comments and redraws the adapter. The page counter is read only when
 * the result arrives.
 */
package wk.music.activity.singer;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.CommentInfo;

/**
 * 解析评论列表: page 1 replaces the list, later pages append.
 */
class CommentListParser extends AsyncTask<String, Integer, List<Object>> {

	final SingerCommentListActivity activity;

	CommentListParser(SingerCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Object> doInBackground(String... params) {
		return activity.logicBase.fromJsonList(new TypeToken<List<CommentInfo>>() {
		}, params[0]);
	}

	@Override
	protected void onPostExecute(List<Object> result) {
		// pageNo must still name this result's page. A first page whose parse fails still clears
		// the old comments and leaves the list empty.
		if (activity.pageNo == 1) {
			activity.comments.clear();
		}
		if (result != null) {
			for (Object o : result) {
				activity.comments.add((CommentInfo) o);
			}
		}
		activity.commentAdapter.setList(activity.comments);
		activity.commentAdapter.notifyDataSetChanged();
		// Nothing loaded shows the empty view and turns both pulls off.
		activity.emptyView.setVisibility(activity.comments.isEmpty() ? View.VISIBLE : View.GONE);
		activity.refreshView.setRefreshEnabled(!activity.comments.isEmpty(), !activity.comments.isEmpty());
	}
}
