/*
 * Shows a singer's videos as ItemVideo cells, two per row, and plays the tapped one by starting
 * VideoPlayerActivity with its video URL. setList rebuilds the body on each call. The static
 * addRows grid helper is also used by AlbumsItem with three columns.
 */
package wk.music.view.item;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.BroadcastConstants;
import wk.frame.module.inject.ViewInject;
import wk.frame.module.registry.ActivityRegistry;
import wk.music.R;
import wk.music.bean.VideoInfo;
import wk.music.global.App;
import wk.video.player.VideoPlayerActivity;

/**
 * 歌手主页-MV分区: title, "更多" button and the videos as ItemVideo cells, two per row. A tap on a
 * cell plays its video.
 */
public class VideoListItem extends LinearLayout implements View.OnClickListener {

	@ViewInject(id = R.id.item_video_list_title)
	private TextView title;
	@ViewInject(id = R.id.item_video_list_more)
	private TextView moreButton;
	@ViewInject(id = R.id.item_video_list_body)
	private LinearLayout body;

	private Context context;
	private App app;

	public VideoListItem(Context context) {
		super(context);
		this.context = context;
		app = (App) context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.item_video_list, this);
		ActivityRegistry.inject(this);
	}

	public void setList(List<VideoInfo> list) {
		body.removeAllViews();
		if (list == null) {
			return;
		}
		List<View> cells = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			ItemVideo cell = new ItemVideo(context);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.bindVideo(list, i);
			// onClick reads this tag back to find which video to play.
			cell.setTag(list.get(i));
			cell.setOnClickListener(this);
			cells.add(cell);
		}
		addRows(body, cells, 2);
	}

	/** Lays the cells out in rows of the given count, of equal width; a short last row keeps its cells on the left. */
	static void addRows(LinearLayout body, List<View> cells, int columns) {
		// A new row starts at each index divisible by columns. With no cells, no row is made, and
		// the padding loop does not run because 0 % columns is 0.
		LinearLayout row = null;
		for (int i = 0; i < cells.size(); i++) {
			if (i % columns == 0) {
				row = new LinearLayout(body.getContext());
				body.addView(row);
			}
			// Width 0 with weight 1 gives every cell an equal share of the row.
			row.addView(cells.get(i), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Pads a short last row with weighted empty views so its cells keep their column width.
		// For example, 5 cells in 2 columns start at i = 5, add one spacer, and stop at 6.
		for (int i = cells.size(); i % columns != 0; i++) {
			row.addView(new View(body.getContext()), new LinearLayout.LayoutParams(0, 0, 1));
		}
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setButtonOnClickListener(View.OnClickListener listener) {
		moreButton.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		VideoInfo info = (VideoInfo) v.getTag();
		// A cell without a VideoInfo tag does nothing.
		if (info != null) {
			app.startPage((Activity) context, VideoPlayerActivity.class, BroadcastConstants.intentTag, new Object[] { info.getVideoUrl() });
		}
	}
}
