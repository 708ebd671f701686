/*
 * Handles list events for CurMusicActivity, working directly on its fields. Type 1 fills the app's
 * play queue from the activity's mList, taking all of it for selection 0 and one song for
 * selection n. It then resets the playing index to 0, saves the play config, starts playback and
 * opens the player page. Type 2 opens the item's popup menu, and that menu's clicks go back to the
 * activity.
 */
package wk.music.activity;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.view.dlg.PopupImgMenu;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.logic.PlayerLogic;

class CurMusicCallback implements OnEventListener
{
    final CurMusicActivity activity;

    CurMusicCallback(CurMusicActivity curMusicActivity)
    {
        this.activity = curMusicActivity;
    }

    @Override
    public void onEvent(int type, Object[] args)
    {
        // args[0] is read for every type, so both events must pass an Integer selection there. For
        // type 2 it is 1-based, as it is for type 1.
        int sel = (Integer)args[0];
        if(type == 1)
        {
            if(sel == 0)
            {
                // Selection 0 rebuilds the queue in order from every non-null song in mList and
                // plays the first one.
                activity.mApp.getMusicList().clear();
                for(int i = 0;i <activity.mList.size();i ++)
                {
                    MusicInfo music = activity.mList.get(i);
                    if (music != null) {
                        activity.mApp.getMusicList().add(music);
                        activity.mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
                    }
                }
                if(activity.mApp.getMusicList().size() > 0){
                    activity.mApp.currentMusic = activity.mApp.getMusicList().get(0);
                    activity.mApp.playConfig.setPlayingIndex(0);
                    if(activity.playConfigInfoDao == null){
                        activity.playConfigInfoDao = PlayConfigInfoDao.getInstance(activity.mContext);
                    }
                    activity.playConfigInfoDao .updateData();

                    if(activity.logicWkMusicPlayer == null){
                        activity.logicWkMusicPlayer  = PlayerLogic.getInstance(activity.mContext);
                    }

                    activity.logicWkMusicPlayer.playMusic(activity.mApp.getCurrentMusic().getId(), activity.mApp.getCurrentMusic().getMusicUrl(), AppPaths.musicDir+"/"+activity.mApp.getCurrentMusic().getId(),0);
                }

            }
            else if(sel > 0)
            {
                // Selection n replaces the queue with a new one-song list holding mList element n
                // - 1, so sel 1 queues the first song. Here the play config is saved through the
                // updateData overload that takes it.
                List<MusicInfo> list = new ArrayList<MusicInfo>();
                list.add(activity.mList.get(sel - 1));
                activity.mApp.setMusicList(list);
                activity.mApp.playConfig.setPlayingIndex(0);
                activity.playConfigInfoDao.updateData(activity.mApp.playConfig);
                activity.mApp.currentMusic = activity.mApp.getMusicList().get(0);
                activity.logicWkMusicPlayer.playMusic(activity.mApp.getCurrentMusic().getId(), activity.mApp.getCurrentMusic().getMusicUrl(), AppPaths.musicDir+"/"+activity.mApp.getCurrentMusic().getId(),0);
                activity.musicInfoDAO.updateAllCurNetworkMusicInfo();
            }
            activity.goToActivity(MusicPlayerMainActivity.class);
        }
        else if(type == 2)
        {
            if(activity.popupImgMenu == null){
                activity.popupImgMenu = new PopupImgMenu(activity.mContext);
                activity.popupImgMenu.setOnMenuClickListener(activity);
            }

            MusicInfo info = activity.mList.get(sel - 1);
            // Songs of music type 1 get no menu. The menu is built once and then reused.
            if (info.getMusicType() != 1) {
                activity.popupImgMenu.showMenu(1, activity.vHeaderBar, activity.iconIds0, activity.titleStr0, info);
            }

        }

    }
}
