/*
 * Click handler that starts SingerCommentListActivity through SingerMainPageActivity.goToActivity.
 */
package wk.music.activity.singer;

import android.view.View;

import wk.frame.base.BroadcastConstants;

/**
 * 歌手主页 section "更多": opens the singer's 评论 list (SingerCommentListActivity).
 */
class CommentMoreClickListener implements View.OnClickListener {

    final SingerMainPageActivity activity;

    CommentMoreClickListener(SingerMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The singer is read at click time and passed as the only extra under
        // BroadcastConstants.intentTag.
        activity.goToActivity(SingerCommentListActivity.class, BroadcastConstants.intentTag, new Object[]{activity.singer});
    }
}
