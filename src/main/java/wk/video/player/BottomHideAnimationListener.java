/*
 * Listener for the bottom bar's hide animation: when the animation ends, the bar is set to GONE so
 * it leaves the layout.
 */
package wk.video.player;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏底部View
 *
 */
class BottomHideAnimationListener extends VideoPlayerActivity.ViewAnimationListener {

  final VideoPlayerActivity activity;

  BottomHideAnimationListener(VideoPlayerActivity activity) {
    // ViewAnimationListener is an inner class of VideoPlayerActivity, so its constructor needs
    // that enclosing instance.
    activity.super();
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    super.onAnimationEnd(animation);
    activity.mBottomView.setVisibility(View.GONE);
  }
}
