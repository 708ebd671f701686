package wk.music.logic;

import wk.frame.base.OnEventListener;
import wk.frame.utils.DateUtil;
import wk.music.bean.DownMusicInfo;
import wk.music.player.MusicDownloadTask;

class PlayerStateListener implements OnEventListener {
    final PlayerLogic player;

    PlayerStateListener(PlayerLogic player) {
        this.player = player;
    }

    @Override
    public void onEvent(int event, Object[] objects) {
        // Every event code is stored on the player before any other handling.
        player.state = event;
        if (event == MusicDownloadTask.STATUS_CANCELLED) {

        } else if (event == MusicDownloadTask.STATUS_PREPARED) {
            // 记录歌曲的本地文件与来源地址
            DownMusicInfo download = new DownMusicInfo();
            download.setDate(DateUtil.getCurrentDataStr());
            // For STATUS_PREPARED, objects holds the id as a Long at [0], the local path at [3] and the
            // URL at [4]. Other types make these casts throw.
            download.setId((Long) objects[0]);
            download.setMusicLocalPath((String) objects[3]);
            download.setMusicUrlPath((String) objects[4]);
            player.downMusicDao.insert(download);
        }
    }
}
