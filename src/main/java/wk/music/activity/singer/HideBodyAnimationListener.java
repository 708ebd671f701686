package wk.music.activity.singer;

import android.view.animation.Animation;

/**
 * End of the slide-up: the body is moved up for real (cover out of sight), so its pages take
 * touches where they are drawn.
 */
class HideBodyAnimationListener implements Animation.AnimationListener {

	final StarMainPageActivity activity;

	HideBodyAnimationListener(StarMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.mainBody.clearAnimation();
		activity.mainBody.setY(-StarMainPageActivity.coverHeight);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
