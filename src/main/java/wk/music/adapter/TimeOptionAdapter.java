/*
 * Shows a set of option strings as rows and marks one as selected. Both setItems and
 * setSelectedIndex refresh the list, and getView colors each row and shows or hides its check mark
 * by comparing its position with selectedIndex.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import wk.music.R;

/**
 * 定时关闭选项: one text row per option; the selected row is orange with a check mark.
 */
public class TimeOptionAdapter extends BaseAdapter {

	private Context mContext;
	private String[] items;
	/**
	 * Starts at 0, so the first option shows as selected until setSelectedIndex is called; an
	 * index outside the items highlights no row.
	 */
	private int selectedIndex;

	public TimeOptionAdapter(Context context) {
		mContext = context;
	}

	public void setItems(String[] items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time_option, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.item_time_option_text);
		text.setText(items[position]);
		// Both the color and the check mark are set on every bind, so a recycled row never keeps
		// an old highlight.
		text.setTextColor(position == selectedIndex ? 0xFFFF8A00 : 0xFF222222);
		((ImageView) convertView.findViewById(R.id.item_time_option_check))
				.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
