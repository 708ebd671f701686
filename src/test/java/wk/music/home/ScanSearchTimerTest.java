/*
 * Drives three screens end to end under Robolectric: scanning local songs from the media store
 * into a list that plays and deletes, the search screen's three tabs sharing one typed key, and
 * the sleep-timer list that stores the chosen row. Each test starts its screen through shared
 * helpers, acts as the user would by clicking views or building row views from the adapter, then
 * checks the visible text, the app's current song and list, or stored preferences. The scan test
 * also registers a listener on the default event bus around its steps and always unregisters it.
 */
package wk.music.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import de.greenrobot.event.EventBus;
import wk.frame.base.pager.FragmentListPagerAdapter;
import wk.music.player.MediaStoreStandIn;
import wk.frame.bean.EventBase;
import wk.frame.view.dlg.PopupImgMenu;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.SetTimeActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.activity.player.MusicScanActivity;
import wk.music.activity.search.SearchActivity;
import wk.music.logic.PlayerLogic;

/** Local music scan, search and the sleep-timer option (issue 9), other-version screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanSearchTimerTest {

    @BeforeClass
    public static void server() {
        // Run.server() is called only for its side effect here, once before any test in the class,
        // so the server is in place before a screen asks it for anything.
        Run.server();
    }

    /** Whoever listens on the app's event bus. */
    public static class Listener {
        /**
         * Each event overwrites this, so only the latest one is kept; it stays null until the
         * first event arrives, which is what the scan test waits on.
         */
        EventBase last;

        /**
         * The greenrobot event bus finds handlers by this method name and by the parameter type,
         * so the name, the public access and the EventBase parameter must stay as they are or
         * register finds nothing.
         */
        public void onEvent(EventBase e) {
            last = e;
        }
    }

    @Test
    public void scanListsTheLocalSongsAnnouncesItOnTheBusPlaysAndDeletesOne() {
        // Two audio rows, each given as title, artist, path, size in bytes and duration in ms;
        // both are expected to survive the scan, as the count of 2 below shows.
        MediaStoreStandIn.install(new Object[]{"雨夜", "林夏", "/sdcard/Music/yuye.mp3", 4000000, 200000},
                new Object[]{"晨光", "周远", "/sdcard/Music/chenguang.mp3", 3600000, 180000});
        // The play config is set directly from the player logic, because this test opens the scan
        // screen without passing through the home screen.
        HomeJobsTest.app().playConfig = PlayerLogic.getInstance(HomeJobsTest.app()).getPlayConfig("");
        Listener bus = new Listener();
        // Registered before the screen starts so no event from the scan is missed; the finally
        // block removes it so later tests do not keep feeding it.
        EventBus.getDefault().register(bus);
        try {
            MusicScanActivity scan = HomeJobsTest.start(MusicScanActivity.class, "", null, false);
            Run.idle(700);
            TextView hint = (TextView) scan.findViewById(R.id.a_wk_music_scan_hint);
            scan.findViewById(R.id.a_wk_music_scan_local).performClick();
            assertTrue(Run.await(() -> bus.last != null));
            assertEquals(10008, bus.last.what);
            assertEquals("共2首歌", hint.getText().toString());
            ListView list = (ListView) scan.findViewById(R.id.a_wk_music_scan_lv);
            Run.shot(scan, "i9-8-scan");

            // The shadow media player needs media info for a data source before it can prepare it,
            // so both scanned paths get a 180000 ms track before any row is played.
            for (String song : new String[] { "yuye", "chenguang" })
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/" + song + ".mp3"),
                        new ShadowMediaPlayer.MediaInfo(180000, 0));
            // getView with a null convert view builds a fresh row for position 1 instead of
            // relying on what the list has laid out, and clicking it behaves like the user's tap.
            View second = list.getAdapter().getView(1, null, list);
            second.performClick();
            assertEquals(MusicPlayerMainActivity.class.getName(), HomeJobsTest.next(scan));
            assertEquals(((TextView) second.findViewById(R.id.item_music_name)).getText().toString(),
                    HomeJobsTest.app().getCurrentMusic().getMusicName());
            // Playing one song loads the whole scanned list of two as the play list, not just the
            // tapped song.
            assertEquals(2, HomeJobsTest.app().getMusicList().size());

            // Row 0's option button opens a popup menu; item 0 is clicked on it directly, with
            // null views, so only the position matters to the menu.
            View row = list.getAdapter().getView(0, null, list);
            Run.idle(600);
            row.findViewById(R.id.item_music_option).performClick();
            ((PopupImgMenu) shadowOf(HomeJobsTest.app()).getLatestPopupWindow()).onItemClick(null, null, 0, 0);
            // After the delete both the hint and the adapter drop from two songs to one.
            assertEquals("共1首歌", hint.getText().toString());
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            EventBus.getDefault().unregister(bus);
        }
    }

    @Test
    public void theSearchBarTextReachesEveryTabAndItsBackButtonClosesTheScreen() {
        // setup() runs the activity through create, start and resume, so its views and pager
        // adapter exist at once.
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = c.get();
        ViewPager pager = (ViewPager) search.findViewById(R.id.a_search_body);
        FragmentListPagerAdapter tabs = (FragmentListPagerAdapter) pager.getAdapter();
        // The three page titles are concatenated so a single assertion checks all of them and
        // their order.
        assertEquals("单曲文章歌手", "" + tabs.getPageTitle(0) + tabs.getPageTitle(1) + tabs.getPageTitle(2));
        ((EditText) search.findViewById(R.id.search_bar_input)).setText("林夏");
        ((ViewGroup) ((ViewGroup) search.findViewById(R.id.a_search_tab)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The idle gives the pager's fragments time to build their views before each one is read.
        Run.idle(500);
        // Each of the three tab fragments must show the key typed before the tab switch, not only
        // the page now shown.
        for (int i = 0; i < 3; i++)
            assertEquals("林夏", ((TextView) tabs.getItem(i).getView().findViewById(R.id.fm_search_key)).getText().toString());
        Run.shot(search, "i9-9-search");
        search.findViewById(R.id.search_bar_back).performClick();
        assertTrue(search.isFinishing());
        // Destroying the controller ends the activity's lifecycle so it does not linger into the
        // next test.
        c.destroy();
    }

    @Test
    public void aChosenTimeIsStoredAndShownSelectedOnTheNextVisit() {
        SetTimeActivity time = HomeJobsTest.start(SetTimeActivity.class, "", null, false);
        ListView list = (ListView) time.findViewById(R.id.a_set_time_list);
        // The timer screen offers eight choices.
        assertEquals(8, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);
        // The clicked position, 3, is stored as an int under this preference key; the default of 0
        // makes a missing write fail the check.
        assertEquals(3, HomeJobsTest.prefs().getInt("SP011", 0));
        Run.idle(300);
        Run.shot(time, "i9-10-set-time");

        // A second instance reads the stored choice back, so row 3 shows its check mark and row 0
        // keeps its mark invisible rather than gone.
        SetTimeActivity again = HomeJobsTest.start(SetTimeActivity.class, "", null, false);
        ListView list2 = (ListView) again.findViewById(R.id.a_set_time_list);
        assertEquals(View.VISIBLE, list2.getAdapter().getView(3, null, list2).findViewById(R.id.item_time_option_check).getVisibility());
        assertEquals(View.INVISIBLE, list2.getAdapter().getView(0, null, list2).findViewById(R.id.item_time_option_check).getVisibility());
    }
}
