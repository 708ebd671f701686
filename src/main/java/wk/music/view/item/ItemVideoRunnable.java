package wk.music.view.item;

import android.view.View;

import java.util.List;

import wk.music.bean.VideoInfo;

/**
 * Runs once the cell's title is laid out: the divider is hidden on the last row of the
 * two-column grid and shown on the others.
 */
class ItemVideoRunnable implements Runnable {
	final ItemVideo owner;
	final List<VideoInfo> list;
	final int position;

	ItemVideoRunnable(ItemVideo owner, List<VideoInfo> list, int position) {
		this.owner = owner;
		this.list = list;
		this.position = position;
	}

	@Override
	public void run() {
		owner.divider.setVisibility(position / 2 == (list.size() - 1) / 2 ? View.INVISIBLE : View.VISIBLE);
	}
}
