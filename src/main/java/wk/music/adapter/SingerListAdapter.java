package wk.music.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.music.bean.SingerInfo;
import wk.music.view.item.ItemStars;

/**
 * Two singer cards (ItemStars) per row; a card tap opens that singer's page.
 */
public class SingerListAdapter extends BaseAdapter {

	private Activity mContext;

	private List<SingerInfo> list;

	public SingerListAdapter(Activity context) {
		mContext = context;
	}

	public void setList(List<SingerInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : (list.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemStars item = convertView == null ? new ItemStars(mContext) : (ItemStars) convertView;
		// An odd count leaves the second card of the last row empty.
		item.setData(list.get(position * 2), position * 2 + 1 < list.size() ? list.get(position * 2 + 1) : null);
		return item;
	}
}
