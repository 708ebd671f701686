package wk.music.activity;

import wk.frame.view.layout.HeaderBarBase;
import wk.music.activity.player.MusicPlayerMainActivity;

/**
 * 网页标题栏：左键返回，右键打开播放页
 */
class H5HeaderBarListener implements HeaderBarBase.OnHeaderBarListener {

    final H5PageActivity activity;

    H5HeaderBarListener(H5PageActivity activity) {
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
