/*
 * Runnable that the activity posts with a delay; running it toggles the controls through
 * showOrHide.
 */
package wk.video.player;

/**
 * 逻辑处理
 *
 */
class HideRunnable implements Runnable {

  final VideoPlayerActivity activity;

  HideRunnable(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showOrHide();
  }
}
