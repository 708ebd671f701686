/*
 * Runs the music-list DAO's current-list initialisation on an AsyncTask worker thread, so starting
 * it with execute() keeps the main thread free; it returns no result.
 */
package wk.music.activity.player;

import android.os.AsyncTask;

import wk.music.dao.MusicListInfoDao;

/**
 * @Description 初始化当前播放列表
 */
class InitCurListTask extends AsyncTask<Void, Void, Void> {
    final MusicPlayerMainActivity activity;

    InitCurListTask(MusicPlayerMainActivity activity) {
        this.activity = activity;
    }

    protected Void loadCurList(Void... params) {
        MusicListInfoDao.getInstance(activity.mContext).initCurList();
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadCurList(params);
    }
}
