/*
 * Builds the album section of a singer page. setSingerInfo replaces the body with one ItemAlbumH
 * cell per album and lays them out through VideoListItem.addRows in rows of three. Each cell
 * carries its AlbumInfo as its tag, so one shared listener can open AlbumDetailActivity for
 * whichever cell was tapped. The context is cast to Activity on a tap.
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
import wk.music.activity.AlbumDetailActivity;
import wk.music.bean.AlbumInfo;
import wk.music.bean.SingerInfo;
import wk.music.global.App;

/**
 * 歌手主页-专辑分区: the section title and the singer's albums as ItemAlbumH cells, three per row.
 * A tap on a cell opens that album's detail.
 */
public class AlbumsItem extends LinearLayout {

	@ViewInject(id = R.id.item_albums_title)
	private TextView title;
	@ViewInject(id = R.id.item_albums_body)
	private LinearLayout body;

	private Context context;

	public AlbumsItem(Context context) {
		super(context);
		this.context = context;
		// Inflate comes before inject so the annotated ids can be found in this view.
		LayoutInflater.from(context).inflate(R.layout.item_albums, this);
		ActivityRegistry.inject(this);
	}

	public void setSingerInfo(SingerInfo singer) {
		// Clearing first means a repeated call, or a singer with a null album list, leaves no
		// cells from the previous singer.
		body.removeAllViews();
		List<AlbumInfo> albums = singer.getAlbumList();
		if (albums == null) {
			return;
		}
		List<View> cells = new ArrayList<View>();
		for (AlbumInfo album : albums) {
			ItemAlbumH cell = new ItemAlbumH(context);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setData(album);
			cell.setTag(album);
			cell.setOnClickListener(openAlbum);
			cells.add(cell);
		}
		// For example, 7 albums give rows of 3, 3 and 1, and addRows pads the last row with two
		// empty spacers.
		VideoListItem.addRows(body, cells, 3);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	/**
	 * v.getTag() is the AlbumInfo set in setSingerInfo, passed as the only value under intentTag.
	 */
	private final View.OnClickListener openAlbum = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((App) context.getApplicationContext()).startPage((Activity) context, AlbumDetailActivity.class, BroadcastConstants.intentTag, new Object[] { v.getTag() });
		}
	};
}
