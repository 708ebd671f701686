/*
 * Listener for the top bar's hide animation: when the animation ends, the bar is set to GONE so it
 * leaves the layout.
 */
package wk.video.player;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏顶部View
 *
 */
class TopHideAnimationListener extends VideoPlayerActivity.ViewAnimationListener {

  final VideoPlayerActivity activity;

  TopHideAnimationListener(VideoPlayerActivity activity) {
    // ViewAnimationListener is an inner class of VideoPlayerActivity, so its constructor needs
    // that enclosing instance.
    activity.super();
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    super.onAnimationEnd(animation);
    activity.mTopView.setVisibility(View.GONE);
  }
}
