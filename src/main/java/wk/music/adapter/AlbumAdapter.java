/*
 * Adapter that keeps the AlbumInfo list it is given and builds or recycles one ItemAlbumH per
 * position.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.music.bean.AlbumInfo;
import wk.music.view.item.ItemAlbumH;

/**
 * Album rows (ItemAlbumH: cover and name).
 */
public class AlbumAdapter extends BaseAdapter {

	private Context mContext;

	private List<AlbumInfo> list;

	public AlbumAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<AlbumInfo> list) {
		// The list is kept by reference, not copied, so later changes to it show on the next
		// notifyDataSetChanged. A null list gives zero rows.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list would throw here, but getCount is 0 then, so no position is asked for.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast to ItemAlbumH, so this adapter supplies only that view type.
		ItemAlbumH item = convertView == null ? new ItemAlbumH(mContext) : (ItemAlbumH) convertView;
		item.setData(list.get(position));
		return item;
	}
}
