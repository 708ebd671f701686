package wk.music.activity.singer;

import wk.frame.base.WkBaseActivity;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.activity.player.MusicPlayerMainActivity;

/**
 * Header bar of the singer screens, the web page, the MV list and the timer: left goes back, right opens
 * the player.
 */
public class HeaderBarClickListener implements HeaderBarBase.OnHeaderBarListener {

    final WkBaseActivity activity;

    public HeaderBarClickListener(WkBaseActivity activity) {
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
