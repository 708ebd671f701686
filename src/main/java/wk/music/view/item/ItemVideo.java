/*
 * A grid cell for a video, showing a cover at a 2:1 width-to-height ratio, a play icon and a
 * title. The cell is sized to half the screen width minus a margin. bindVideo fills the cell from
 * one list position, posts an ItemVideoRunnable to the title view, and adds top padding to the
 * first row. setSizeWithMargin recomputes the size using the smaller margin.
 */
package wk.music.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wk.frame.utils.LoadImgUtils;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.bean.VideoInfo;
import wk.music.global.App;

public class ItemVideo extends LinearLayout {
	private Context context;
	private App app;

	@ViewInject(id = R.id.item_video_root)
	private LinearLayout root;
	@ViewInject(id = R.id.item_video_cover)
	private ImageView cover;
	@ViewInject(id = R.id.item_video_play_btn)
	private ImageView playBtn;
	@ViewInject(id = R.id.item_video_title)
	TextView title;
	@ViewInject(id = R.id.item_video_divider)
	View divider;
	
	private VideoInfo videoInfo;
	private int position;
	/**
	 * Selects which margin the width formula subtracts, and also turns off the first-row top
	 * padding in bindVideo.
	 */
	private boolean sizeWithMargin = false;

	public ItemVideo(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ItemVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ItemVideo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	public void bindVideo(List<VideoInfo> mList, int position) {
		// An out-of-range position throws here. A null entry skips the title and image, but the
		// runnable and padding steps still run.
		this.videoInfo = mList.get(position);
		if (this.videoInfo != null) {
			setTitle(this.videoInfo.getVideoName());
			this.app.displayImage(LoadImgUtils.getImgZoomMcUrl(this.videoInfo.getVideoImgUrl(), 0, App.getGridConfig().getThumbSize(), App.getGridConfig().getThumbSize(), App.getGridConfig().getThumbSize()), getvCover());
		}
		
		// post queues the runnable on the UI thread, so it runs after the current pass rather than
		// inside bindVideo.
		this.title.post(new ItemVideoRunnable(this, mList, position));
		// 前两项（第一行）在未带 margin 时顶部留出间距
		if (sizeWithMargin || !(position == 0 || position == 1)) {
			root.setPadding(0, 0, 0, 0);
		} else {
			int p16 = context.getResources().getDimensionPixelSize(R.dimen.new_16px);
			root.setPadding(0, p16, 0, 0);
		}
	}
	
	private void initView() {
		this.app = (App) this.context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.item_video,
				this);
		ActivityRegistry.inject(this);
		
		ViewGroup.LayoutParams lp = cover.getLayoutParams();
		int dp80 = this.context.getResources().getDimensionPixelSize(R.dimen.new_80px);
		int dp60 = this.context.getResources().getDimensionPixelSize(R.dimen.new_60px);
		// sizeWithMargin is still false during construction, so this step always subtracts dp80.
		// For example, a 1080 px screen with an 80 px margin gives a width of 500 and a cover
		// height of 250.
		int width = (App.getGridConfig().getScreenWidth() - (sizeWithMargin ? dp60 : dp80)) / 2;
		lp.width = width;
		lp.height = width / 2;
		cover.setLayoutParams(lp);
		
		ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
		layoutParams.width = width;
		root.setLayoutParams(layoutParams);
	}	

	public void setTitle(String name) {
		this.title.setText(name);
	}

	/**
	 * 获取封面控件
	 */
	public ImageView getvCover() {
		return this.cover;
	}

	/**
	 * 设置大小带margin
	 */
	public void setSizeWithMargin(boolean isSizeWithMargin) {
		this.sizeWithMargin = isSizeWithMargin;
		ViewGroup.LayoutParams lp = cover.getLayoutParams();
		int dp80 = this.context.getResources().getDimensionPixelSize(
				R.dimen.new_80px);
		int dp60 = this.context.getResources().getDimensionPixelSize(
				R.dimen.new_60px);
		int width = (App.getGridConfig().getScreenWidth() - (isSizeWithMargin ? dp60 : dp80)) / 2;
		lp.width = width;
		lp.height = width / 2;
		cover.setLayoutParams(lp);
		
		ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
		layoutParams.width = width;
		root.setLayoutParams(layoutParams);
	}
}
