/*
 * Acts only when the fade ends. firstLaunch, read at that moment, chooses WelcomeActivity or
 * MainActivity, and the splash activity is then finished so that Back does not return to it.
 */
package wk.music.activity.login;

import android.view.animation.Animation;

import wk.music.activity.main.MainActivity;

/**
 * 淡入结束: opens the guide on first use, otherwise the home screen, and closes the splash.
 */
class FadeAnimationListener implements Animation.AnimationListener {

    final StartActivity activity;

    FadeAnimationListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.firstLaunch) {
            activity.goToActivity(WelcomeActivity.class);
        } else {
            activity.goToActivity(MainActivity.class);
        }
        activity.finish();
    }
}
