/*
 * Rescans local music. On the worker thread it deletes the stored local songs and the current
 * account's local song lists, runs MusicScanner.queryMusic, and reloads type-1 songs into
 * activity.mList. On the UI thread it hides the progress bar and either starts the handler's scan
 * step or shows the not-found hint.
 */
package wk.music.activity;

import android.os.AsyncTask;

import java.util.List;

import wk.music.bean.MusicInfo;
import wk.music.global.MusicScanner;

class MusicScanTask extends AsyncTask<Void,Void,List<MusicInfo>>{
    final MusicScanActivity activity;

    MusicScanTask(MusicScanActivity musicScanActivity) {
        activity = musicScanActivity;
    }

    //后台获取数据
    protected List<MusicInfo> doInBackground(Void... arg0) {
        activity.musicInfoDAO.delAllLocalMusicInfo();
        activity.musicListInfoDao.delAllLocalMusicListInfo(activity.mApp.getUserVo().getAccount());
        MusicScanner.queryMusic(activity.mContext, 0);
        // onPostExecute checks this field rather than its result argument, so an empty but
        // non-null list still reaches the handler.
        activity.mList = activity.musicInfoDAO.findAllByType(1);
        return activity.mList;
    }

    //维护UI
    protected void onPostExecute(List<MusicInfo> result) {
        activity.dismissProcessBar();
        if (activity.mList != null) {
            activity.scanIndex = 0;
            // SCAN_LOACAL_MUSIC starts the next step from index 0 over the scanned list.
            activity.handler.sendEmptyMessage(MusicScanActivity.SCAN_LOACAL_MUSIC);
        } else {
            activity.vScanHint.setText("未找到本地歌曲");
        }
    }


}
