/*
 * Extends the Android MediaPlayer to report start, pause and stop to an optional callback. It also
 * carries a preparing flag that callers set around prepareAsync, and a resetting flag that stays
 * true until one second after the latest reset.
 */
package wk.music.player;

import android.media.MediaPlayer;
import android.os.Handler;

public class BufferedMediaPlayer extends MediaPlayer {
	private boolean preparing;
	 int resetToken=0;
	 boolean resetting;
	 /**
	  * A Handler made with the no-argument constructor binds to the looper of the thread that
	  * creates this player.
	  */
	 private Handler resetHandler=new ResetHandler(this);
	public void setPreparing(boolean preparing) {
		this.preparing = preparing;
	}

	public boolean isPreparing() {
		return preparing;
	}

	public boolean isResetting() {
		return resetting;
	}

	@Override
	public void stop() throws IllegalStateException {
		// The stop is passed on only while the player is playing, but the callback hears onStop
		// every time.
		if(isPlaying()){
			super.stop();
		}
		if (callback != null){
			callback.onStop();
		}
	}

	@Override
	public void start() throws IllegalStateException {
		super.start();
		if (callback != null){
			callback.onStart();
		}
	}

	@Override
	public void reset() {
		super.reset();
		resetting = true;
		// 只有最后一次重置的延时消息会清除 resetting 标记
		resetToken++;
		resetHandler.sendEmptyMessageDelayed(resetToken, 1000);
	}

	@Override
	public void release() {
		super.release();
	}

	public interface PlaybackCallback {
		void onStop();
		void onStart();

		void onPause();
	}

	private PlaybackCallback callback;

	@Override
	public void pause() throws IllegalStateException {
		super.pause();
		if (callback != null)
			callback.onPause();
	}

	public void setCallback(PlaybackCallback callback) {
		this.callback = callback;
	}

}
