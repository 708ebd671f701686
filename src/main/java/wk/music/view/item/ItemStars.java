/*
 * A row of two singer cards, each showing a square cover, the singer's remark and a praise count.
 * setData fills each block or hides it when its singer is null. Tapping a filled block opens
 * StarMainPageActivity for that singer. The cover size is computed once in initView from the
 * screen width and is reused for the image request URLs.
 */
package wk.music.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.base.BroadcastConstants;
import wk.frame.base.UiUtils;
import wk.frame.utils.LoadImgUtils;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.activity.singer.StarMainPageActivity;
import wk.music.bean.SingerInfo;
import wk.music.global.App;

/**
 * 歌手集合控件
 */
public class ItemStars extends LinearLayout implements View.OnClickListener {
	private Context context;
	private App app;

	@ViewInject(id = R.id.item_stars_block0, click = true)
	private LinearLayout block0;
	@ViewInject(id = R.id.item_stars_cover0)
	private ImageView cover0;
	@ViewInject(id = R.id.item_stars_praise0)
	private TextView praise0;
	@ViewInject(id = R.id.item_stars_introduce0)
	private TextView introduce0;

	@ViewInject(id = R.id.item_stars_block1, click = true)
	private LinearLayout block1;
	@ViewInject(id = R.id.item_stars_cover1)
	private ImageView cover1;
	@ViewInject(id = R.id.item_stars_praise1)
	private TextView praise1;
	@ViewInject(id = R.id.item_stars_introduce1)
	private TextView introduce1;

	private SingerInfo firstSinger;
	private SingerInfo secondSinger;
	/**
	 * Edge length in pixels of both square covers, set in initView before any setData call.
	 */
	private int coverSize; // 歌手头像的大小
	
	public void setData(SingerInfo first, SingerInfo second) {
		this.firstSinger = first;
		this.secondSinger = second;

		if (first != null) {
			block0.setVisibility(VISIBLE);
			app.displayImage(LoadImgUtils.getImgZoomMcUrl(first.getSingerImgUrl(), 0, coverSize, coverSize, coverSize), cover0);
			introduce0.setText(first.getRemark());
			// The count is followed by "喜欢", so 35 shows "35喜欢".
			praise0.setText(first.getPraiseCount() + "喜欢");
		} else {
			// INVISIBLE rather than GONE keeps the empty block's space, so the other block keeps
			// its position and width.
			block0.setVisibility(INVISIBLE);
		}

		if (second != null) {
			block1.setVisibility(VISIBLE);
			app.displayImage(LoadImgUtils.getImgZoomMcUrl(second.getSingerImgUrl(), 0, coverSize, coverSize, coverSize), cover1);
			introduce1.setText(second.getRemark());
			praise1.setText(second.getPraiseCount() + "喜欢");
		} else {
			block1.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		this.app = (App) this.context.getApplicationContext();

		LayoutInflater.from(context).inflate(R.layout.item_stars, this);
		ActivityRegistry.inject(this);

		// Two covers share the width left after three gaps. For example, with a 1080 px screen and
		// a 24 px gap, (1080 - 72) / 2 = 504 px per cover.
		coverSize = (App.getGridConfig().getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.new_24px)*3)/2;
		UiUtils.setViewSize(cover0, coverSize, coverSize);
		UiUtils.setViewSize(cover1, coverSize, coverSize);

		// CENTER_CROP fills the square however the image is shaped, and bg_default shows until the
		// image loads.
		cover0.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cover1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		cover0.setBackgroundResource(R.drawable.bg_default);
		cover1.setBackgroundResource(R.drawable.bg_default);
	}

	public ItemStars(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ItemStars(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ItemStars(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	@Override
	public void onClick(View v) {
		// The null checks keep a tap on an empty block from opening a page. The Activity cast
		// requires an Activity context.
		if (v == block0 && firstSinger != null) {
			app.startPage((Activity) context, StarMainPageActivity.class, BroadcastConstants.intentTag, new Object[]{firstSinger});
		} else if (v == block1 && secondSinger != null) {
			app.startPage((Activity) context, StarMainPageActivity.class, BroadcastConstants.intentTag, new Object[]{secondSinger});
		}
	}
}
