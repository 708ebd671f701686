/*
 * Binds a list of MusicInfo to ItemMusic rows one to one, with no header row. The setters for the
 * listener, mode and list each call notifyDataSetChanged. setBgTransparent only stores its flag,
 * so the flag takes effect when getView next runs for a row. getView passes the song, listener,
 * position and background flag to each recycled or new item.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.frame.base.OnEventListener;
import wk.music.bean.MusicInfo;
import wk.music.view.item.ItemMusic;

public class AdapterMusic extends BaseAdapter {

	private Context mContext;

	private OnEventListener mIUniversal;

	private List<MusicInfo> musicList;

	private int mode = 0;

	private boolean bgTransparent = false;

	public AdapterMusic(Context context) {

		mContext = context;
	}

	public void setUniversalListener(OnEventListener universalListener) {

		mIUniversal = universalListener;

		notifyDataSetChanged();
	}

	public void setMode(int mode) {

		this.mode = mode;

		notifyDataSetChanged();
	}

	public void setMusicList(List<MusicInfo> musicList) {

		this.musicList = musicList;

		// A null list is stored too; getCount then reports 0.
		notifyDataSetChanged();

	}

	public void setBgTransparent(boolean b) {

		this.bgTransparent = b;

	}

	@Override
	public int getCount() {

		return musicList != null ? musicList.size() : 0;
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

		if (position < musicList.size()) {
			item.setObject(musicList.get(position));
		} else {
			item.setObject(0);
		}

		item.setmIUniversal(mIUniversal);

		item.setPositionVisible(false);
		item.setPosition(position);
		// The flag from setBgTransparent is applied here on every bind.
		item.setBgTransparent(bgTransparent);

		// Only mode 4 changes the icon, hiding it; other modes leave its visibility as the item
		// already has it.
		if (mode == 4) {
			item.getIcon().setVisibility(View.GONE);
		}

		item.setMusicName(musicList.get(position).getMusicName());
		item.setSingerName(musicList.get(position).getSingerName());

		return item;
	}

}
