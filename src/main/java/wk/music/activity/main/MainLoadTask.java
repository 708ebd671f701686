package wk.music.activity.main;

import android.os.AsyncTask;

import wk.music.dao.PlayConfigInfoDao;

/**
 * Restores the saved play list and play config on a worker thread (as the core InitPlayerTask).
 */
class MainLoadTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;

    MainLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.mApp.setMusicList(activity.playerManager.getPlayList());
        activity.mApp.playConfig = activity.playerManager.getPlayConfig(activity.mApp.getUserVo().getAccount());
        // A stored index past the end is reset to 0 and saved.
        if (activity.mApp.getMusicList() != null && activity.mApp.getMusicList().size() > 0) {
            if (activity.mApp.playConfig.getPlayingIndex() >= activity.mApp.getMusicList().size()) {
                activity.mApp.playConfig.setPlayingIndex(0);
                PlayConfigInfoDao.getInstance(activity.mContext).updateData();
            }
            activity.mApp.currentMusic = activity.mApp.getMusicList().get(activity.mApp.playConfig.getPlayingIndex());
        }
        return null;
    }
}
