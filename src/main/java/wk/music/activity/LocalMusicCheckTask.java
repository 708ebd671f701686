/*
 * On a background thread, reads stored songs of type 1 through MusicInfoDAO and runs a
 * MusicScanner query when there are none; it returns nothing.
 */
package wk.music.activity;

import android.os.AsyncTask;

import java.util.List;

import wk.music.bean.MusicInfo;
import wk.music.dao.MusicInfoDAO;
import wk.music.global.MusicScanner;

class LocalMusicCheckTask extends AsyncTask<Void, Void, Void> {

    final StartActivity activity;
    
    LocalMusicCheckTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return checkLocalMusic(params);
    }

    /**
     * 检查本地音乐
     * 
     * @param params
     * @return
     */
    protected Void checkLocalMusic(Void... params) {
        List<MusicInfo> listmusic = MusicInfoDAO.getInstance(activity.mContext).findAllByType(
                1);
        // A null list and an empty list both trigger the scan.
        if (listmusic == null || listmusic.size() == 0) {
            MusicScanner.queryMusic(activity.mContext, 0); // 本地音乐查询
        }
        return null;
    }
}
