/*
 * Forwards the four bottom-bar callbacks to StarMainPageActivity. Review starts
 * SingerCommentListActivity itself; the other three call the activity's own methods.
 */
package wk.music.activity.singer;

import wk.frame.base.BroadcastConstants;
import wk.music.view.item.ItemSingerBottom;

/**
 * 歌手主页(选项卡)底部按钮: share, collect or cancel, comments, praise.
 */
class StarBottomBtnListener implements ItemSingerBottom.OnBottomBtnClickListener {

	final StarMainPageActivity activity;

	StarBottomBtnListener(StarMainPageActivity activity) {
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
		// The activity's singer at click time is the only extra.
		activity.goToActivity(SingerCommentListActivity.class, BroadcastConstants.intentTag, new Object[]{activity.singer});
	}

	@Override
	public void onPraiseClick() {
		activity.praiseSinger();
	}
}
