/*
 * Feeds a list view with comment rows: getView reuses a recycled ItemComment or creates one, fills
 * it from the CommentInfo at that position, applies the optional background color and tells the
 * row whether it is the final one.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.music.bean.CommentInfo;
import wk.music.view.item.ItemComment;

/**
 * Comment rows (ItemComment); the last row hides its divider.
 */
public class CommentAdapter extends BaseAdapter {

	private Context mContext;

	private List<CommentInfo> list;

	/** 0 keeps the row's own background */
	private int itemBgColor;

	public CommentAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Only stores the reference and does not notify, so a list already on screen shows the new
	 * rows after its next notifyDataSetChanged.
	 */
	public void setList(List<CommentInfo> list) {
		this.list = list;
	}

	public void setItemBackgroundColor(int color) {
		itemBgColor = color;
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
		ItemComment item = convertView == null ? new ItemComment(mContext) : (ItemComment) convertView;
		item.setData(list.get(position));
		if (itemBgColor != 0) {
			item.setBgColor(itemBgColor);
		}
		// Set on every bind, true or false, because the row may be a recycled one that was last
		// before.
		item.setIsLastOne(position == list.size() - 1);
		return item;
	}
}
