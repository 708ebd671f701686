package wk.video.player;

import android.media.MediaPlayer;

import java.util.Timer;

/**
 * 准备完成监听
 *
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

  final VideoPlayerActivity activity;

  PreparedListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    activity.mVideo.setVideoWidth(mp.getVideoWidth());
    activity.mVideo.setVideoHeight(mp.getVideoHeight());
    activity.mVideo.start();
    // Resume from the saved position only when one is set; zero starts at the beginning.
    if (activity.playTime != 0) activity.mVideo.seekTo(activity.playTime);

    // Remove first so only one hide is ever pending.
    activity.mHandler.removeCallbacks(activity.hideRunnable);
    activity.mHandler.postDelayed(activity.hideRunnable, 5000);

    activity.mDurationTime.setText(activity.formatTime(activity.mVideo.getDuration()));

    // Ticks every second from now; the timer of an earlier prepare stops, and the activity's
    // destroy stops this one.
    if (activity.timer != null) activity.timer.cancel();
    activity.timer = new Timer();
    activity.timer.schedule(new ProgressTimerTask(this), 0, 1000);
  }
}
