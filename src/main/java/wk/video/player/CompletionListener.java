/*
 * On playback completion, resets the controls: the play button gets the video_btn_down image, the
 * time label shows 00:00 and the seek bar returns to zero.
 */
package wk.video.player;

import android.media.MediaPlayer;

/**
 * 播放完成监听
 *
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {

  final VideoPlayerActivity activity;

  CompletionListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    activity.mPlay.setImageResource(R2.Drawable2.video_btn_down);
    activity.mPlayTime.setText("00:00");
    activity.mSeekBar.setProgress(0);
  }
}
