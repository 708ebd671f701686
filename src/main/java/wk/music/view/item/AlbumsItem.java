package wk.music.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.module.inject.ViewInject;
import wk.frame.module.registry.ActivityRegistry;
import wk.music.R;
import wk.music.bean.SingerInfo;

/**
 * 歌手主页-专辑分区: the section title for the singer's albums.
 */
public class AlbumsItem extends LinearLayout {

	@ViewInject(id = R.id.item_albums_title)
	private TextView title;

	private SingerInfo singer;

	public AlbumsItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_albums, this);
		ActivityRegistry.inject(this);
	}

	public void setSingerInfo(SingerInfo singer) {
		this.singer = singer;
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}
}
