/*
 * Full-screen player for one video URL, received as the first value in handleObject and set as the
 * path in initData. Touches on the upper layer go to TouchListener, and the drag fields here are
 * shared with the helper classes built with this activity. Brightness, volume and seek helpers
 * scale a drag distance by screen size and clamp the result. mHandler and hideRunnable show the
 * top and bottom bars and hide them again after 5 seconds.
 */
package wk.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;

import wk.frame.base.WkBaseActivity;

/**
 * 视频播放页: values = {视频地址}. 点击显示/隐藏控制栏, 左半边上下滑调亮度, 右半边上下滑调音量, 左右滑快进快退.
 */
public class VideoPlayerActivity extends WkBaseActivity {

	FullScreenVideoView mVideo;
	ImageView mPlay;
	TextView mPlayTime;
	TextView mDurationTime;
	SeekBar mSeekBar;
	View mTopView;
	View mBottomView;

	/**
	 * These fields are package-private so the helper classes constructed with this can reach them.
	 */
	Handler mHandler = new PlayerHandler(this);
	Runnable hideRunnable = new HideRunnable(this);
	Timer timer;

	int playTime;
	float threshold;
	boolean isClick = true;
	float width;
	float height;
	int startX, startY;
	float mLastMotionX, mLastMotionY;

	private String url;
	private AudioManager mAudioManager;
	private VolumnController volumnController;

	@Override
	protected void setRootView() {
		super.setRootView();
		rootViewId = R2.Layout.a_video_player;
	}

	@Override
	protected void initView() {
		super.initView();
		mVideo = (FullScreenVideoView) findViewById(R2.Id2.videoview);
		mPlay = (ImageView) findViewById(R2.Id2.play_btn);
		mPlayTime = (TextView) findViewById(R2.Id2.play_time);
		mDurationTime = (TextView) findViewById(R2.Id2.total_time);
		mSeekBar = (SeekBar) findViewById(R2.Id2.seekbar);
		mTopView = findViewById(R2.Id2.top_layout);
		mBottomView = findViewById(R2.Id2.bottom_layout);

		// Screen size in pixels is read once. Seeking scales by width, and brightness and volume
		// scale by height.
		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;
		// An 18 dp distance in pixels, for example 36 px at density 2.
		threshold = 18 * getResources().getDisplayMetrics().density;
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		volumnController = new VolumnController(this);

		mPlay.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		findViewById(R2.Id2.upper_layout).setOnTouchListener(new TouchListener(this));
		mVideo.setOnPreparedListener(new PreparedListener(this));
		mVideo.setOnCompletionListener(new CompletionListener(this));
	}

	@Override
	public void handleObject(String key, Object[] o) {
		// A null or empty array leaves url null, and initData then sets no video path.
		super.handleObject(key, o);
		if (o != null && o.length > 0)
			url = (String) o[0];
	}

	@Override
	protected void initData() {
		super.initData();
		if (url != null)
			mVideo.setVideoPath(url);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is kept in playTime and the button shows the paused icon.
		playTime = mVideo.getCurrentPosition();
		mVideo.pause();
		mPlay.setImageResource(R2.Drawable2.video_btn_down);
	}

	@Override
	protected void onDestroy() {
		// timer is null until something starts it. Pending handler messages are dropped before the
		// base teardown.
		if (timer != null) timer.cancel();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mPlay) {
			if (mVideo.isPlaying()) {
				mVideo.pause();
				mPlay.setImageResource(R2.Drawable2.video_btn_down);
			} else {
				mVideo.start();
				mPlay.setImageResource(R2.Drawable2.video_btn_on);
			}
		}
	}

	/** 毫秒 -> "mm:ss" */
	String formatTime(long ms) {
		// For example, 125000 ms gives "02:05". Minutes do not wrap at 60, so 3725 s gives
		// "62:05".
		long s = ms / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	/** 显示或隐藏顶部、底部控制栏, 显示后5秒自动隐藏 */
	void showOrHide() {
		// The top bar's visibility stands for both bars. Hiding cancels the pending auto-hide so
		// it cannot fire again after the leave animations.
		if (mTopView.getVisibility() == View.VISIBLE) {
			mHandler.removeCallbacks(hideRunnable);
			mTopView.clearAnimation();
			Animation top = AnimationUtils.loadAnimation(this, R2.Anim.option_leave_from_top);
			top.setAnimationListener(new TopHideAnimationListener(this));
			mTopView.startAnimation(top);

			mBottomView.clearAnimation();
			Animation bottom = AnimationUtils.loadAnimation(this, R2.Anim.option_leave_from_bottom);
			bottom.setAnimationListener(new BottomHideAnimationListener(this));
			mBottomView.startAnimation(bottom);
		} else {
			mTopView.setVisibility(View.VISIBLE);
			mTopView.clearAnimation();
			mTopView.startAnimation(AnimationUtils.loadAnimation(this, R2.Anim.option_entry_from_top));

			mBottomView.setVisibility(View.VISIBLE);
			mBottomView.clearAnimation();
			mBottomView.startAnimation(AnimationUtils.loadAnimation(this, R2.Anim.option_entry_from_bottom));

			// Removing before posting keeps repeated shows from stacking hide callbacks.
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, 5000);
		}
	}

	void lightUp(float delta) {
		// A drag over the full screen height changes brightness by 3 × 255. For example, a 640 px
		// drag on a 1920 px screen adds 255, and the cast truncates fractions.
		setLight(BrightnessUtil.getBrightness(this) + (int) (delta / height * 255 * 3));
	}

	void lightDown(float delta) {
		setLight(BrightnessUtil.getBrightness(this) - (int) (delta / height * 255 * 3));
	}

	private void setLight(int light) {
		// Brightness is clamped to 0..255.
		BrightnessUtil.setBrightness(this, Math.max(0, Math.min(255, light)));
	}

	void volumeUp(float delta) {
		// Uses the same scaling with the stream's maximum. For example, max 15 and a 640 px drag
		// on 1920 px give 15 steps.
		setVolume((int) (delta / height * mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3));
	}

	void volumeDown(float delta) {
		setVolume(-(int) (delta / height * mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3));
	}

	private void setVolume(int change) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + change;
		volume = Math.max(0, Math.min(max, volume));
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		// The fraction shown is volume/max, or 0 when max is 0 to avoid dividing by zero.
		volumnController.showVolume(max > 0 ? (float) volume / max : 0);
	}

	void forward(float delta) {
		// A drag across the full width moves by the whole duration. For example, 108 px of 1080 on
		// a 600000 ms video moves 60000 ms.
		seekBy((int) (delta / width * mVideo.getDuration()));
	}

	void backward(float delta) {
		seekBy(-(int) (delta / width * mVideo.getDuration()));
	}

	private void seekBy(int change) {
		int duration = mVideo.getDuration();
		// An unknown or zero duration skips the seek and avoids the divide in the progress
		// calculation.
		if (duration <= 0)
			return;
		int time = Math.max(0, Math.min(duration, mVideo.getCurrentPosition() + change));
		mVideo.seekTo(time);
		// Progress is a percentage. For example, 60000 of 600000 ms gives 10.
		mSeekBar.setProgress(time * 100 / duration);
		mPlayTime.setText(formatTime(time));
	}

	/** 控制栏动画监听, 子类在动画结束时隐藏对应的View */
	class ViewAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
