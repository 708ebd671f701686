/*
 * Robolectric tests for the music player's rules: how the play mode cycles, how next and previous
 * step, how pause and resume keep their place, how downloads and seeks behave, how collecting and
 * sharing work, how the recent list is kept, how the media scan filters songs, and how the shared
 * database stays open or closes. Most tests open the home screen with Play.home(), start a plate
 * with Play.playPlate, then act through clicks, broadcasts or logic() calls. Each check compares
 * the in-memory app().playConfig with the copy stored for the current account, read by saved().
 */
package wk.music.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wk.music.player.Play.app;
import static wk.music.player.Play.logic;
import static wk.music.player.Play.playing;

import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;

import wk.frame.base.AppPaths;
import wk.frame.base.PrefsStore;
import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.MainActivity;
import wk.music.activity.StartActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.DownMusicInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.MusicListInfoDao;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;
import wk.music.db.V1DBMng;
import wk.music.global.App;
import wk.music.global.MusicScanner;

/** The rules the player's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
    @After
    public void down() {
        // ShadowView's setting is static and outlives a test, so it is put back after each one.
        ShadowView.setUseRealViewAnimations(false); // as the other tests expect
    }

    @Before
    public void up() {
        // Every test starts from 60000 ms tracks unless it calls Play.device again. The slider
        // test's expected midpoint of about 30000 ms rests on this length.
        Play.device(60000);
    }

    private PlayConfigInfo saved() {
        // Reads the config stored in the database for the logged-in account. A test that compares
        // it with app().playConfig proves the change was written, not only held in memory.
        return PlayConfigInfoDao.getInstance(app()).getConfigByUserId(app().getUserVo().getAccount());
    }

    private void click(MusicPlayerMainActivity player, int id) {
        player.findViewById(id).performClick();
        // Lets the work the click posted (toasts, saves) run before the caller asserts.
        Run.idle(100);
    }

    /**
     * Starting from normal mode, each click moves single, random, normal in turn, so three clicks
     * come back to the start. Every step checks both the toast text and the mode stored for the
     * account.
     */
    @Test
    public void theModeCyclesNormalSingleRandomAndIsSaved() {
        Play.home();
        MusicPlayerMainActivity player = Play.playPlate(1, 0);
        String[] hints = {"已切换到单曲循环", "已切换到随机播放", "已切换到顺序循环"};
        int[] modes = {PlayConfigInfo.MODE_SINGLE, PlayConfigInfo.MODE_RANDOM, PlayConfigInfo.MODE_NORMAL};
        for (int i = 0; i < 3; i++) {
            click(player, R.id.a_wk_music_player_main_btn_mode);
            assertEquals(hints[i], ShadowToast.getTextOfLatestToast());
            assertEquals(modes[i], saved().getPlayingMode());
        }
    }

    /**
     * Plate 1 holds six tracks, indices 0 to 5. Previous from 0 wraps to 5, and next from 5 wraps
     * to 0. Single mode keeps index 0 for both directions. Random mode must land on a different
     * index on each of six alternating calls, and the current music must match that index in the
     * list.
     */
    @Test
    public void nextAndPreviousFollowTheMode() {
        Play.home();
        Play.playPlate(1, 0);
        PlayConfigInfo config = app().playConfig;
        logic().playPrevious();
        assertEquals("normal: previous from the first wraps to the last", 5, config.getPlayingIndex());
        logic().playNext();
        assertEquals("normal: next from the last wraps to the first", 0, config.getPlayingIndex());
        // The wrapped index must also reach the stored config, not only the in-memory one.
        assertEquals(0, saved().getPlayingIndex());
        config.setPlayingMode(PlayConfigInfo.MODE_SINGLE);
        logic().playNext();
        logic().playPrevious();
        assertEquals("single: the same track again", 0, config.getPlayingIndex());
        config.setPlayingMode(PlayConfigInfo.MODE_RANDOM);
        for (int i = 0; i < 6; i++) {
            int before = config.getPlayingIndex();
            if (i % 2 == 0) logic().playNext(); else logic().playPrevious();
            assertNotEquals("random: another track", before, config.getPlayingIndex());
            assertEquals(app().getMusicList().get(config.getPlayingIndex()), app().getCurrentMusic());
        }
    }

    @Test
    public void previousWithAnEmptyListPlaysNothing() {
        Play.home();
        app().getMusicList().clear();
        // The broadcast goes straight to the receiver, so the empty-list guard is tested without
        // the player screen's buttons.
        app().sendBroadcast(new Intent("BCR_NOTICE_BACK")); // the notification's previous button
        Run.idle(100);
        assertFalse(playing());
    }

    @Test
    public void aTrackThatEndsGivesWayToTheNextOrInSingleModeComesAgain() {
        // Overrides the 60000 ms set in up(), so a track ends within the test.
        Play.device(2000); // the seed's tracks last two seconds
        Play.home();
        MusicPlayerMainActivity player = Play.playPlate(1, 0);
        // Plate 1 opens on track 4, so track 5 playing means the first track ended and normal mode
        // moved on.
        assertTrue(Run.await(() -> app().getCurrentMusic().getId() == 5 && playing()));
        // One click switches to single mode. The 3000 ms idle that follows is longer than a 2 s
        // track, so track 5 ends at least once and must start again rather than advance.
        click(player, R.id.a_wk_music_player_main_btn_mode);
        Run.idle(3000);
        assertEquals(5, app().getCurrentMusic().getId());
        assertTrue(Run.await(Play::playing));
    }

    @Test
    public void pauseKeepsThePositionAndPlayResumesThereFromTheStoredFile() {
        Play.home();
        MusicPlayerMainActivity player = Play.playPlate(1, 0);
        // After 1500 ms of a 60000 ms track, the paused position should be past 1000 ms.
        Run.idle(1500);
        click(player, R.id.a_wk_music_player_main_btn_play);
        assertFalse(playing());
        int position = app().playConfig.getPlayingPosition();
        assertTrue(position > 1000);
        assertEquals(position, saved().getPlayingPosition());
        click(player, R.id.a_wk_music_player_main_btn_play);
        assertTrue(Run.await(Play::playing));
        // Resume must read the downloaded file for track 4 under musicDir, not the network URL,
        // and must not start before the paused position.
        assertEquals(DataSource.toDataSource(AppPaths.musicDir + "/4"), shadowOf(logic().getPlayer()).getDataSource());
        assertTrue(logic().getPlayer().getCurrentPosition() >= position);
    }

    @Test
    public void aStoredTrackChosenWhileAnotherDownloadsPlaysOn() {
        Play.home();
        Play.playPlate(1, 0);
        // The download record for track 4 shows its file is complete before the test moves on.
        assertTrue(Run.await(() -> DownMusicInfoDAO.getInstance(app()).getById("4") != null));
        Run.server().held.add("5.wav");
        // The finally block removes the hold even when an assertion fails, so the hold never
        // outlives this test.
        try {
            logic().playNext(); // 5 downloads, held after 16 KB
            assertTrue(Run.await(() -> app().getCurrentMusic().getId() == 5 && playing()));
            logic().playPrevious(); // 4 from its stored file
            assertTrue(Run.await(Play::playing));
        } finally {
            Run.server().held.remove("5.wav");
        }
        // By now the held download of 5 can finish. The player must stay on track 4's file and
        // keep playing.
        Run.idle(1000);
        assertTrue("the old download leaves the player alone", playing());
        assertEquals(DataSource.toDataSource(AppPaths.musicDir + "/4"), shadowOf(logic().getPlayer()).getDataSource());
    }

    @Test
    public void aDownloadCancelledBeforeItsThreadRunsFetchesNothing() {
        // The task is built and run directly on the test thread. A cancel before run() must leave
        // no file behind.
        File file = new File(app().getCacheDir(), "5");
        MusicDownloadTask task = new MusicDownloadTask(5, Run.server().base() + "/audio/5.wav", file.getPath(), new BufferedMediaPlayer());
        task.cancel(); // the next track was chosen at once
        task.run();
        assertFalse(file.exists());
    }

    @Test
    public void aTrackSentWithoutItsLengthIsStored() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            // In the JDK's HttpServer, a length of 0 means a chunked body, so the reply carries no
            // Content-Length.
            ex.sendResponseHeaders(200, 0); // no length: chunked
            ex.getResponseBody().write(new byte[20000]);
            ex.close();
        });
        chunked.start();
        File file = new File(app().getCacheDir(), "9");
        try {
            // run() is called on this thread, so the file is complete when it returns. Its length
            // of 20000 shows the download does not depend on a declared length.
            new MusicDownloadTask(9, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/9.wav", file.getPath(), new BufferedMediaPlayer()).run();
        } finally {
            chunked.stop(0);
        }
        assertEquals(20000, file.length());
    }

    @Test
    public void stopBeforeAnyPlayDoesNothing() {
        // Called on the singleton before Play.home(), while no media player exists. It must
        // neither throw nor start playback.
        MusicPlayer.getInstance(app()).stop(); // no player yet
        Play.home();
        assertFalse(playing());
    }

    @Test
    public void theSliderSeeksToWhereTheFingerLifts() {
        Play.home();
        MusicPlayerMainActivity player = Play.playPlate(1, 0);
        Run.idle(600);
        Resources r = player.getResources();
        // The bar's width is the screen width minus the 100px and 40px margins on both sides.
        // Lifting at width / 2 should seek to half of the 60000 ms track.
        int width = App.getGridConfig().getScreenWidth()
                - (r.getDimensionPixelSize(R.dimen.new_100px) + r.getDimensionPixelSize(R.dimen.new_40px)) * 2;
        player.findViewById(R.id.a_wk_music_player_main_progress_bar)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width / 2f, 5, 0));
        Run.idle(100);
        int at = logic().getPlayer().getCurrentPosition();
        // The 29000 to 32000 range leaves room for rounding of the width and the 100 ms played
        // after the seek.
        assertTrue("about half of the minute: " + at, at >= 29000 && at < 32000);
    }

    /**
     * The first click on the header button collects track 4 as type 1, and the second removes it.
     * Both are checked in the database for the current account. The func button must then show the
     * share popup for this track.
     */
    @Test
    public void theHeaderCollectsAndCancelsAndOnlyNetworkSongsAreShared() {
        Play.home();
        MusicPlayerMainActivity player = Play.playPlate(1, 0);
        String account = app().getUserVo().getAccount();
        click(player, R.id.header_bar_right_btn_block);
        assertTrue(Run.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(CollectInfoDAO.getInstance(app()).getCollectInfo(account, "4", 1));
        click(player, R.id.header_bar_right_btn_block);
        assertTrue(Run.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, CollectInfoDAO.getInstance(app()).getCollectInfo(account, "4", 1));
        click(player, R.id.a_wk_music_player_main_btn_func);
        assertTrue("the share menu", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void shareInTheListMenuOfACollectedTrackOpensTheShareMenu() {
        Play.home();
        MusicPlayerMainActivity player = Play.playPlate(1, 0);
        click(player, R.id.header_bar_right_btn_block); // collects 小城故事
        assertTrue(Run.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        ((ViewPager) player.findViewById(R.id.a_wk_music_player_main_body)).setCurrentItem(0);
        Run.idle(600);
        // Row 0's menu, first entry, which the comment marks as share among three entries.
        Play.menu(player, R.id.fm_wk_music_player_lv, 0, 0); // 分享 of [分享, 取消收藏, 删除]
        Run.idle(600);
        GridView menu = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_list);
        // The share popup's grid must list five targets.
        assertEquals("the five share targets", 5, menu.getAdapter().getCount());
    }

    @Test
    public void theRecentListIsRebuiltOnReturnAndRestoredAtTheNextStart() {
        Play.home();
        // Two next clicks from index 0 leave index 2, that is track 9 of plate 2's tracks 7 to 12.
        MusicPlayerMainActivity player = Play.playPlate(2, 0); // 深夜电台: 7 to 12
        click(player, R.id.a_wk_music_player_main_btn_next);
        click(player, R.id.a_wk_music_player_main_btn_next);
        // SP001 holds the id of the saved recent list. A positive value shows the list was
        // written.
        assertTrue(Run.await(() -> PrefsStore.getInstance(app()).getInt("SP001", 0) > 0));
        // Clearing these three fields makes MainActivity rebuild them from storage, as on a fresh
        // start.
        app().setMusicList(null); // a new start of the app
        app().currentMusic = null;
        app().playConfig = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Run.await(() -> app().playConfig != null));
        List<MusicInfo> list = app().getMusicList();
        assertEquals(6, list.size());
        for (int i = 0; i < 6; i++) assertEquals(7 + i, list.get(i).getId());
        // Restored from the saved index 2: 7 + 2 gives 9.
        assertEquals("the saved index", 9, app().getCurrentMusic().getId());
    }

    @Test
    public void theRecentListStoresItsIdsWithoutATrailingComma() {
        Play.home();
        Play.playPlate(1, 0);
        assertTrue(Run.await(() -> PrefsStore.getInstance(app()).getInt("SP001", 0) > 0));
        String ids = MusicListInfoDao.getInstance(app()).get(PrefsStore.getInstance(app()).getInt("SP001", 0)).getIds();
        // With a limit of -1, split keeps trailing empty strings, so "7,8,9,10,11,12," would give
        // 7 parts. Six ids must give exactly 6.
        assertEquals(ids, 6, ids.split(",", -1).length);
    }

    @Test
    public void theScanKeepsSongsOverOneMebibyteAndTenSeconds() {
        // The fourth value of each row is the size and the fifth the duration in ms. Both limits
        // are strict: a at exactly 1 << 20 bytes and c at exactly 10000 ms are dropped, while b at
        // one byte over and d at one ms over are kept, in input order.
        MediaStoreStandIn.install(new Object[]{"a", "A", "/sdcard/a.mp3", 1 << 20, 20000},
                new Object[]{"b", "B", "/sdcard/b.mp3", (1 << 20) + 1, 20000},
                new Object[]{"c", "C", "/sdcard/c.mp3", 2 << 20, 10000},
                new Object[]{"d", "D", "/sdcard/d.mp3", 2 << 20, 10001});
        List<MusicInfo> found = MusicScanner.queryMusic(app(), 0);
        assertEquals(2, found.size());
        assertEquals("b", found.get(0).getMusicName());
        assertEquals("d", found.get(1).getMusicName());
        assertEquals(1, found.get(0).getMusicType());
    }

    @Test
    public void aScannedTitleLosesOnlyItsExtension() {
        // The title has a dot inside it. Only the final ".mp3" may go; cutting at the first dot
        // would leave "Vol".
        MediaStoreStandIn.install(new Object[]{"Vol.1 Shockwave.mp3", "A", "/sdcard/a.mp3", 2 << 20, 20000});
        assertEquals("Vol.1 Shockwave", MusicScanner.queryMusic(app(), 0).get(0).getMusicName());
    }

    @Test
    public void savingAListLeavesTheSharedDatabaseOpenForItsOtherHolders() {
        // This extra hold on the shared database stands for another task using it at the same
        // time.
        SQLiteDatabase held = V1DBMng.getInstance(new V1DBHelper(app())).openDatabase(); // as another task holds it
        MusicInfo song = new Gson().fromJson("{\"musicId\":1,\"musicName\":\"晚风\",\"musicType\":1}", MusicInfo.class);
        MusicInfoDAO.getInstance(app()).insert(1, Collections.singletonList(song));
        assertTrue(held.isOpen());
        // Gives back the hold taken above, so later tests do not start with the database held.
        V1DBMng.getInstance(null).release();
    }

    @Test
    public void lookingUpAnIndexLeavesTheDatabaseToClose() {
        V1DBMng mng = V1DBMng.getInstance(new V1DBHelper(app()));
        // Repeats an open and release pair until that pair alone closes the database, that is
        // until no earlier holder remains.
        assertTrue("no other holder", Run.await(() -> {
            SQLiteDatabase db = mng.openDatabase();
            mng.release();
            return !db.isOpen();
        }));
        // After the lookup, a single open and release must close the database again. This proves
        // the lookup gave back its own hold.
        MusicInfoDAO.getInstance(app()).getIndexById("id", "1");
        SQLiteDatabase db = mng.openDatabase();
        mng.release();
        assertFalse(db.isOpen());
    }

    /**
     * An entity used only by the byte-array test. It maps _id as the key and data as a blob column
     * of t_bin.
     */
    @Table(name = "t_bin")
    public static class Bin {
        @Id
        @Column(name = "_id")
        public Integer _id;
        @Column(name = "data")
        public byte[] data;
    }

    @Test
    public void aByteArrayColumnIsStoredAndReadBack() {
        V1DBMng mng = V1DBMng.getInstance(new V1DBHelper(app()));
        // The table is created by hand before the DAO touches it. The hold is then released.
        mng.openDatabase().execSQL("create table t_bin (_id integer primary key, data blob)");
        mng.release();
        // The empty braces make an anonymous subclass whose generic superclass carries Bin at run
        // time.
        V1DAO<Bin> dao = new V1DAO<Bin>(new V1DBHelper(app())) {};
        Bin bin = new Bin();
        bin.data = new byte[]{1, 2, 3};
        dao.insert(bin);
        assertArrayEquals(new byte[]{1, 2, 3}, dao.find().get(0).data);
    }

    @Test
    public void theNotificationButtonsOpenTheAppWhenNoScreenIsUp() {
        // No activity is set up here, so the broadcast finds no screen. It must open StartActivity
        // and leave playback stopped.
        app().sendBroadcast(new Intent("BCR_NOTICE_NEXT"));
        Run.idle(100);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(playing());
    }

    @Test
    public void thePlayerClosesWithNothingToPlay() {
        Play.home();
        app().getMusicList().clear();
        // The player screen finishes itself during setup when the list it would play is empty.
        assertTrue(Robolectric.buildActivity(MusicPlayerMainActivity.class).setup().get().isFinishing());
    }
}
