package wk.music.activity.player;

import android.os.AsyncTask;

import java.util.List;

import wk.music.bean.MusicInfo;
import wk.music.dao.MusicListInfoDao;
import wk.music.global.MusicScanner;

/**
 * Rescans local music off the UI thread (as the core MusicScanTask), then starts the path replay.
 */
class MusicScanTask extends AsyncTask<Void, Void, List<MusicInfo>> {
    final MusicScanActivity activity;

    MusicScanTask(MusicScanActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<MusicInfo> doInBackground(Void... params) {
        // Local music and the account's local lists are deleted first, so the result holds only
        // this scan.
        activity.localMusicDao.delAllLocalMusicInfo();
        MusicListInfoDao.getInstance(activity.mContext).delAllLocalMusicListInfo(activity.mApp.getUserVo().getAccount());
        MusicScanner.queryMusic(activity.mContext, 0);
        activity.musicList = activity.localMusicDao.findAllByType(1);
        return activity.musicList;
    }

    @Override
    protected void onPostExecute(List<MusicInfo> result) {
        activity.dismissProcessBar();
        if (activity.musicList != null) {
            activity.scanIndex = 0;
            activity.handler.sendEmptyMessage(MusicScanActivity.SCAN_NEXT_MSG);
        } else {
            activity.hintText.setText("未找到本地歌曲");
        }
    }
}
