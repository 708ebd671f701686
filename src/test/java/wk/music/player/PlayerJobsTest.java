/*
 * Exercises the player as a user does: playing a playlist from home, its download and report to
 * the server, the service's notification buttons, the player's list and cover pages, recently
 * played and local music, and the reactions to a phone call and to a switch onto mobile data.
 * Before each test every media source is made a 60-second track and a receiver records the value
 * carried by each app-wide player broadcast into a shared list. Tests reach the home screen and a
 * playing playlist through Play's helpers, then poll with Run.await until the app's current song,
 * play state or screens match. Server switches that fail or hold a file are always undone in
 * finally blocks.
 */
package wk.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wk.music.player.Play.app;
import static wk.music.player.Play.logic;
import static wk.music.player.Play.playing;
import static wk.music.player.Play.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wk.frame.base.AppPaths;
import wk.frame.base.BroadcastConstants;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.CurMusicActivity;
import wk.music.activity.MainActivity;
import wk.music.activity.MusicScanActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AdapterMusic;
import wk.music.dao.DownMusicInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.service.ServiceMusicMng;
import wk.music.view.layout.HeaderBar;
import wk.stub.StubServer;

/** The player's jobs as a user does them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerJobsTest {
    /**
     * Filled in arrival order by the receiver registered before each test; tests check membership
     * and some clear it first so only broadcasts sent afterwards count.
     */
    final List<String> heard = new ArrayList<>();

    @After
    public void down() {
        // Play.device turns real view animations on for the cover's turning; turning them off
        // after each test restores the default.
        ShadowView.setUseRealViewAnimations(false); // as the other tests expect
    }

    @Before
    public void up() {
        Play.device(60000);
        // The same BroadcastConstants.intentTag value is both the filtered action and the extra
        // key whose value is recorded.
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra(BroadcastConstants.intentTag));
            }
        }, new IntentFilter(BroadcastConstants.intentTag));
    }

    @Test
    public void playATrackStreamsItIntoTheMusicFolderAndReportsIt() {
        Play.home();
        // The count is read before playing, defaulting to 0 when the track was never reported, so
        // the check below demands exactly one new report.
        int reports = Run.server().playReports.getOrDefault("4", 0);
        MusicPlayerMainActivity player = Play.playPlate(1, 0); // 清晨歌单 plays from 小城故事 (4)
        assertEquals("小城故事", app().getCurrentMusic().getMusicName());
        // Streaming ends with a download record for track 4 and a 32044-byte file named by the id
        // in the music folder.
        assertTrue(Run.await(() -> DownMusicInfoDAO.getInstance(app()).getById("4") != null));
        assertEquals(32044, new File(AppPaths.musicDir, "4").length());
        assertTrue(Run.await(() -> Run.server().playReports.getOrDefault("4", 0) == reports + 1));
        assertTrue(heard.contains("WKMUSICBCR_5") && heard.contains("WKMUSICBCR_2"));
        Run.idle(1500);
        Run.shot(player, "player-cover");
        assertEquals("林夏", text(player, R.id.a_wk_music_player_main_singer_name));
        player.findViewById(R.id.a_wk_music_player_main_btn_play).performClick(); // pause
        Run.idle(100);
        assertTrue(heard.contains("WKMUSICBCR_4"));
        player.findViewById(R.id.a_wk_music_player_main_btn_play).performClick(); // the stored file plays
        assertTrue(Run.await(Play::playing));
        // The resumed play reads the stored file, so the shadow player's data source is the local
        // path rather than the server address.
        assertEquals(DataSource.toDataSource(AppPaths.musicDir + "/4"), shadowOf(logic().getPlayer()).getDataSource());

        // a track whose file the server lacks, and the device's player fails on its address too
        Run.server().failing.add("5.wav");
        // Registering an exception for that address makes the shadow player throw an IOException
        // when the track's address is set on it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Run.server().base() + "/audio/5.wav"), new IOException("404"));
        try {
            player.findViewById(R.id.a_wk_music_player_main_btn_next).performClick();
            // On the failing track playback stops while it stays the current song; a second next
            // moves on to the following track and plays it.
            assertTrue("the last track stops and nothing plays", Run.await(() -> !playing()));
            assertEquals("雨后", app().getCurrentMusic().getMusicName());
            player.findViewById(R.id.a_wk_music_player_main_btn_next).performClick();
            assertTrue(Run.await(Play::playing));
            assertEquals("远方来信", app().getCurrentMusic().getMusicName());
        } finally {
            // Removed in finally so later tests get the file even if an assertion above fails.
            Run.server().failing.remove("5.wav");
        }
    }

    /**
     * Reads notification 1231 and inflates its remote views into a new frame, so each call yields
     * a fresh view for the latest notification; it returns null once the notification is
     * cancelled.
     */
    private View notice() {
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1231);
        return n == null ? null : n.contentView.apply(app(), new FrameLayout(app()));
    }

    @Test
    public void theServiceHoldsThePlayerAndTheNotificationButtonsDriveIt() throws Exception {
        // App start has queued a start of the music service; Robolectric does not run it, so the
        // test builds the service from that very intent and delivers a start command with flags 0
        // and start id 1.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(ServiceMusicMng.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ServiceMusicMng.class, started).create().startCommand(0, 1); // as the system starts it
        Play.home();
        Play.playPlate(1, 0);
        assertTrue("the cover is fetched for it", Run.await(() -> new File(AppPaths.imageDir, "4").exists()));
        Run.idle(300);
        assertEquals("小城故事", ((TextView) notice().findViewById(R.id.notice_music_name)).getText().toString());
        // A plain activity hosts the inflated notification view so it can be drawn for the
        // screenshot.
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        shown.setContentView(notice());
        Run.shot(shown, "notification");

        // Next moves from track 4 to 5, back returns to 4, and the play button toggles pause and
        // play; each click goes on a freshly inflated notification view.
        notice().findViewById(R.id.notice_music_mng_next).performClick();
        assertTrue(Run.await(() -> app().getCurrentMusic().getId() == 5 && playing()));
        notice().findViewById(R.id.notice_music_mng_back).performClick();
        assertTrue(Run.await(() -> app().getCurrentMusic().getId() == 4 && playing()));
        notice().findViewById(R.id.notice_music_mng_play).performClick();
        assertTrue(Run.await(() -> !playing()));
        notice().findViewById(R.id.notice_music_mng_play).performClick();
        assertTrue(Run.await(Play::playing));
        // Clearing first means the next started activity seen can only come from the
        // notification's content intent.
        shadowOf(app()).clearNextStartedActivities();
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1231).contentIntent.send();
        assertTrue("the body opens the player", Run.await(() -> {
            Intent i = shadowOf(app()).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(MusicPlayerMainActivity.class.getName());
        }));
        // The exit button both stops playback and cancels the notification, so notice() returns
        // null.
        notice().findViewById(R.id.notice_music_mng_exit).performClick();
        assertTrue(Run.await(() -> !playing() && notice() == null));
    }

    @Test
    public void thePlayerShowsTheListAndTheCoverAndStepsThroughTheTracks() {
        Play.home();
        MusicPlayerMainActivity player = Play.playPlate(1, 0);
        ViewPager pager = (ViewPager) player.findViewById(R.id.a_wk_music_player_main_body);
        assertEquals("the cover first", 1, pager.getCurrentItem());
        ImageView bg = (ImageView) player.findViewById(R.id.a_wk_music_player_main_bg);
        String img = app().getCurrentMusic().getMusicImgUrl(); // the stub's cover: one colour, the same when blurred
        // The colour comes from the cover file name after the last slash; OR-ing 0xff000000 sets
        // full alpha, since getPixel returns ARGB, so an RGB value of 0x336699 is compared as
        // 0xff336699.
        int colour = 0xff000000 | StubServer.colour(img.substring(img.lastIndexOf('/') + 1));
        assertTrue("the blurred cover behind", Run.await(() -> bg.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) bg.getDrawable()).getBitmap().getPixel(32, 32) == colour));
        // Page 0 holds the track list, which needs an idle to be built after the switch.
        pager.setCurrentItem(0);
        Run.idle(600);
        ListView list = (ListView) player.findViewById(R.id.fm_wk_music_player_lv);
        assertEquals(6, list.getAdapter().getCount());
        Run.shot(player, "player-list");
        // The list rows run from track 4 onward, so row 2 is track 6; next then gives 7, and back
        // twice returns to 5.
        Play.tap(player, R.id.fm_wk_music_player_lv, 2);
        assertTrue(Run.await(() -> app().getCurrentMusic().getId() == 6 && playing()));
        player.findViewById(R.id.a_wk_music_player_main_btn_next).performClick();
        assertTrue(Run.await(() -> app().getCurrentMusic().getId() == 7 && playing()));
        player.findViewById(R.id.a_wk_music_player_main_btn_back).performClick();
        player.findViewById(R.id.a_wk_music_player_main_btn_back).performClick();
        assertTrue(Run.await(() -> app().getCurrentMusic().getId() == 5 && playing()));
        Run.idle(1600);
        assertEquals("雨后", ((HeaderBar) player.findViewById(R.id.a_wk_music_player_main_header_bar)).getTitle().getText().toString());
        assertEquals("the 500 ms progress", "00:01", text(player, R.id.a_wk_music_player_main_progress_cur_time));
    }

    @Test
    public void theCoverTurnsAgainWhenAStoppedTrackPlaysAgain() {
        Play.home();
        MusicPlayerMainActivity player = Play.playPlate(1, 0);
        View cover = player.findViewById(R.id.fm_wk_music_main_cover_iv);
        Run.idle(1500);
        Animation turn = cover.getAnimation();
        assertNotNull("the cover turns", turn);
        turn.getTransformation(SystemClock.uptimeMillis(), new Transformation()); // two frames, as the screen draws them
        Run.idle(500);
        turn.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)); // a call stops the music
        // The call stops playback and also clears the cover's animation.
        assertTrue(Run.await(() -> !playing() && cover.getAnimation() == null));
        player.findViewById(R.id.a_wk_music_player_main_btn_play).performClick();
        assertTrue(Run.await(Play::playing));
        Run.idle(1000);
        assertNotNull("it turns again", cover.getAnimation());
    }

    @Test
    public void recentlyPlayedListsPlaysRemovesAndCleans() {
        MainActivity main = Play.home();
        Play.playPlate(1, 0);
        main.findViewById(R.id.wk_music_main_my_btn).performClick();
        Run.idle(600);
        main.findViewById(R.id.fm_wk_music_cur_music).performClick();
        CurMusicActivity recent = Run.next(main);
        Run.idle(600);
        ListView lv = (ListView) recent.findViewById(R.id.a_cur_music_lv);
        // Seven rows: the play-all row first, then the six played songs.
        assertEquals("play all and the six songs", 7, lv.getAdapter().getCount());
        Run.shot(recent, "recent");
        View row = lv.getAdapter().getView(1, lv.getChildAt(0), lv); // the play-all row's view, reused
        // A song row built over the recycled play-all view must show its singer and option views
        // again.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_music_singer_name).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_music_option).getVisibility());
        Play.tap(recent, R.id.a_cur_music_lv, 2); // 雨后 (5)
        assertTrue(Run.await(() -> app().getCurrentMusic().getId() == 5 && playing()));
        // Tapping one song makes the play list just that song; tapping play-all on row 0 restores
        // all six, starting from track 4.
        assertEquals(1, app().getMusicList().size());
        assertEquals(MusicPlayerMainActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
        Play.tap(recent, R.id.a_cur_music_lv, 0);
        assertTrue(Run.await(() -> app().getCurrentMusic().getId() == 4 && app().getMusicList().size() == 6));
        // Removing the first song leaves six rows, play-all plus five songs, and five stored
        // network songs.
        Play.menu(recent, R.id.a_cur_music_lv, 1, 0); // 移除
        assertEquals(6, lv.getAdapter().getCount());
        assertEquals(5, MusicInfoDAO.getInstance(app()).findAllCurNetWorkMusic().size());
        // Cleared so that only the broadcast from the clean button is checked below.
        heard.clear();
        recent.findViewById(R.id.a_cur_music_clean).performClick();
        Run.idle(100);
        // The clean button empties every stored network song.
        assertEquals(0, MusicInfoDAO.getInstance(app()).findAllCurNetWorkMusic().size());
        assertTrue(heard.contains("WKMUSICBCR_6"));
    }

    @Test
    public void aClearedPlayListShowsNoRows() {
        Play.home();
        MusicPlayerMainActivity player = Play.playPlate(1, 0);
        ((ViewPager) player.findViewById(R.id.a_wk_music_player_main_body)).setCurrentItem(0);
        Run.idle(600);
        ListView list = (ListView) player.findViewById(R.id.fm_wk_music_player_lv);
        assertTrue(list.getChildCount() > 0);
        ((AdapterMusic) list.getAdapter()).setMusicList(null);
        Run.idle(100);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void localMusicScansTheMediaStorePlaysAndDeletes() {
        MainActivity main = Play.home();
        // Sizes are 3, 5 and 2 MiB and 200 << 10 = 204800 bytes, with durations of 200000, 245000,
        // 3000 and 60000 ms; the scan is expected to list only two of the four rows.
        MediaStoreStandIn.install(new Object[]{"山谷", "阿远", "/sdcard/Music/valley.mp3", 3 << 20, 200000},
                new Object[]{"长街", "白露", "/sdcard/Music/street.mp3", 5 << 20, 245000},
                new Object[]{"提示音", "系统", "/sdcard/Music/ding.mp3", 2 << 20, 3000},
                new Object[]{"短样", "某人", "/sdcard/Music/sample.mp3", 200 << 10, 60000}); // songs copied onto the device
        main.findViewById(R.id.wk_music_main_my_btn).performClick();
        Run.idle(600);
        main.findViewById(R.id.fm_wk_music_my_music).performClick();
        MusicScanActivity scan = Run.next(main);
        Run.idle(600);
        // Before scanning, the hint shows no songs.
        assertEquals("共0首歌", text(scan, R.id.a_wk_music_scan_hint));
        heard.clear();
        scan.findViewById(R.id.a_wk_music_scan_local).performClick();
        assertTrue(Run.await(() -> text(scan, R.id.a_wk_music_scan_hint).equals("共2首歌")));
        assertTrue(heard.contains("WKMUSICBCR_6"));
        Run.shot(scan, "local-music");
        Play.tap(scan, R.id.a_wk_music_scan_lv, 0);
        assertTrue(Run.await(Play::playing));
        String path = app().getCurrentMusic().getMusicUrl();
        assertTrue(path.startsWith("/sdcard/Music/"));
        // A local song plays straight from its file path, with no download step.
        assertEquals("the file plays directly", DataSource.toDataSource(path), shadowOf(logic().getPlayer()).getDataSource());
        MusicPlayerMainActivity player = Run.next(scan);
        // Local songs cannot be shared, so the share button only shows a toast.
        player.findViewById(R.id.a_wk_music_player_main_btn_func).performClick();
        Run.idle(100);
        assertEquals("本地歌曲暂不支持对外分享", ShadowToast.getTextOfLatestToast());
        Run.idle(600);
        Run.shot(player, "player-local");
        // Deleting the row drops the hint to one song; after the idle the My page's count must
        // follow it.
        Play.menu(scan, R.id.a_wk_music_scan_lv, 0, 0); // 删除
        assertEquals("共1首歌", text(scan, R.id.a_wk_music_scan_hint));
        Run.idle(2200);
        TextView count = (TextView) main.findViewById(R.id.fm_wk_music_my_music).findViewById(R.id.wg_setting_sub_title);
        assertEquals("the My page counts follow", "1首", count.getText().toString());
    }

    @Test
    public void aPhoneCallStopsTheMusic() {
        Play.home();
        Play.playPlate(1, 0);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // The call must stop playback and send this broadcast value.
        assertTrue(Run.await(() -> !playing() && heard.contains("WKMUSICBCR_3")));
    }

    @Test
    public void onMobileDataHomeAsksWhileATrackDownloads() {
        Play.home();
        // Holding the file keeps track 4 downloading, so the player state below stays 1.
        Run.server().held.add("4.wav");
        try {
            MusicPlayerMainActivity player = Play.playPlate(1, 0);
            assertEquals("still downloading", 1, logic().getState());
            // Switching to mobile data while downloading pauses play and asks; the negative button
            // carries on playing.
            Play.network(ConnectivityManager.TYPE_MOBILE);
            assertTrue(Run.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertFalse(playing());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 我不在乎
            assertTrue(Run.await(Play::playing));
            // The reset clears the dialog seen so far, so the next check can only pass on a new
            // dialog after going to Wi-Fi and back to mobile.
            ShadowAlertDialog.reset();
            Play.network(ConnectivityManager.TYPE_WIFI);
            Play.network(ConnectivityManager.TYPE_MOBILE);
            assertTrue(Run.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            // The positive button stops playback and closes the player screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 退出播放
            Run.idle(100);
            assertFalse(playing());
            assertTrue("the player closes", player.isFinishing());
        } finally {
            Run.server().held.remove("4.wav");
        }
    }
}
