/*
 * Handles events raised by playlist items for the player activity. Event 2 opens a popup menu
 * chosen by the track's type and collect state. Event 1 switches playback to the tapped track and
 * saves its position. args[0] holds the list index and args[1] the MusicInfo.
 */
package wk.music.activity.player;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.music.R;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.logic.PlayerLogic;

/**
 * @Description 播放列表条目的事件回调
 */
class PlayerCallback implements OnEventListener {
    final MusicPlayerMainActivity activity;

    PlayerCallback(MusicPlayerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int event, Object[] args) {
        if (event == 2) {//界面点击事件:
            MusicInfo info = (MusicInfo) args[1];
            // Type 1 gets menu 0 with the local icons. Types 0 and 100 get menu 2 if a collect
            // record exists for the signed-in account and the track id as a string, otherwise menu
            // 1. Other types show nothing.
            if (info.getMusicType() == 1) {
                activity.popupImgMenu.showMenu(0, activity.vHeaderBar, activity.localMenuIcons, activity.localMenuTitles, info);
            } else if (info.getMusicType() == 0 || info.getMusicType() == 100) {
                if (CollectInfoDAO.getInstance(activity.mContext).getCollectInfo(activity.mApp.getUserVo().getAccount(), info.getMusicId() + "", 1) != null)
                    activity.popupImgMenu.showMenu(2, activity.vHeaderBar, activity.collectedMenuIcons, activity.collectedMenuTitles, info);
                else
                    activity.popupImgMenu.showMenu(1, activity.vHeaderBar, activity.collectMenuIcons, activity.collectMenuTitles, info);
            }
        } else if (event == 1) {//播放单击事件
            // The screen is reset first: playback paused, pause icon shown, progress bar back to
            // index 0.
            activity.logicWkMusicPlayer.getPlayer().pause();
            activity.showMusicInfos();
            activity.vBtnPlay.setImageResource(R.drawable.selector_btn_pause);
            activity.vPlayProgressBar.setIndex(0);
            MusicInfo music = (MusicInfo) args[1];
            activity.mLog(music.getSingerName());

            activity.mApp.currentMusic = music;
            activity.mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
            if (activity.playConfigInfoDao == null) {
                activity.playConfigInfoDao = PlayConfigInfoDao.getInstance(activity.mContext);
            }
            // The index is set before updateData so that the saved config records the new
            // position.
            activity.mApp.playConfig.setPlayingIndex((Integer) args[0]);
            activity.playConfigInfoDao.updateData();
            if (activity.logicWkMusicPlayer == null) {
                activity.logicWkMusicPlayer = PlayerLogic.getInstance(activity.mContext);
            }
            // Playback starts at offset 0, and the local file path is built as musicDir/<id>.
            activity.logicWkMusicPlayer.playMusic(activity.mApp.getCurrentMusic().getId(), activity.mApp.getCurrentMusic().getMusicUrl(), AppPaths.musicDir + "/" + activity.mApp.getCurrentMusic().getId(), 0);
        }
    }
}
