/*
 * Handler for the player's messages: message 1, sent every second by the progress timer task,
 * refreshes the time label, seek bar and buffer bar from the video; message 2 toggles the
 * controls.
 */
package wk.video.player;

import android.os.Handler;
import android.os.Message;

/**
 * 播放处理器
 *
 */
class PlayerHandler extends Handler {

  final VideoPlayerActivity activity;

  PlayerHandler(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        if (activity.mVideo.getCurrentPosition() > 0) {
          activity.mPlayTime.setText(activity.formatTime(activity.mVideo.getCurrentPosition()));
          // Progress is a percentage of the duration, for example 30000 ms of 120000 gives 25;
          // integer division truncates.
          int progress = activity.mVideo.getCurrentPosition() * 100 / activity.mVideo.getDuration();
          activity.mSeekBar.setProgress(progress);
          // In the last 100 ms the display is reset to 00:00 and zero, as at completion.
          if (activity.mVideo.getCurrentPosition() > activity.mVideo.getDuration() - 100) {
            activity.mPlayTime.setText("00:00");
            activity.mSeekBar.setProgress(0);
          }
          activity.mSeekBar.setSecondaryProgress(activity.mVideo.getBufferPercentage());
        } else {
          // A position of zero or less shows the reset state.
          activity.mPlayTime.setText("00:00");
          activity.mSeekBar.setProgress(0);
        }
        break;
      case 2:
        activity.showOrHide();
        break;
      default:
        break;
    }
  }
}
