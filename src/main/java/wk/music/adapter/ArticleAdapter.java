/*
 * Shows a list of ArticleInfo in a list view, with one row layout per article type.
 * getItemViewType maps each entry's type to one of four view types. getView uses ArticleStoryItem,
 * ArticleMusicItem or ArticleVideoItem for types 0 to 2 and a plain text row for anything else.
 * The adapter builds an ArticleListener on itself and gives it only to music rows, so any event
 * those rows raise redraws the whole list.
 */
package wk.music.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wk.frame.base.OnEventListener;
import wk.music.bean.ArticleInfo;
import wk.music.view.item.ArticleStoryItem;
import wk.music.view.item.ArticleVideoItem;
import wk.music.view.item.ArticleMusicItem;

//热点的Adapter
public class ArticleAdapter extends BaseAdapter {

	private List<ArticleInfo> articleList;

	private Activity activity;

	private OnEventListener universalListener;

	public ArticleAdapter(Activity actvity) {
		this.activity = actvity;
		// Passing this lets the listener call notifyDataSetChanged on this adapter.
		universalListener = new ArticleListener(this);
	}

	public void setArticleList(List<ArticleInfo> articleList) {
		this.articleList = articleList;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return articleList != null ? articleList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * getType() 0, 1 or 2 is used directly as the view type; any other type gives 3, the
	 * unknown-layout row.
	 */
	@Override
	public int getItemViewType(int position) {

		ArticleInfo m = articleList.get(position);
		return m.getType() >= 0 && m.getType() <= 2 ? m.getType() : 3;

	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 to 3, so the list view keeps a
		// separate recycle pool per layout and the casts below only receive views of the matching
		// type.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		ArticleInfo articleInfo = articleList.get(position);

		if (getItemViewType(position) == 0) {
			ArticleStoryItem mArticleStoryItem;
			if (convertView == null) {
				mArticleStoryItem = new ArticleStoryItem(activity);
				result = mArticleStoryItem;

			} else {
				mArticleStoryItem = (ArticleStoryItem) convertView;
				result = mArticleStoryItem;

			}
			mArticleStoryItem.setArtcleHotInfo(articleInfo);

		} else if (getItemViewType(position) == 1) {
			ArticleMusicItem musicItem;
			if (convertView == null) {
				musicItem = new ArticleMusicItem(activity);
				result = musicItem;
			} else {
				musicItem = (ArticleMusicItem) convertView;
				result = musicItem;
			}
			musicItem.setArticleHotInfo(articleInfo);
			musicItem.setmIUniversal(universalListener);

		} else if (getItemViewType(position) == 2) {
			ArticleVideoItem videoItem;
			if (convertView == null) {
				videoItem = new ArticleVideoItem(activity);
				result = videoItem;
			} else {
				videoItem = (ArticleVideoItem) convertView;
				result = videoItem;
			}
			videoItem.setArtcleHotInfo(articleInfo);

		} else {
			// The unknown-type row is built new each time and ignores convertView.
			TextView textView = new TextView(activity);
			result = textView;
			textView.setText("未知布局");
		}
		return result;
	}

}
