/*
 * Runs on the timer thread and only sends message 1, so the handler does the UI update.
 */
package wk.video.player;

import java.util.TimerTask;

/**
 * 进度条刷新
 *
 */
class ProgressTimerTask extends TimerTask {

  final PreparedListener listener;

  ProgressTimerTask(PreparedListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.activity.mHandler.sendEmptyMessage(1);
  }
}
