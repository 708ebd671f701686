package wk.music.activity;

import wk.frame.view.layout.HeaderBarBase;
import wk.music.activity.player.MusicPlayerMainActivity;

/**
 * MV 列表标题栏：左键返回，右键打开播放页
 */
class MvListHeaderListener implements HeaderBarBase.OnHeaderBarListener {

    final MvListActivity activity;

    MvListHeaderListener(MvListActivity activity) {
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
