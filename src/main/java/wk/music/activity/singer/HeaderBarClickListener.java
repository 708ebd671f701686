package wk.music.activity.singer;

import wk.frame.base.WkBaseActivity;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.activity.player.MusicPlayerMainActivity;

/**
 * Header bar of the singer screens: left goes back, right opens the player.
 */
class HeaderBarClickListener implements HeaderBarBase.OnHeaderBarListener {

    final WkBaseActivity activity;

    HeaderBarClickListener(WkBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick() {
        activity.onBackPressed();
    }

    @Override
    public void onRightBtnClick() {
        activity.goToActivity(MusicPlayerMainActivity.class);
    }
}
