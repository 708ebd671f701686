/*
 * Seek bar callbacks: the delayed hide is cancelled while the user drags and posted again for five
 * seconds after release.
 */
package wk.video.player;

import android.widget.SeekBar;

/**
 * seek bar监听
 *
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

  final VideoPlayerActivity activity;

  SeekBarListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    activity.mHandler.postDelayed(activity.hideRunnable, 5000);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    activity.mHandler.removeCallbacks(activity.hideRunnable);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // 判断是不是用户拖动的 如果不是则为系统刷新
    if (fromUser) {
      // Maps the percentage back to milliseconds, for example 25 of a 120000 ms duration seeks to
      // 30000.
      int position = activity.mVideo.getDuration() * progress / 100;
      activity.mVideo.seekTo(position);
    }
  }
}
