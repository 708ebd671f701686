/*
 * Feeds a list view from a list of CollectMusicInfo, with one header row before the collected
 * songs. setMusicList and setMode store their value and call notifyDataSetChanged. getView then
 * recycles or builds an ItemMusic for each row. Row 0 is the header, with the 播放全部 label and the
 * play-all icon, and row n shows entry n-1. Every row gets the same OnEventListener and its own
 * position, so events raised from an item can be traced back to its row.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.frame.base.OnEventListener;
import wk.music.R;
import wk.music.bean.CollectMusicInfo;
import wk.music.bean.MusicInfo;
import wk.music.view.item.ItemMusic;

public class AdapterCollectMusic extends BaseAdapter {

	private Context mContext;
	private OnEventListener mIUniversal;
	private List<CollectMusicInfo> musicList;
	private int mode = 0;

	public AdapterCollectMusic(Context context) {
		mContext = context;
	}

	public void setUniversalListener(OnEventListener universalListener) {
		mIUniversal = universalListener;
	}

	public void setMode(int mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}

	public void setMusicList(List<CollectMusicInfo> musicList) {

		this.musicList = musicList;
		notifyDataSetChanged();

	}

	public int getCount() {

		// The header row is counted only when there is at least one entry: three collects give 4
		// rows, while a null or empty list gives 0, so no header appears on its own.
		return musicList == null || musicList.isEmpty() ? 0 : musicList.size() + 1;
	}

	public Object getItem(int arg0) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ItemMusic item;

		if (convertView == null) {
			item = new ItemMusic(mContext);

		} else {
			item = (ItemMusic) convertView;
		}

		item.setmIUniversal(mIUniversal);

		item.setPosition(position);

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
			item.setObject(musicList.get(position - 1));

			item.getIcon().setVisibility(View.GONE);
			item.getSingerName().setVisibility(View.VISIBLE);
			item.getOption().setVisibility(View.VISIBLE);
			// Song and singer names come from the wrapped object returned by getObj(); a collect whose
			// song is gone shows none.
			MusicInfo music = musicList.get(position - 1).getObj();
			item.setMusicName(music == null ? "" : music.getMusicName());
			item.setSingerName(music == null ? "" : music.getSingerName());
		}

		return item;
	}

}
