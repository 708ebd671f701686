/*
 * Dismisses PopupImgMenu when its slide-out animation ends, so the exit animation from hideMenu
 * plays in full before the window closes.
 */
package wk.frame.view.dlg;

import android.view.animation.Animation;

class ImgMenuAnimationListener implements Animation.AnimationListener {
    private final PopupImgMenu menu;

    ImgMenuAnimationListener(PopupImgMenu menu) {
        this.menu = menu;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        menu.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
