/*
 * Adapter over a SpecialInfo list that shows each entry's music in an ItemMusicRanking row, with
 * one extra header row ahead of the entries.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.music.bean.SpecialInfo;
import wk.music.view.item.ItemMusicRanking;

/**
 * 榜单歌曲列表：第 0 行是“播放全部”，第 n 行是第 n 名（ItemMusicRanking）
 */
public class AdapterRankingSong extends BaseAdapter {

	private Context mContext;
	private List<SpecialInfo> songs;

	public AdapterRankingSong(Context context) {
		mContext = context;
	}

	public void setSongs(List<SpecialInfo> songs) {
		this.songs = songs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The header row is added only when there is at least one song: 3 songs give 4 rows, and
		// null or empty gives 0.
		return songs == null || songs.isEmpty() ? 0 : songs.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data, so callers must map a position to songs themselves,
		// minus one for the header.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast to ItemMusicRanking, so this adapter supplies only that view
		// type.
		ItemMusicRanking item = convertView == null ? new ItemMusicRanking(mContext) : (ItemMusicRanking) convertView;
		item.setIsPlayAllBtn(position == 0);
		if (position > 0) {
			// Row n shows entry n-1 with rank n. With 3 songs, row 3 shows the third entry and is
			// marked last.
			item.setData(songs.get(position - 1).getMusic());
			item.setRankNumber(position);
			item.setIsLastOne(position == songs.size());
		}
		return item;
	}
}
