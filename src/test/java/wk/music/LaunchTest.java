/*
 * Runs the app's start as a user would against the stub server from Run. It reaches each screen
 * through the activity started before it, and checks the preferences, database rows and server
 * call counts that result. launch marks Wi-Fi connected, starts the launch intent's activity and
 * broadcasts a connectivity change. home adds a wait for the visitor account, then opens
 * MainActivity and waits for 10 feed items. The server is shared by all tests: calls counts
 * requests by name, failing makes a name fail, and seed holds served data. So tests measure counts
 * against a baseline and undo failing and seed changes in finally blocks.
 */
package wk.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import wk.frame.base.PrefsStore;
import wk.frame.view.widget.WgSetting;
import wk.music.activity.MainActivity;
import wk.music.activity.StartActivity;
import wk.music.activity.WelcomeActivity;
import wk.music.dao.DataCacheInfoDAO;
import wk.music.dao.UserVoInfoDAO;
import wk.music.global.App;

/**
 * The start: the launcher the manifest names, driven as a user would against the stub server,
 * with a screenshot of each screen under target/screens/. README: mvn -B -q test -Dtest=LaunchTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    private App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity of the manifest with the Wi-Fi network up. */
    private Activity launch() throws Exception {
        Context ctx = app();
        // Set before the activity is built, so the start screen already sees a connected Wi-Fi
        // network.
        Shadows.shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity start = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
        // The broadcast comes after setup, so any receiver registered while the activity started
        // gets the connectivity change.
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return start;
    }

    /** Home, opened once the visitor account exists (as on any later start). */
    private MainActivity home() throws Exception {
        launch();
        // The result of this wait is not checked; home relies on the feed assert that follows.
        Run.await(() -> app().getUserVo().getAccount() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Run.await(() -> feedCount(main) == 10));
        return main;
    }

    private int feedCount(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.fm_wk_music_main_push_lv);
        // Header rows are subtracted so that only feed items count; a missing list or adapter
        // counts as 0.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void firstLaunchGoesThroughWelcomeToHomeAndSecondLaunchStraightHome() throws Exception {
        // visitorLogin calls made by earlier tests form the baseline, since the server is shared.
        int visitors = Run.server().calls.getOrDefault("visitorLogin", 0);
        Activity start = launch();
        assertTrue(start instanceof StartActivity);
        assertTrue("visitor registered", Run.await(() -> app().getUserVo().getAccount() != null));
        Run.shot(start, "1-start");
        Run.idle(2200); // the splash fade
        WelcomeActivity welcome = Run.next(start);
        assertNotNull("first use opens the guide", welcome);
        Run.shot(welcome, "2-welcome");
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.a_welcome_viewpager);
        // Tapping the first guide page turns the pager to page 1.
        pager.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        welcome.findViewById(R.id.a_welcome_in).performClick();
        MainActivity main = Run.next(welcome);
        assertNotNull("enter opens home", main);
        assertTrue(Run.await(() -> feedCount(main) == 10));
        Run.shot(main, "3-home-hot");
        main.findViewById(R.id.wk_music_main_zone_btn).performClick();
        assertTrue("the topics that have articles", Run.await(() -> {
            ListView zone = (ListView) main.findViewById(R.id.fm_wk_music_main_zone_lv);
            // Header and footer rows are left out, and 3 topic rows are expected.
            return zone != null && zone.getAdapter() != null
                    && zone.getAdapter().getCount() - zone.getHeaderViewsCount() - zone.getFooterViewsCount() == 3;
        }));
        Run.shot(main, "4-home-zone");
        Run.idle(400);
        main.findViewById(R.id.wk_music_main_my_btn).performClick();
        Run.idle(500);
        Run.shot(main, "5-home-my");

        // After the first run SP005 is false, SP006 holds the installed versionCode and SP002 the
        // visitor account. Each default (true, 0, "") differs from the expected value, so an
        // absent key fails its check.
        PrefsStore prefs = PrefsStore.getInstance(app());
        assertFalse(prefs.getBoolean("SP005", true));
        assertEquals(app().getPackageInfo().versionCode, prefs.getInt("SP006", 0));
        String account = app().getUserVo().getAccount();
        assertEquals(account, prefs.getString("SP002", ""));
        // The same account is also stored in the user table and found by getLastLoginUser.
        assertEquals(account, UserVoInfoDAO.getInstance(app()).getLastLoginUser(account).getAccount());

        // The in-memory user is emptied first, so the account that comes back must come from
        // storage.
        app().setUserVo(new wk.music.bean.UserVoInfo());
        app().onCreate(); // a restart restores the stored visitor
        assertTrue(Run.await(() -> account.equals(app().getUserVo().getAccount())));

        Activity again = launch();
        Run.idle(2200);
        assertTrue("second launch goes home", Run.next(again) instanceof MainActivity);
        // Exactly one visitorLogin more than the baseline, so the second launch reused the stored
        // account.
        assertEquals("no second registration", visitors + 1, (int) Run.server().calls.get("visitorLogin"));
    }

    @Test
    public void visitorRegistrationIsRetriedTenTimes() throws Exception {
        int before = Run.server().calls.getOrDefault("visitorLogin", 0);
        // Every visitorLogin request fails while the name is in failing; the finally block removes
        // it for the other tests.
        Run.server().failing.add("visitorLogin");
        try {
            launch();
            // The first try plus 10 retries gives before + 11; the extra idle after it shows that
            // no twelfth call follows.
            Run.await(() -> Run.server().calls.get("visitorLogin") >= before + 11);
            Run.idle(1000);
            assertEquals("first try and ten retries", before + 11, (int) Run.server().calls.get("visitorLogin"));
            // With every try failed, no account is set.
            assertNull(app().getUserVo().getAccount());
        } finally {
            Run.server().failing.remove("visitorLogin");
        }
    }

    @Test
    public void hotFeedPagesRefreshesAndShowsItsCacheFirst() throws Exception {
        MainActivity main = home();
        // Page 1 of the hot feed has been cached under type 0 for this account.
        assertNotNull(DataCacheInfoDAO.getInstance(app()).getCacheByType(0, app().getUserVo().getAccount()));
        wk.frame.view.refreshView.PullToRefreshView body =
                (wk.frame.view.refreshView.PullToRefreshView) main.findViewById(R.id.fm_wk_music_main_push_body);
        ((wk.music.activity.PushFragment) main.getSupportFragmentManager().getFragments().get(0)).onFooterRefresh(body);
        assertTrue("the second page follows", Run.await(() -> feedCount(main) == 14));
        // headerRefreshing fires the header listener as a pull would, reloading page 1 so that 10
        // items replace the 14.
        body.headerRefreshing();
        assertTrue("a refresh starts again from page 1", Run.await(() -> feedCount(main) == 10));

        Run.server().failing.add("homeArticlePage");
        try {
            // A new MainActivity opened while homeArticlePage fails can fill its list only from
            // the cache.
            MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue("the cached page shows without the server", Run.await(() -> feedCount(next) == 10));
        } finally {
            Run.server().failing.remove("homeArticlePage");
        }
    }

    @Test
    public void secondTapOnHotScrollsToTopAndRefreshes() throws Exception {
        MainActivity main = home();
        Run.idle(400);
        // The baseline is taken after the first load has settled, so only the request caused by
        // the taps is counted.
        int before = Run.server().calls.get("homeArticlePage");
        main.findViewById(R.id.wk_music_main_hot_btn).performClick();
        // Two taps on hot while it is already shown; exactly one new homeArticlePage request is
        // expected.
        main.findViewById(R.id.wk_music_main_hot_btn).performClick();
        assertTrue(Run.await(() -> Run.server().calls.get("homeArticlePage") == before + 1));
        Run.idle(400);
        main.findViewById(R.id.wk_music_main_my_btn).performClick();
        Run.idle(300);
        WgSetting account = (WgSetting) main.findViewById(R.id.fm_wk_music_account);
        // The account row is shown on the my tab for a visitor.
        assertTrue(account.isShown());
        account.performClick();
        assertEquals("a visitor signs in first", "wk.music.activity.login.LoginActivity",
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateDialogOnlyForANewerVersion() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the version request time to return before checking that no dialog is up.
        Run.idle(1500);
        assertNull("same version: silent", ShadowAlertDialog.getLatestAlertDialog());
        // Raising the served versionCode to 99, above the installed one, makes the next
        // MainActivity offer an update; the finally block sets it back to 1.
        Run.server().seed.getAsJsonObject("version").addProperty("versionCode", 99);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(Run.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("版本更新", Shadows.shadowOf(dialog).getTitle().toString());
        } finally {
            Run.server().seed.getAsJsonObject("version").addProperty("versionCode", 1);
        }
    }
}
