package wk.music.activity.singer;

import android.view.View;

/**
 * 歌手主页 cover info: opens the singer's web page.
 */
class InfoClickListener implements View.OnClickListener {

    final SingerMainPageActivity activity;

    InfoClickListener(SingerMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSingerPage();
    }
}
