/*
 * Handles item events from MusicScanActivity's scanned-song list, reading the tapped position from
 * objs[0]. Action 1 makes mList the app's play list, saves the playing index, starts that song and
 * opens the player page. Action 2 shows a popup menu, but only for songs of music type 1; other
 * actions and types do nothing.
 */
package wk.music.activity;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.view.dlg.PopupImgMenu;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.MusicInfo;

class MusicScanItemListener implements OnEventListener {
    final MusicScanActivity activity;

    MusicScanItemListener(MusicScanActivity musicScanActivity) {
        activity = musicScanActivity;
    }

    @Override
    public void onEvent(int action, Object[] objs) {
        int position = (Integer)objs[0];
        if (action == 1) {
            // The list must be installed before currentMusic is read through
            // getMusicList().get(position), so that position indexes mList.
            activity.mApp.setMusicList(activity.mList);
            activity.mApp.playConfig.setPlayingIndex(position);
            activity.playConfigInfoDao.updateData(activity.mApp.playConfig);
            activity.mApp.currentMusic = activity.mApp.getMusicList().get(position);
            // The third argument is a per-song path under AppPaths.musicDir named by the song id,
            // e.g. musicDir + "/42" for id 42.
            activity.logicWkMusicPlayer.playMusic(activity.mApp.getCurrentMusic().getId(),
            activity.mApp.getCurrentMusic().getMusicUrl(),
            AppPaths.musicDir + "/" + activity.mApp.getCurrentMusic().getId(),
            0);
            activity.musicInfoDAO.updateAllCurNetworkMusicInfo();
            activity.goToActivity(MusicPlayerMainActivity.class);
            return;
        }
        if (action == 2) {
            // The menu is built once and reused, with the activity itself receiving its menu
            // clicks.
            if (activity.popupImgMenu == null) {
                activity.popupImgMenu = new PopupImgMenu(activity.mContext);
                activity.popupImgMenu.setOnMenuClickListener(activity);
            }
            MusicInfo musicInfo = activity.mList.get(position);
            if (musicInfo.getMusicType() == 1) {
                activity.popupImgMenu.showMenu(1,
                activity.vHeaderBar,
                activity.iconIds0,
                activity.titleStr0,
                musicInfo);
                return;
            }
        }
    }
}
