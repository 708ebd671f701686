/*
 * Loads the saved play queue and the user's play config off the UI thread, then picks the current
 * song for MainActivity's app state. onPostExecute calls onInitFinished, which does nothing here.
 */
package wk.music.activity;

import android.os.AsyncTask;

import wk.music.bean.MusicInfo;
import wk.music.dao.PlayConfigInfoDao;

class InitPlayerTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;

    InitPlayerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return initPlayer(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onInitFinished(result);
    }

    protected Void initPlayer(Void... params) {
        activity.mApp.setMusicList(activity.logicWkMusicPlayer.getPlayList());
        activity.mApp.playConfig = activity.logicWkMusicPlayer.getPlayConfig(activity.mApp.getUserVo().getAccount());
        if (activity.mApp.getMusicList() != null && activity.mApp.getMusicList().size() > 0) {
            // A stored index past the end of the queue, such as index 5 with 3 songs, is reset to
            // 0 and saved, and the first song becomes current. An empty or null queue leaves
            // currentMusic as it was.
            if (activity.mApp.playConfig.getPlayingIndex() >= activity.mApp.getMusicList().size()) {
                activity.mApp.playConfig.setPlayingIndex(0);
                PlayConfigInfoDao.getInstance(activity.mContext).updateData();
                activity.mApp.currentMusic = activity.mApp.getMusicList().get(0);
            } else {
                activity.mApp.currentMusic = activity.mApp.getMusicList()
                        .get(activity.mApp.playConfig.getPlayingIndex());
            }
        }
        return null;
    }

    protected void onInitFinished(Void result) {
    }
}
