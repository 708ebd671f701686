/*
 * A seek bar that shows progress by moving a strip along X rather than by changing its width. The
 * first global layout measures slider and bar, after which setIndex places the strip for a
 * progress fraction. While the player is playing and the track matches playId, touches drag the
 * strip within clamped bounds, and on release the listener gets the new fraction.
 */
package wk.music.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import wk.frame.base.AppBase;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.logic.PlayerLogic;
import wk.music.global.App;

/**
 * 播放器进度条
 */
public class WgPlayProgressBar extends FrameLayout implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private String tag = "WgPlayProgressBar";

	@ViewInject(id = R.id.wg_play_progress)
	private LinearLayout progressLayout;
	@ViewInject(id = R.id.wg_play_progress_slider)
	private ImageView slider;

	public WgPlayProgressBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public WgPlayProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public WgPlayProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void logDebug(Object log) {
		if (App.debugMode) {
			Log.i(tag, tag + "   " + log);
			Log.i(AppBase.appTag, tag + "    " + log);
		}
	}

	private Context context;
	private App app;
	private int progressWidth = 0;// 进度条宽度-滑块宽度
	private int sliderWidth = 0;// 滑块宽度

	// 设定播放id,如果当前播放的专辑不是该专辑,则不能响应事件
	private final int defaultOffset = 90;
	/**
	 * -1 accepts touches for any current track; any other value, the default 0 included, must
	 * equal the current music id.
	 */
	private int playId = 0;

	public void setPlayId(int playId) {
		this.playId = playId;
	}

	public void setProgressW(int progressW) {
		this.progressWidth = progressW;
	}

	private PlayerLogic manager;
	private float progress;

	/**
	 * Maps a 0 to 1 fraction to an offset: with progressWidth 480 and sliderWidth 20, 0.5 gives
	 * 240 - 480 + 20 = -220.
	 */
	public void setIndex(float progress) {
		this.progress = progress;
		float x = progressWidth * progress - progressWidth;
		progressLayout.setX(x + sliderWidth);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (manager.isPlaying() && (playId == -1 || playId == app.getCurrentMusic().getMusicId())) {
			// Touch x is made relative to the bar and clamped between -progressWidth and
			// -sliderWidth; with 480 and 20, a touch at 300 gives -180 and reports 300 / 480 =
			// 0.625 on release, and a touch at 490 is held at -20.
			int x = (int) event.getX() - progressWidth;
			if (x > -sliderWidth) {
				x = -sliderWidth;
			} else if (x < -progressWidth) {
				x = -progressWidth;
			}
			progressLayout.setX(x);
			logDebug(x);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (listener != null) {
					listener.onProgressChanged(Math.abs((float) (x + progressWidth)
							/ progressWidth));
				}
				if (manager == null) {
					manager = PlayerLogic.getInstance(context);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	private void initView() {
		app = (App) context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.wg_play_progress_bar,
				this);
		ActivityRegistry.inject(this);

		// 设置布局监听
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// Keeps the strip off screen until onGlobalLayout has measured the widths and placed it.
		progressLayout.setX(-10000);
		manager = PlayerLogic.getInstance(context);

	}

	@Override
	public void onGlobalLayout() {
		// Runs once, since it unregisters itself after measuring; if setProgressW set a nonzero
		// width first, the measurement and the reset are skipped.
		if (progressWidth == 0) {
			sliderWidth = slider.getWidth();
			progressWidth = this.getWidth() - sliderWidth;
			setIndex(0);
			getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

	private OnProgressChangeListener listener;

	public void setOnWgPlayProgressBarListener(
			OnProgressChangeListener listener) {
		this.listener = listener;
	}

	public interface OnProgressChangeListener {
		public void onProgressChanged(float progress);
	}
}
