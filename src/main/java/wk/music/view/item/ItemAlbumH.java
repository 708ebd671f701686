/*
 * Shows one album as a square cover with a title and a smaller tag image, sized so three fit
 * across the screen. Each constructor stores the context and runs initView, which inflates the
 * layout, binds the annotated fields and fixes the cover and tag sizes from the grid config.
 * setData then fills the title and cover from an album.
 */
package wk.music.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.bean.AlbumInfo;
import wk.music.global.App;

/**
 * 专辑=横向
 *
 */
public class ItemAlbumH extends LinearLayout {
	private Context context;
	private App app;
	@ViewInject(id = R.id.item_album_title)
	private TextView titleView;
	@ViewInject(id = R.id.item_album_cover)
	private ImageView coverView;
	@ViewInject(id = R.id.item_album_tag)
	private ImageView tagView;
	private RelativeLayout mainLayout;
	private int coverSize;

	private AlbumInfo album;

	/**
	 * A null album is stored but changes no view, so the title and cover keep what they showed
	 * before. The cover URL is built from the album's cover image, with the grid config's image
	 * size passed for all three size arguments.
	 */
	public void setData(AlbumInfo album) {
		this.album = album;
		if (this.album != null) {
			setTitle(album.getName());
			app.displayImage(
					wk.frame.utils.LoadImgUtils.getImgZoomMcUrl(album.getCoverImg(), 0,
							App.getGridConfig().getImageSize(), App.getGridConfig().getImageSize(), App
									.getGridConfig().getImageSize()), getvCover());
		}
	}

	private void initView() {
		// The App comes from the application context, so it is the same object whichever context
		// the view was built with.
		app = (App) context.getApplicationContext();

		// Inflation must come before ActivityRegistry.inject, because the bound ids exist only once
		// the layout has been added to this view.
		LayoutInflater.from(context).inflate(R.layout.item_album_h, this);
		ActivityRegistry.inject(this);
		// three covers per row, 35dp of total spacing
		coverSize = (int) (App.getGridConfig()
				.getScreenWidth() - 35.0F * App.getGridConfig().getDensity()) / 3;
		// With a width of 720 px and density 2, coverSize is (int)(720 - 70) / 3 = 216. Integer
		// division drops the fraction, and the cover becomes a 216 px square.
		ViewGroup.LayoutParams lp = coverView.getLayoutParams();
		lp.width = coverSize;
		lp.height = coverSize;
		coverView.setLayoutParams(lp);
		coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		lp = tagView.getLayoutParams();
		// The tag is a square one third of the cover, so 216 / 3 = 72 px in the example above.
		lp.width = coverSize / 3;
		lp.height = coverSize / 3;
		tagView.setLayoutParams(lp);
		tagView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public ImageView getvTag() {
		return tagView;
	}

	public ImageView getvCover() {
		return coverView;
	}

	public ItemAlbumH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ItemAlbumH(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ItemAlbumH(Context context) {
		super(context);
		this.context = context;
		initView();
	}

}
