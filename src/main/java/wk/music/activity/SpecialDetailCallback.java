/*
 * Handles album-detail list events. eventType 2 opens a popup menu whose entries depend on whether
 * the current account already has a collect record for the item, and eventType 1 starts playback.
 * Item 0 replaces the app's music list with every album track that has music and plays the first.
 * Item n > 0 moves track n-1 to the front of the existing list. Both playback paths save the play
 * config, start PlayerLogic with a file path under AppPaths.musicDir and store tracks through
 * MusicInfoDAO. Every eventType 1 ends by opening MusicPlayerMainActivity. DAOs, the popup and the
 * player are created lazily on the activity and reused.
 */
package wk.music.activity;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.view.dlg.PopupImgMenu;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.CollectInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.SpecialInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.logic.PlayerLogic;

/**
 * 专辑详情回调
 * 
 */
class SpecialDetailCallback implements OnEventListener {

    final SpecialDetailActivity activity;
    
    SpecialDetailCallback(SpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int eventType, Object[] params) {
        if (eventType == 2) {
            // params[1] is the album item. Its music id, as a string with type 1, is looked up as
            // a collect record for the current account.
            SpecialInfo specialInfo = (SpecialInfo) params[1];
            if (activity.collectInfoDAO == null) {
                activity.collectInfoDAO = CollectInfoDAO.getInstance(activity.mContext);
            }
            CollectInfo collectInfo = activity.collectInfoDAO.getCollectInfo(activity.mApp.getUserVo()
                    .getAccount(), specialInfo.getMusicId() + "",
                    1);
            if (activity.popupImgMenu == null) {
                activity.popupImgMenu = new PopupImgMenu(activity.mContext);
                activity.popupImgMenu.setOnMenuClickListener(activity); // 弹出列表事件
            }
            // No record means not collected, giving menu 0 with iconIds0 and titleStr0; otherwise
            // it is menu 1 with the second set. Both are anchored on the header bar.
            if (collectInfo == null) {
                activity.popupImgMenu.showMenu(0,
                        activity.vHeaderBar, activity.iconIds0, activity.titleStr0, specialInfo);
            } else {
                activity.popupImgMenu.showMenu(1,
                        activity.vHeaderBar, activity.iconIds1, activity.titleStr1, specialInfo);
            }

        } else if (eventType == 1) {
            // params[0] is the tapped position: 0 plays the whole album, and n greater than 0
            // plays specialInfos entry n - 1.
            int item = (Integer) params[0];
            if (item == 0 && activity.specialInfos.size() > 0) {
                // The app list is replaced outright and entries without music are skipped, so 5
                // album items with 2 missing tracks give a list of 3, each marked type 100.
                activity.mApp.getMusicList().clear();
                for (int i = 0; i < activity.specialInfos.size(); i++) {
                    MusicInfo musicInfo = activity.specialInfos.get(i).getMusic();
                    if (musicInfo != null) {
                        musicInfo.setMusicType(100);
                        activity.mApp.getMusicList().add(musicInfo);
                        activity.mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
                    }
                }
                // If no entry had a track, nothing is saved or played, but the player screen still
                // opens below.
                if (activity.mApp.getMusicList().size() > 0) {
                    activity.mApp.currentMusic = activity.mApp.getMusicList().get(0);
                    if (activity.playConfigInfoDao == null) {
                        activity.playConfigInfoDao = PlayConfigInfoDao
                                .getInstance(activity.mContext);
                    }
                    // Index 0 matches currentMusic, the first list entry, before the config is
                    // saved.
                    activity.mApp.playConfig.setPlayingIndex(0);
                    activity.playConfigInfoDao.updateData();
                    if (activity.logicWkMusicPlayer == null) {
                        activity.logicWkMusicPlayer = PlayerLogic
                                .getInstance(activity.mContext);
                    }
                    // Playback gets the track id, its URL and a local file path of musicDir + "/"
                    // + id.
                    activity.logicWkMusicPlayer.playMusic(activity.mApp.getCurrentMusic().getId(),
                            activity.mApp.getCurrentMusic().getMusicUrl(), AppPaths.musicDir
                                    + "/" + activity.mApp.getCurrentMusic().getId(), 0);
                    // The whole new list is stored under type 1.
                    MusicInfoDAO.getInstance(activity.mContext).insert(1, activity.mApp.getMusicList());
                }
            } else if (item > 0) {
                MusicInfo musicInfo = activity.specialInfos.get(item - 1).getMusic();
                if (musicInfo != null) {
                    musicInfo.setMusicType(100);
                    // Every entry with the same id is removed, and i-- rechecks the slot that
                    // shifted down. So [A, B, A] becomes [B] before A is put back at the front.
                    for (int i = 0; i < activity.mApp.getMusicList().size(); i++) {
                        if (musicInfo.getId() == activity.mApp.getMusicList().get(i).getId()) {
                            activity.mApp.getMusicList().remove(i);
                            i--;
                        }
                    }

                    // The chosen track becomes entry 0 and the current track, so playing index 0
                    // refers to it.
                    activity.mApp.getMusicList().add(0, musicInfo);
                    activity.mApp.currentMusic = musicInfo;
                    activity.mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
                    activity.mApp.playConfig.setPlayingIndex(0);
                    if (activity.playConfigInfoDao == null) {
                        activity.playConfigInfoDao = PlayConfigInfoDao
                                .getInstance(activity.mContext);
                    }
                    activity.playConfigInfoDao.updateData();

                    if (activity.logicWkMusicPlayer == null) {
                        activity.logicWkMusicPlayer = PlayerLogic
                                .getInstance(activity.mContext);
                    }

                    activity.logicWkMusicPlayer.playMusic(activity.mApp.getCurrentMusic().getId(),
                            activity.mApp.getCurrentMusic().getMusicUrl(), AppPaths.musicDir
                                    + "/" + activity.mApp.getCurrentMusic().getId(), 0);
                    // Only this track is stored, without the type argument used for play-all.
                    MusicInfoDAO.getInstance(activity.mContext).insert(musicInfo);
                }
            }
            // Reached for every eventType 1, whether or not a track started.
            activity.goToActivity(MusicPlayerMainActivity.class);
        }
    }
}
