package wk.music.activity;

import wk.frame.view.layout.HeaderBarBase;
import wk.music.activity.player.MusicPlayerMainActivity;

/**
 * Header of SetTimeActivity: left goes back, right opens the player.
 */
class SetTimeHeaderListener implements HeaderBarBase.OnHeaderBarListener {
    final SetTimeActivity activity;

    SetTimeHeaderListener(SetTimeActivity activity) {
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
