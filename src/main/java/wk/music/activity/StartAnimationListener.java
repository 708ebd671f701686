/*
 * When StartActivity's animation ends, opens WelcomeActivity if isFirstUse is set and MainActivity
 * otherwise. Then it finishes StartActivity so the user cannot return to it. The start and repeat
 * callbacks do nothing.
 */
package wk.music.activity;

import android.view.animation.Animation;

class StartAnimationListener implements Animation.AnimationListener {

    final StartActivity activity;

    StartAnimationListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 动画结束
     */
    public void onAnimationEnd(Animation animation) {
        // 判断是不是首次使用
        if (!activity.isFirstUse) {
            activity.goToActivity(MainActivity.class);
        } else {
            activity.goToActivity(WelcomeActivity.class);
        }

        activity.finish();
    }
}
