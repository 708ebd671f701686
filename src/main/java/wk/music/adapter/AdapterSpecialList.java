/*
 * Maps a list of SpecialListInfo one to one onto ItemSpecialList rows for a list view.
 * setSpecialList ignores null, so the last non-null list stays shown; any other list is stored and
 * the view is refreshed. getView binds the entry at each position to a recycled or new item. As a
 * View.OnClickListener, the adapter forwards a clicked view's tag to the OnSpecialClickListener
 * set through setItemCallback, and does nothing when either is missing.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.music.bean.SpecialListInfo;
import wk.music.global.App;
import wk.music.view.item.ItemSpecialList;

public class AdapterSpecialList extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private List<SpecialListInfo> specialList;
	private App app;

	private OnSpecialClickListener clickListener;

	/**
	 * 专场点击监听类
	 */
	public interface OnSpecialClickListener {
		/**
		 * Receives the tag object of the clicked view, not a row position.
		 */
		void onItemClick(Object object);
	}

	public AdapterSpecialList(Context context) {
		mContext = context;
		app = (App) mContext.getApplicationContext();
	}

	public void setItemCallback(OnSpecialClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setSpecialList(List<SpecialListInfo> specialList) {

		if (specialList != null) {

			this.specialList = specialList;

			notifyDataSetChanged();

		}

	}

	@Override
	public int getCount() {

		return specialList == null ? 0 : specialList.size();

	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The entry is read before the view is chosen, so position must be below getCount.
		SpecialListInfo s = specialList.get(position);

		ItemSpecialList item;

		if (convertView == null) {

			item = new ItemSpecialList(mContext);

		} else {

			item = (ItemSpecialList) convertView;

		}

		item.setSpecialListInfo(s);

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
