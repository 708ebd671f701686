/*
 * Forwards the four bottom-bar callbacks to SingerMainPageActivity. Share, collect and praise call
 * the activity's own methods, while review starts SingerCommentListActivity directly.
 */
package wk.music.activity.singer;

import wk.frame.base.BroadcastConstants;
import wk.music.view.item.ItemSingerBottom;

/**
 * 歌手主页底部按钮: share, collect or cancel, comments, praise.
 */
class SingerBottomClickListener implements ItemSingerBottom.OnBottomBtnClickListener {

    final SingerMainPageActivity activity;

    SingerBottomClickListener(SingerMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareClick() {
        activity.shareSinger();
    }

    @Override
    public void onCollectClick() {
        activity.toggleCollect();
    }

    @Override
    public void onReviewClick() {
        // The activity's current singer is passed at click time under
        // BroadcastConstants.intentTag.
        activity.goToActivity(SingerCommentListActivity.class, BroadcastConstants.intentTag, new Object[]{activity.singer});
    }

    @Override
    public void onPraiseClick() {
        activity.praiseSinger();
    }
}
