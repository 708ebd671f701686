/*
 * Lists singers one per row from an inflated item_singer_list layout, setting the real name as
 * text and loading the photo address through App.displayImage into the cover view. setList
 * replaces the list and refreshes at once, and a null list shows no rows.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wk.music.R;
import wk.music.bean.SingerInfo;
import wk.music.global.App;

/**
 * One singer per row: photo and name.
 */
public class SingerRowAdapter extends BaseAdapter {

	private Context mContext;

	private App app;

	private List<SingerInfo> list;

	public SingerRowAdapter(Context context) {
		mContext = context;
		// The application object is cast to App once here, so the context passed in must belong to
		// this app.
		app = (App) context.getApplicationContext();
	}

	public void setList(List<SingerInfo> list) {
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
		// Inflated against parent without attaching; a recycled row is reused as it is and rebound
		// below.
		View item = convertView == null ? LayoutInflater.from(mContext).inflate(R.layout.item_singer_list, parent, false) : convertView;
		((TextView) item.findViewById(R.id.item_singer_list_name)).setText(list.get(position).getRealName());
		app.displayImage(list.get(position).getSingerImgUrl(), (ImageView) item.findViewById(R.id.item_singer_list_cover));
		return item;
	}
}
