/*
 * Click handler that starts SingerVideoListActivity through SingerMainPageActivity.goToActivity.
 */
package wk.music.activity.singer;

import android.view.View;

import wk.frame.base.BroadcastConstants;

/**
 * 歌手主页 section "更多": opens the singer's 视频 list (SingerVideoListActivity).
 */
class VideoMoreClickListener implements View.OnClickListener {

    final SingerMainPageActivity activity;

    VideoMoreClickListener(SingerMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The singer is read at click time and passed as the only extra under
        // BroadcastConstants.intentTag.
        activity.goToActivity(SingerVideoListActivity.class, BroadcastConstants.intentTag, new Object[]{activity.singer});
    }
}
