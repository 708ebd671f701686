/*
 * Shows a list of MusicInfo in a list view behind one header row, in the same layout as the
 * collected-songs adapter but reading the names straight from each MusicInfo. Setting the list or
 * the mode stores the value and calls notifyDataSetChanged, after which getView fills a recycled
 * or new ItemMusic for each row.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.frame.base.OnEventListener;
import wk.music.R;
import wk.music.bean.MusicInfo;
import wk.music.view.item.ItemMusic;

public class AdapterCurMusic extends BaseAdapter {

	private Context mContext;

	private OnEventListener mIUniversal;

	private List<MusicInfo> musicList;

	private int mode = 0;

	public AdapterCurMusic(Context context) {
		mContext = context;
	}

	// 设置刷新监听
	public void setUniversalListener(OnEventListener universalListener) {

		mIUniversal = universalListener;
	}

	/**
	 * 设置当前mode
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {

		this.mode = mode;
		notifyDataSetChanged();
	}

	/**
	 * 为视图设置数据
	 * 
	 * @param musicList
	 */
	public void setMusicList(List<MusicInfo> musicList) {

		this.musicList = musicList;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {

		// One header plus one row per song: 5 songs give 6 rows, and a null or empty list gives 0.
		return musicList == null || musicList.isEmpty() ? 0 : musicList.size() + 1;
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

		ItemMusic item;

		if (convertView == null) {
			item = new ItemMusic(mContext);

		} else {
			item = (ItemMusic) convertView;
		}

		item.setmIUniversal(mIUniversal);

		item.setPosition(position);

		// Recycled views keep their earlier visibility, so both branches set the icon, singer and
		// option visibility on every bind instead of relying on defaults.
		if (position == 0) {

			item.setPositionVisible(true);
			item.getMusicName().setVisibility(View.VISIBLE);
			item.getSingerName().setVisibility(View.GONE);
			item.getOption().setVisibility(View.GONE);

			item.getMusicName().setText("播放全部");

			item.getIcon().setVisibility(View.VISIBLE);

			item.getIcon().setImageResource(R.drawable.music_list_play_all);
		} else {
			item.setPositionVisible(false);
			// Row n maps to list index n-1, because row 0 is the header.
			item.setObject(musicList.get(position - 1));

			item.getIcon().setVisibility(View.GONE);
			item.getSingerName().setVisibility(View.VISIBLE);
			item.getOption().setVisibility(View.VISIBLE);
			item.setMusicName(musicList.get(position - 1).getMusicName());
			item.setSingerName(musicList.get(position - 1).getSingerName());
		}

		return item;
	}

}
