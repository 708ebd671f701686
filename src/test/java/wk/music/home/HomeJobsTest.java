/*
 * Runs the second splash, the guide, the four-tab home, the update check and the heartbeat in
 * Robolectric against the Run.server() stub, with native graphics so Run.shot can capture screens.
 * Each test starts a screen through start(), which can also bring up a Wi-Fi network. It then
 * waits with Run.await or idles the looper, and checks the started activity, the PrefsStore
 * values, the stored DAO records or the stub's per-call counters. The prefs and stores all live in
 * the single App instance, and each test sets up the flags or records it depends on before
 * starting a screen.
 */
package wk.music.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import wk.frame.base.AppPaths;
import wk.frame.base.PrefsStore;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.StarsListActivity;
import wk.music.activity.WebActivity;
import wk.music.activity.login.StartActivity;
import wk.music.activity.login.WelcomeActivity;
import wk.music.activity.main.MainActivity;
import wk.music.activity.singer.StarMainPageActivity;
import wk.music.bean.MusicInfo;
import wk.music.bean.StartPageInfo;
import wk.music.bean.UserVoInfo;
import wk.music.dao.AppVersionInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.MusicListInfoDao;
import wk.music.dao.UserVoInfoDAO;
import wk.music.db.StartPageStore;
import wk.music.global.App;

/** The second splash, the guide and the four-tab home (issue 9: J9-J11), against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    @BeforeClass
    public static void server() {
        // The stub is started once before any test, so helpers such as calls() can read its
        // counters.
        Run.server();
    }

    static App app() {
        // The cast holds only because the test application is the app's own App class.
        return (App) RuntimeEnvironment.getApplication();
    }

    static PrefsStore prefs() {
        return PrefsStore.getInstance(app());
    }

    /** Starts a screen with the extras its code reads; online, the Wi-Fi network comes up. */
    static <T extends Activity> T start(Class<T> cls, String key, Object[] values, boolean online) {
        // Going online installs a connected Wi-Fi NetworkInfo before the screen is built, so the
        // code that checks connectivity during setup sees a network.
        if (online)
            shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                            true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app(), cls).putExtra("key", key);
        // The values extra is added only when given, so screens that read no array get none.
        if (values != null) intent.putExtra("values", values);
        // setup() moves the screen through create, start and resume before it is returned.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // The connectivity broadcast goes out after setup, so any receiver the screen registered
        // during setup receives it.
        if (online) app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return a;
    }

    static String next(Activity a) {
        // This consumes the next started intent. A second call returns the intent after it, or
        // null when there is none.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    static boolean shown(Activity a, int id) {
        // isShown is true only when the view and all its ancestors are visible. The lookup is
        // checked for null first.
        return a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    static int calls(String name) {
        // Names the stub has never been called with count as 0.
        return Run.server().calls.getOrDefault(name, 0);
    }

    static boolean startPageCached() {
        List<StartPageInfo> pages = StartPageStore.get(app()).getAll();
        // Requires exactly one stored start page and the image file start_page_1.png under the
        // cache path. A second stored page would make this false.
        return pages.size() == 1 && new File(AppPaths.cachePath + "/start_page_1.png").exists();
    }

    @Test
    public void firstLaunchRegistersTheVisitorKeepsTheStartPageAndGoesThroughTheGuide() {
        StartActivity start = start(StartActivity.class, null, null, true);
        // The first launch has no account, so an online start registers a visitor, and the stored
        // account must match it.
        assertTrue("visitor", Run.await(() -> !TextUtils.isEmpty(app().getUserVo().getAccount())));
        assertEquals(app().getUserVo().getAccount(), prefs().getString("SP002", ""));
        assertTrue("start page and image kept for the next launch", Run.await(HomeJobsTest::startPageCached));
        assertEquals(1, prefs().getInt("SP009", 0));
        assertFalse(prefs().getBoolean("SP005", true));
        Run.shot(start, "i9-1-start-first");
        // After the 2200 ms fade, a first launch goes to the guide rather than home.
        Run.idle(2200); // the fade
        assertEquals(WelcomeActivity.class.getName(), next(start));

        WelcomeActivity welcome = start(WelcomeActivity.class, "", null, false);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.a_welcome_viewpager);
        welcome.findViewById(R.id.a_welcome_in).performClick();
        assertNull("enter acts only on page 1", next(welcome));
        // Tapping the first page moves the pager on to index 1. Only then does the enter button
        // act.
        pager.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        Run.idle(500);
        Run.shot(welcome, "i9-2-welcome");
        welcome.findViewById(R.id.a_welcome_in).performClick();
        assertEquals(MainActivity.class.getName(), next(welcome));
    }

    @Test
    public void aLaterLaunchShowsTheStoredStartPageWhoseTapOpensHomeAndThenTheLink() {
        // The first launch downloads and stores the start page. The second launch, offline, has to
        // show it from storage.
        start(StartActivity.class, null, null, false);
        assertTrue(Run.await(HomeJobsTest::startPageCached));
        StartActivity start = start(StartActivity.class, null, null, false);
        ImageView image = (ImageView) start.findViewById(R.id.a_start_bg);
        assertTrue("the stored image shows", Run.await(() -> image.getDrawable() != null));
        Run.shot(start, "i9-3-start-page");
        image.performClick();
        Intent home = shadowOf(start).getNextStartedActivity();
        // The tap opens home with the INTENT_START_LINK key, which defers the link to home.
        assertEquals("INTENT_START_LINK", home.getStringExtra("key"));
        String link = StartPageStore.get(app()).getAll().get(0).getLink();

        // Home is built from that intent. After 1200 ms it starts WebActivity with the stored link
        // as values[1].
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Run.idle(1200);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, ((Object[]) web.getSerializableExtra("values"))[1]);
    }

    @Test
    public void theFlagsDecideGuideOrHomeAndAStoredAccountSkipsTheSplash() {
        // not the first use, another version last recorded: the record is updated and the fade opens home
        prefs().putInt("SP009", 1);
        prefs().putBoolean("SP005", false);
        prefs().putInt("SP016", 7);
        StartActivity start = start(StartActivity.class, null, null, false);
        // The stored 7 is overwritten with 1 during the start, before any idling.
        assertEquals(1, prefs().getInt("SP016", 0));
        Run.idle(2200);
        assertEquals(MainActivity.class.getName(), next(start));

        // With an account stored, the start screen opens home at once, with no fade to wait for,
        // and finishes itself.
        app().setUserVo(new Gson().fromJson("{\"account\":\"10001\"}", UserVoInfo.class));
        StartActivity known = start(StartActivity.class, null, null, false);
        assertEquals(MainActivity.class.getName(), next(known));
        assertTrue(known.isFinishing());
    }

    @Test
    public void homeRestoresThePlayListAndShowsTheFourTabs() {
        // Two songs are built from JSON. Both share musicId 1 and differ only in name.
        List<MusicInfo> songs = new ArrayList<MusicInfo>();
        for (String name : new String[] { "晚风", "远方" })
            songs.add(new Gson().fromJson("{\"musicId\":1,\"musicName\":\"" + name + "\",\"musicType\":1}", MusicInfo.class));
        MusicInfoDAO.getInstance(app()).insert(1, songs);
        app().setMusicList(songs);
        // The list is saved as the current play list. The in-memory list is then cleared, so home
        // must restore it from the database.
        MusicListInfoDao.getInstance(app()).initCurList();
        app().setMusicList(null);

        MainActivity main = start(MainActivity.class, "", null, true);
        // Restoring brings back both songs and makes the first one current.
        assertTrue("restored", Run.await(() -> app().getMusicList().size() == 2
                && "晚风".equals(app().getCurrentMusic().getMusicName())));
        assertTrue(shown(main, R.id.fm_wk_music_main_zone_lv));
        Run.shot(main, "i9-4-home-music");
        main.findViewById(R.id.wk_music_main_recommend_btn).performClick();
        Run.idle(1500);
        assertTrue(shown(main, R.id.fm_wk_music_main_push_lv));
        Run.shot(main, "i9-5-home-recommend");
        main.findViewById(R.id.wk_music_main_star_btn).performClick();
        assertTrue("stars", Run.await(() -> shown(main, R.id.item_stars_block0)));
        Run.idle(500);
        Run.shot(main, "i9-6-home-star");
        main.findViewById(R.id.fm_star_page_signed).findViewById(R.id.block_stars_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(StarsListActivity.class.getName(), more.getComponent().getClassName());
        // The "more" block in the signed section opens the star list with 1 as values[0].
        assertEquals(1, ((Object[]) more.getSerializableExtra("values"))[0]);
        main.findViewById(R.id.fm_star_page_signed).findViewById(R.id.item_stars_block0).performClick();
        assertEquals(StarMainPageActivity.class.getName(), next(main));
        Run.idle(400);
        main.findViewById(R.id.wk_music_main_my_btn).performClick();
        Run.idle(1000);
        assertTrue(shown(main, R.id.fm_wk_music_account));
        Run.shot(main, "i9-7-home-me");
    }

    @Test
    public void aSecondTapWithin300msScrollsTheTabToTheTopInsteadOfSwitching() {
        MainActivity main = start(MainActivity.class, "", null, false);
        Run.idle(1500);
        main.findViewById(R.id.wk_music_main_recommend_btn).performClick();
        Run.idle(1500);
        // The baseline is taken once the recommend tab has finished loading, so a later increase
        // can only come from the scroll to the top.
        int loads = calls("homeArticlePage");
        main.findViewById(R.id.wk_music_main_music_btn).performClick();
        main.findViewById(R.id.wk_music_main_recommend_btn).performClick(); // within 300 ms: no switch
        Run.idle(600);
        // A second tap inside 300 ms leaves the music tab on screen instead of switching.
        assertTrue(shown(main, R.id.fm_wk_music_main_zone_lv));
        // The same double tap makes the recommend tab request its first page again.
        assertTrue("the recommend tab reloads from the top", Run.await(() -> calls("homeArticlePage") > loads));
        Run.idle(400);
        main.findViewById(R.id.wk_music_main_star_btn).performClick();
        main.findViewById(R.id.wk_music_main_my_btn).performClick(); // the me tab always switches
        Run.idle(600);
        assertTrue(shown(main, R.id.fm_wk_music_account));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndTheStoredOneShowsItWithoutAsking() {
        // The stub now offers version 2 with notes separated by '#'. The dialog shows each note on
        // its own line.
        Run.server().release(2, "新功能#修复问题");
        try {
            start(MainActivity.class, "", null, false);
            assertTrue(Run.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("新功能\n修复问题", shadowOf(dialog).getMessage().toString());
            // The offered version is stored, and a later start reads it from this record.
            assertEquals(2L, (long) AppVersionInfoDAO.getInstance(app()).getAppVersionInfo().getVersionCode());
            // Clearing the shadow's dialog record makes the next await see only a dialog from the
            // second start.
            ShadowAlertDialog.reset();
            int asked = calls("getSysVersion");
            start(MainActivity.class, "", null, false);
            assertTrue(Run.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            // The second start shows the stored update without another getSysVersion call.
            assertEquals(asked, calls("getSysVersion"));
        } finally {
            // Version 1 is put back so later tests see no update.
            Run.server().release(1, "当前已是最新版本");
        }
    }

    @Test
    public void tenSecondsInTheHeartbeatStoresTheUserTheServerReturns() throws Exception {
        start(MainActivity.class, "", null, true);
        assertTrue(Run.await(() -> !TextUtils.isEmpty(app().getUserVo().getAccount())));
        String account = app().getUserVo().getAccount();
        // another device renames the account on the server
        new URL(Run.server().base() + "/user/updateNickName.d?account=" + account + "&nickName="
                + URLEncoder.encode("夜航", "UTF-8")).openStream().close();
        int beats = calls("heartbeat");
        // Ten seconds of main-looper time bring exactly one heartbeat, as the count check below
        // confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(Run.await(() -> "夜航".equals(app().getUserVo().getAccountUserVo().getNickName())));
        assertEquals(beats + 1, calls("heartbeat"));
        // The returned user is also written to the stored last-login record for the account.
        assertTrue("stored", Run.await(() -> {
            UserVoInfo stored = UserVoInfoDAO.getInstance(app()).getLastLoginUser(account);
            return stored != null && "夜航".equals(stored.getAccountUserVo().getNickName());
        }));
    }
}
