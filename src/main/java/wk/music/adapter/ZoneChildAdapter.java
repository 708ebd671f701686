/*
 * Maps a list of ArticleInfo one to one onto ItemZoneVChild rows. setArticleList stores the list
 * and calls notifyDataSetChanged. getView then reads the entry at the row position and binds it to
 * a recycled or new item through setMusicNewsInfo. The constructor takes the App from the
 * activity's application context. As a View.OnClickListener, the adapter forwards a clicked view's
 * tag to the OnZoneClickListener field when both are non-null.
 */
package wk.music.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.music.bean.ArticleInfo;
import wk.music.global.App;
import wk.music.view.item.ItemZoneVChild;

public class ZoneChildAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;
	private App app;

	private List<ArticleInfo> articleList;
	private OnZoneClickListener clickListener;

	/**
	 * 专栏点击监听类
	 */
	public interface OnZoneClickListener {
		/**
		 * Called with the clicked view's tag object.
		 */
		void onItemClick(Object object);
	}

	public ZoneChildAdapter(Activity activity) {
		this.activity = activity;
		this.app = (App) this.activity.getApplicationContext();

	}

	public void setArticleList(List<ArticleInfo> articleList) {
		this.articleList = articleList;
		// A null list is stored too; getCount then reports 0.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return articleList != null ? articleList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ArticleInfo m = articleList.get(position);

		ItemZoneVChild item;

		if (convertView == null) {
			item = new ItemZoneVChild(activity);
		} else {
			item = (ItemZoneVChild) convertView;
		}

		item.setMusicNewsInfo(m);

		return item;

	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && clickListener != null) {
			clickListener.onItemClick(tag);
		}
	}
}
