/*
 * Seeks by restarting the current track when the progress bar reports a new fraction. The start
 * offset is the player's duration times progress, so 0.25 of a 200000 duration starts at 50000. A
 * progress of 0 or below is ignored.
 */
package wk.music.activity.player;

import wk.frame.base.AppPaths;
import wk.music.view.widget.WgPlayProgressBar;

/**
 * @Description:进度监听
 */

class SlideFinishListener implements WgPlayProgressBar.OnProgressChangeListener {
    final MusicPlayerMainActivity activity;

    SlideFinishListener(MusicPlayerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(float progress) {
        activity.mLog("onSlideFinish in");
        if (progress > 0)
            activity.logicWkMusicPlayer.playMusic(activity.mApp.getCurrentMusic().getId(), activity.mApp.getCurrentMusic().getMusicUrl(),
                    AppPaths.musicDir + "/" + activity.mApp.getCurrentMusic().getId(),
                    (int) (activity.logicWkMusicPlayer.getPlayer().getDuration() * progress));
    }
}
