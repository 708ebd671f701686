/*
 * Drives playback for the app. It holds the BufferedMediaPlayer from MusicPlayer, picks the next
 * or previous track from App's music list and play config, and turns player events into app
 * broadcasts and App's current-music playing flag. playMusic first makes the download database
 * agree with the file on disk, then plays the track, shows the notification through MusicNotice
 * and reports the play through SettingLogic. A finished track advances through onCompletion unless
 * the player is resetting or preparing. Download events from MusicPlayer arrive through
 * PlayerStateListener, which stores the latest event in state and records prepared downloads.
 */
package wk.music.logic;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.module.http.AsyncHttpHelper;
import wk.music.bean.DownMusicInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.MusicListInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.dao.DownMusicInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.MusicListInfoDao;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.dao.SingerInfoDao;
import wk.music.global.App;
import wk.music.player.BufferedMediaPlayer;
import wk.music.player.MusicPlayer;

public class PlayerLogic implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, BufferedMediaPlayer.PlaybackCallback {

    private String TAG = "LogicWkMusicPlayer";
    private static PlayerLogic instance;
    private Context context;
    private App app;
    private MusicInfoDAO musicInfoDao;
    private MusicListInfoDao musicListDao;
    private PlayConfigInfoDao playConfigDao;
    DownMusicInfoDAO downMusicDao;
    private MusicPlayer playerHolder;
    private MusicNotice notice;
    private SettingLogic setting;
    private AsyncHttpHelper listener;
    /**
     * This field is initialised before the constructor body runs, so it is ready for setListener
     * below.
     */
    private OnEventListener playerCallback = new PlayerStateListener(this);
    private BufferedMediaPlayer player;
    /**
     * Holds the last event code from PlayerStateListener. It is package-visible so that listener
     * can write it.
     */
    int state;

    protected PlayerLogic(Context context) {
        this.context = context;
        app = (App) this.context.getApplicationContext();
        musicInfoDao = MusicInfoDAO.getInstance(this.context);
        musicListDao = MusicListInfoDao.getInstance(this.context);
        playConfigDao = PlayConfigInfoDao.getInstance(this.context);
        downMusicDao = DownMusicInfoDAO.getInstance(this.context);
        playerHolder = MusicPlayer.getInstance(context);
        playerHolder.setListener(playerCallback);
        notice = MusicNotice.getInstance(this.context);
        setting = SettingLogic.getInstance(this.context);
        // Registers this object as the callback, completion listener and error listener on the
        // holder's player.
        initPlayer();
    }

    public int getState() {
        return state;
    }


    public MusicPlayer getPlayerHolder() {
        return playerHolder;
    }

    public static PlayerLogic getInstance(Context context) {
        if (instance == null) instance = new PlayerLogic(context);
        return instance;
    }

    public void initPlayer() {
        // The player is fetched only when none is held yet. getPlayer, by contrast, re-reads it
        // from the holder on every call.
        if (player == null) player = playerHolder.getPlayer();
        player.setCallback(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    protected void log(Object obj) {
        if (App.debugMode) {
            Log.i(TAG, TAG + "   " + obj);
            Log.i(App.appTag, TAG + "    " + obj);
        }
    }

    public BufferedMediaPlayer getPlayer() {
        player = playerHolder.getPlayer();
        return player;
    }

    public boolean isPlaying() {
        boolean playing = false;
        // When no player is held, it is fetched and false is returned without asking the new
        // player.
        if (player == null) {
            player = playerHolder.getPlayer();
        } else {
            playing = player.isPlaying();
        }
        return playing;
    }


    /**
     * Returns the played fraction from 0 to 1, for example 30000 of 120000 ms gives 0.25. It
     * returns 0 whenever the player is not playing, including when paused midway.
     */
    public float getProgress() {
        float progress = 0f;
        if (player.isPlaying()) {
            progress = player.getCurrentPosition() / (float) player.getDuration();
        }
        return progress;
    }

    public void playMusic(long musicId, String url, String local, int mode) {
        // 清理数据库与本地文件不一致的下载记录
        DownMusicInfo download = downMusicDao.getById(musicId + "");
        // With no download record, any file at local is treated as incomplete and deleted. With a
        // record whose file is missing, the record is deleted instead. Either way, the record and
        // the file agree before play starts.
        if (download == null) {
            File file = new File(local);
            if (file.exists()) {
                log("删除不完整记录");
                file.delete();
            }
        } else {
            if (!new File(local).exists()) {
                downMusicDao.delete(download.get_id());
            }
        }

        // mode is passed to MusicPlayer unchanged. A result of 1 triggers one extra broadcast, and
        // other results do not.
        int result = playerHolder.play(musicId, url, local, mode);
        if (result == 1) {
            app.sendAppBroadcast("WKMUSICBCR_5", (Object[]) null);
        }
        // The playing flag and the notification are set whatever play returned.
        app.getCurrentMusic().setMusicPlaying(true);
        notice.showNotice(app.getCurrentMusic());
        // The helper is built once, with the activity that is current at the first play, and is
        // reused for every later report.
        if (listener == null) {
            listener = new AsyncHttpHelper(app.getCurrentActivity());
        }
        setting.reportPlay(105, musicId, null, listener, false);
    }

    /**
     * Reads the saved list id from preferences (0 if unset), splits that list's comma-separated
     * ids, and loads each music with its singer. Ids with no music row are skipped, so "4,9" with
     * no row for 9 gives one item. A non-numeric id throws NumberFormatException, and the result
     * is never null.
     */
    public List<MusicInfo> getPlayList() {
        List<MusicInfo> list = null;
        int listId = app.prefs.getInt("SP001", 0);
        MusicListInfo savedList = musicListDao.get(listId);
        if (savedList != null && !TextUtils.isEmpty(savedList.getIds())) {
            list = new ArrayList<MusicInfo>();
            String[] ids = savedList.getIds().split(",");
            MusicInfo data;
            if (ids != null) {
                for (int x = 0; x < ids.length; x++) {
                    data = musicInfoDao.get(Integer.parseInt(ids[x]));
                    if (data != null) {
                        SingerInfoDao dao = SingerInfoDao.getInstance(context);
                        data.setSingerVo(dao.getSingerById(data.getSingerId() + ""));
                        list.add(data);
                    }
                }
            }
        }
        if (list == null) return new ArrayList<MusicInfo>(); else return list;
    }

    public PlayConfigInfo getPlayConfig(String userId) {
        return playConfigDao.getConfigByUserId(userId);
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        app.sendAppBroadcast("WKMUSICBCR_3", (Object[]) null);
        // Returning false makes MediaPlayer also call onCompletion after the error.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completions reported during a reset or prepare do not start another track.
        if (!player.isResetting() && !player.isPreparing())
            playNext();
    }

    @Override
    public void onPause() {
        app.sendAppBroadcast("WKMUSICBCR_4", (Object[]) null);
        app.getCurrentMusic().setMusicPlaying(false);
    }

    @Override
    public void onStop() {
        app.sendAppBroadcast("WKMUSICBCR_3", (Object[]) null);
        app.getCurrentMusic().setMusicPlaying(false);
    }

    @Override
    public void onStart() {
        app.sendAppBroadcast("WKMUSICBCR_2", (Object[]) null);
        app.getCurrentMusic().setMusicPlaying(true);
    }


    /**
     * In normal mode the index steps forward and wraps, so index 4 of 5 becomes 0. In random mode,
     * a list of more than one track draws an index different from the current one, and a shorter
     * list gives 0. In any other mode the index stays the same, so the same track restarts.
     */
    public void playNext() {
        log("playNext in");
        if (app.playConfig.getPlayingMode() == PlayConfigInfo.MODE_NORMAL) {
            app.playConfig.setPlayingIndex(app.playConfig.getPlayingIndex() + 1);
            if (app.playConfig.getPlayingIndex() >= app.getMusicList().size())
                app.playConfig.setPlayingIndex(0);
        } else if (app.playConfig.getPlayingMode() == PlayConfigInfo.MODE_RANDOM) {
            int newIndex = 0;
            if (app.getMusicList().size() > 1) {
                Random r = new Random();
                newIndex = r.nextInt(app.getMusicList().size());
                while (newIndex == app.playConfig.getPlayingIndex() && app.getMusicList().size() > 1)
                    newIndex = r.nextInt(app.getMusicList().size());
            }
            app.playConfig.setPlayingIndex(newIndex);
        } else if (app.playConfig.getPlayingMode() == PlayConfigInfo.MODE_RANDOM) {
        }
        // The position is reset so the chosen track starts from the beginning.
        app.playConfig.setPlayingPosition(0);
        // With an empty list the index ends at 0 and this check fails, so nothing plays.
        if (app.playConfig.getPlayingIndex() < app.getMusicList().size()) {
            app.currentMusic = app.getMusicList().get(app.playConfig.getPlayingIndex());
            // The config is saved before playing, so the new index and zero position persist.
            playConfigDao.updateData(app.playConfig);
            // The local path is musicDir plus the music id, which is the file playMusic checks
            // against the download records.
            instance.playMusic(app.getCurrentMusic().getId(), app.getCurrentMusic().getMusicUrl(), AppPaths.musicDir + "/" + app.getCurrentMusic().getId(), 0);
        }
    }

    /**
     * In normal mode the index steps back and wraps to the last track, so index 0 of 5 becomes 4.
     * The random mode and other modes behave as in playNext.
     */
    public void playPrevious() {
        if (app.playConfig.getPlayingMode() == PlayConfigInfo.MODE_NORMAL) {
            app.playConfig.setPlayingIndex(app.playConfig.getPlayingIndex() - 1);
            if (app.playConfig.getPlayingIndex() < 0)
                app.playConfig.setPlayingIndex(app.getMusicList().size() - 1);
        } else if (app.playConfig.getPlayingMode() == PlayConfigInfo.MODE_RANDOM) {
            int newIndex = 0;
            if (app.getMusicList().size() > 1) {
                Random r = new Random();
                newIndex = r.nextInt(app.getMusicList().size());
                while (newIndex == app.playConfig.getPlayingIndex())
                    newIndex = r.nextInt(app.getMusicList().size());
            }
            app.playConfig.setPlayingIndex(newIndex);
        } else if (app.playConfig.getPlayingMode() == PlayConfigInfo.MODE_RANDOM) {

        }
        app.playConfig.setPlayingPosition(0);
        // As in playNext, an empty list plays nothing.
        if (app.playConfig.getPlayingIndex() >= 0 && app.playConfig.getPlayingIndex() < app.getMusicList().size()) {
            app.currentMusic = app.getMusicList().get(app.playConfig.getPlayingIndex());
            playConfigDao.updateData(app.playConfig);
            instance.playMusic(app.getCurrentMusic().getId(), app.getCurrentMusic().getMusicUrl(), AppPaths.musicDir + "/" + app.getCurrentMusic().getId(), 0);
        }
    }

}
