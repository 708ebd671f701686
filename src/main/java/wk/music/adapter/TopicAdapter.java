/*
 * Lists MusicTopicInfo entries in a list view, choosing a row layout from each entry's
 * composeType. getItemViewType stores its answer in the viewType field as well as returning it,
 * and getView calls it first and then branches on that field, so the two methods share state. Type
 * 0 uses ZoneHeaderItem, type 1 uses ItemZoneV, and any other value gives a plain text row. The
 * constructor takes the shared ImageLoader instance and builds display options that cache in
 * memory and on disk.
 */
package wk.music.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import wk.music.bean.MusicTopicInfo;
import wk.music.global.App;
import wk.music.view.item.ItemZoneV;
import wk.music.view.item.ZoneHeaderItem;

public class TopicAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;
	private App app;

	private List<MusicTopicInfo> topicList;
	private OnTopicClickListener clickListener;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private int viewType;

	/**
	 * 热点类点击监听类
	 */
	public interface OnTopicClickListener {
		void onItemClick(Object object);
	}

	public TopicAdapter(Activity activity) {
		this.activity = activity;
		this.app = (App) this.activity.getApplicationContext();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setTopicList(List<MusicTopicInfo> topicList) {
		this.topicList = topicList;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return topicList != null ? topicList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		MusicTopicInfo m = topicList.get(position);

		// If composeType is neither 0 nor 1, type 2 gives the unknown-type row.
		if (m.getComposeType() == 0) {
			viewType = 0;
		} else if (m.getComposeType() == 1) {
			viewType = 1;
		} else {
			viewType = 2;
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three values getItemViewType returns, so the recycled views handed to
		// getView fit the cast for their type.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		viewType = getItemViewType(position);
		MusicTopicInfo topicInfo = topicList.get(position);
		if (viewType == 0) {
			ZoneHeaderItem item;
			if (convertView == null) {
				item = new ZoneHeaderItem(activity);
				result = item;
			} else {
				item = (ZoneHeaderItem) convertView;
				result = item;
			}
			item.setMusicTopicInfo(topicInfo);
		} else if (viewType == 1) {
			ItemZoneV item;
			if (convertView == null) {
				item = new ItemZoneV(activity);
				result = item;
			} else {
				item = (ItemZoneV) convertView;
				result = item;
			}
			item.setMusicTopicInfo(topicInfo);
		} else {
			// The unknown-type row is created new on every call and does not reuse convertView.
			TextView tv = new TextView(activity);
			result = tv;
			tv.setText("新闻类型未知");
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && clickListener != null) {
			clickListener.onItemClick(tag);
		}
	}
}
