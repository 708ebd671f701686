/*
 * Supplies ItemVideo cells for a grid of videos; setList replaces the data and refreshes, and each
 * cell is bound with the whole list plus its position rather than a single VideoInfo.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.music.bean.VideoInfo;
import wk.music.view.item.ItemVideo;

/**
 * Video cells (ItemVideo) of a two-column grid.
 */
public class VideoListAdapter extends BaseAdapter {

	private Context mContext;

	private List<VideoInfo> list;

	public VideoListAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<VideoInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemVideo item = convertView == null ? new ItemVideo(mContext) : (ItemVideo) convertView;
		// Passes the whole list and the index, so the cell receives entries other than its own
		// too.
		item.bindVideo(list, position);
		return item;
	}
}
