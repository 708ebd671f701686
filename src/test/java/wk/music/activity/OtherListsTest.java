/*
 * Drives the chart and record lists, a chart's detail pages, the MV list, the web page screen and
 * the collection screen against the test server. Each test checks row counts, titles, started
 * intents and what the app's player holds. Screens are built through start(), which tags the
 * intent and passes any arguments as one values array; list() and title() read views back. Server
 * rows arrive asynchronously, so counts are awaited before taps. Some tests set fields such as
 * page on the activity before calling its loaders or callbacks directly, to reach paging and
 * failure paths.
 */
package wk.music.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import wk.frame.base.BroadcastConstants;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.widget.WgWebKitBase.WgSwipeWebView;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.CollectMusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.SpecialListInfo;
import wk.music.global.App;

/** Record/chart lists, chart detail, MV list and the H5 page (issue 11), against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherListsTest {
    /**
     * Touches the shared server before any test, so it is in place when the first screen loads.
     */
    @BeforeClass
    public static void server() {
        Run.server();
    }

    /**
     * Every intent carries the key extra set to BroadcastConstants.intentTag; values is added only
     * when arguments are given, so a screen started without them sees no values extra. The varargs
     * arrive as an Object[], which putExtra stores as Serializable, and setup() drives the
     * activity through create, start and resume.
     */
    static <T extends android.app.Activity> T start(Class<T> cls, Object... values) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("key", BroadcastConstants.intentTag);
        if (values.length > 0) i.putExtra("values", values);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static String title(android.app.Activity a, int header) {
        // Casts the found view to HeaderBarBase, so an id of any other view type throws
        // ClassCastException.
        return ((HeaderBarBase) a.findViewById(header)).getTitle().getText().toString();
    }

    static ListView list(android.app.Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    @Test
    public void chartListPagesAndOpensDetail() {
        RankingListActivity a = start(RankingListActivity.class, 1);
        ListView lv = list(a, R.id.a_special_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 10));
        assertEquals("榜单", title(a, R.id.a_special_list_header));
        Run.shot(a, "ranking_list");
        // The footer handler is called directly with a null view in place of a drag.
        a.onFooterRefresh(null);
        assertTrue(Run.await(() -> lv.getCount() == 12));
        // Position 11 is the last of the 12 rows, the second row of page two.
        lv.performItemClick(null, 11, 0);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(RankingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("现场榜", ((SpecialListInfo) ((Object[]) next.getSerializableExtra("values"))[0]).getPlateName());
    }

    @Test
    public void recordListAndFailedLoadMore() {
        // Argument 0 selects the record list: 3 rows under its own title.
        RankingListActivity a = start(RankingListActivity.class, 0);
        ListView lv = list(a, R.id.a_special_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 3));
        assertEquals("唱片", title(a, R.id.a_special_list_header));
        // a failed load-more shows the empty view and steps the page back
        a.page = 2;
        a.callBack(1, null, null, -1, null, null, 1211, 200);
        assertEquals(1, a.page);
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
    }

    @Test
    public void chartDetailPlaysAndShowsDetails() {
        App app = (App) RuntimeEnvironment.getApplication();
        for (JsonElement s : Run.server().seed.getAsJsonArray("songs"))
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s.getAsJsonObject().get("musicUrl").getAsString()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The app is given a PlayConfigInfo only when it has none, so an existing config is kept.
        if (app.playConfig == null) app.playConfig = new PlayConfigInfo();
        // Gson parses leniently here, accepting the unquoted keys and single quotes; the header
        // image points at the test server.
        SpecialListInfo chart = new Gson().fromJson("{id:204,plateName:'新歌榜',headImg:'" + Run.server().base() + "/img/r204.png'}", SpecialListInfo.class);
        RankingDetailActivity a = start(RankingDetailActivity.class, chart);
        ListView songs = (ListView) a.findViewById(R.id.fm_ranking_song_lv);
        assertTrue(Run.await(() -> songs.getCount() == 6));
        Run.shot(a, "ranking_detail_songs");
        // The list has 6 rows but the queue later holds 5 songs, so row 0 is not a song. Tapping
        // row 2 plays one song and opens the player; tapping row 0 queues all 5 and starts from
        // the first.
        songs.performItemClick(null, 2, 0);
        assertEquals("海边的风", app.getCurrentMusic().getMusicName());
        assertEquals(MusicPlayerMainActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        songs.performItemClick(null, 0, 0);
        assertEquals(5, app.getMusicList().size());
        assertEquals("晨光", app.getCurrentMusic().getMusicName());

        ((android.support.v4.view.ViewPager) a.findViewById(R.id.a_pages_base_viewpager)).setCurrentItem(1);
        // The intro text comes from the server after the page switch, so it is awaited rather than
        // read at once.
        TextView intro = (TextView) a.findViewById(R.id.fm_ranking_detail_intro);
        assertTrue(Run.await(() -> intro.getText().toString().equals("新歌榜：编辑每周挑选的5首歌。")));
        assertEquals("新歌榜", ((TextView) a.findViewById(R.id.fm_ranking_detail_name)).getText().toString());
        Run.shot(a, "ranking_detail_info");
    }

    @Test
    public void mvListRefreshesLoadsMoreAndOpensArticle() {
        MvListActivity a = start(MvListActivity.class);
        ListView lv = list(a, R.id.a_mv_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 6)); // spacer row + 5 MV articles
        Run.shot(a, "mv_list");
        // Index 0 is the spacer row, so getChildAt(1) is the first article.
        lv.getChildAt(1).performClick();
        assertEquals(WebActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // pull refresh asks for page 1 again (mode 100): the list is replaced, not doubled
        ((wk.frame.view.refreshView.PullToRefreshView) a.findViewById(R.id.a_mv_list_body)).headerRefreshing();
        // A fixed idle is used because the count is the same before and after the refresh; a
        // doubled list would show 11 rows, the spacer plus ten articles.
        Run.idle(1000);
        assertEquals(6, lv.getCount());
        // load more (mode 200) of an empty page keeps the list
        a.page = 2;
        a.loadData();
        Run.idle(1000);
        assertEquals(6, lv.getCount());
    }

    @Test
    public void h5PageLoadsTitlesInterceptsAndGoesBack() {
        String url = Run.server().base() + "/h5/about.html";
        // The screen's values are the url, a header title and share text; with a title present the
        // header is shown.
        H5PageActivity a = start(H5PageActivity.class, url, "关于", "分享的内容");
        WgSwipeWebView swipe = (WgSwipeWebView) a.findViewById(R.id.a_h5_webview);
        ShadowWebView web = Shadows.shadowOf(swipe.getWgWebViewBase());
        assertTrue(Run.await(() -> url.equals(web.getLastLoadedUrl())));
        assertEquals(View.VISIBLE, a.findViewById(R.id.a_h5_header_bar).getVisibility());
        // The chrome client is called by hand because the shadow web view does not fetch or render
        // pages.
        web.getWebChromeClient().onReceivedTitle(swipe.getWgWebViewBase(), "关于我们");
        assertEquals("关于我们", title(a, R.id.a_h5_header_bar));
        Run.shot(a, "h5_page");
        // the share link becomes event 10014 (share menu); other links load in the page
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(swipe.getWgWebViewBase(), "wkmusic://shareArticle"));
        assertNotNull(Shadows.shadowOf(a.getApplication()).getLatestPopupWindow());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(swipe.getWgWebViewBase(), url + "?next"));
        // pull to reload
        swipe.onRefresh(null);
        assertEquals(1, web.getReloadInvocations());
        // back walks the web history first, then leaves
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(url + "?p=2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void h5PageWithoutTitleHidesHeaderAndPull() {
        H5PageActivity a = start(H5PageActivity.class, Run.server().base() + "/h5/policy.html");
        assertEquals(View.GONE, a.findViewById(R.id.a_h5_header_bar).getVisibility());
        assertFalse(a.findViewById(R.id.a_h5_webview).isEnabled());
    }

    @Test
    public void collectedSongsPlayAllOrAloneAndOneWhoseSongIsGoneIsSkipped() {
        App app = (App) RuntimeEnvironment.getApplication();
        if (app.playConfig == null) app.playConfig = new PlayConfigInfo();
        // A provider answers for any data source, so every URL plays as 2000 ms without a per-URL
        // entry.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        CollectionActivity a = start(CollectionActivity.class);
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) a.findViewById(R.id.a_pages_base_viewpager);
        // Item 0 of the pager adapter is the songs fragment; its list and adapter are filled here
        // instead of from the server.
        CollectMusicListFragment f = (CollectMusicListFragment) ((wk.frame.base.pager.FragmentListPagerAdapter) vp.getAdapter()).getItem(0);
        com.google.gson.JsonArray songs = Run.server().seed.getAsJsonArray("songs");
        f.musicList = new java.util.ArrayList<>();
        for (String c : new String[]{"{id:1}", "{id:2,obj:" + songs.get(3) + "}", "{id:3,obj:" + songs.get(8) + "}"})
            f.musicList.add(new Gson().fromJson(c, CollectMusicInfo.class)); // the first one's song is gone
        f.adapter.setMusicList(f.musicList);
        f.adapter.getView(1, null, f.listView); // the gone song's row shows without names
        // Positions follow the list rows: 0 is the play-all row and row k is musicList[k-1], so
        // position 1 is the record without a song and position 3 is the one holding seed song 8.
        f.popupCallback.onEvent(1, new Object[]{0}); // play all
        assertEquals(2, app.getMusicList().size());
        wk.music.logic.PlayerLogic.getInstance(a).playNext(); // 向阳, index 1
        f.popupCallback.onEvent(1, new Object[]{3}); // 向阳 alone, now first
        // Playing a song alone puts it at the front, so the index is 0 although it was 1 after
        // playNext.
        assertEquals(0, app.playConfig.getPlayingIndex());
        f.popupCallback.onEvent(1, new Object[]{1}); // the gone song plays nothing
        assertEquals("向阳", app.getCurrentMusic().getMusicName());
    }

    @Test
    public void collectionsShowSongsSingersAndArticles() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // a newly registered user is signed in, as a login leaves it (whatever the order of the app's
        // loading of the last user), and has collected a song, a singer and an article
        String base = Run.server().base();
        // The \A delimiter makes the Scanner return the whole reply as one token; getString turns
        // the data field into JSON text for Gson.
        String reply = new java.util.Scanner(new java.net.URL(base + "/user/register.d?email=collector@i11.cn&pwd=x").openStream(), "UTF-8").useDelimiter("\\A").next();
        wk.music.bean.UserVoInfo user = new Gson().fromJson(new org.json.JSONObject(reply).getString("data"), wk.music.bean.UserVoInfo.class);
        wk.frame.base.PrefsStore.getInstance(app).putString("SP002", user.getAccount());
        wk.music.dao.UserVoInfoDAO.getInstance(app).insertAccount(user);
        app.setUserVo(user);
        for (String c : new String[]{"type=1&workId=1", "type=2&workId=2", "type=0&workId=101"})
            new java.net.URL(base + "/collect/addCollect.d?userId=" + user.getAccount() + "&" + c).openStream().close();
        CollectionActivity a = start(CollectionActivity.class);
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) a.findViewById(R.id.a_pages_base_viewpager);
        wk.frame.base.pager.FragmentListPagerAdapter pages = (wk.frame.base.pager.FragmentListPagerAdapter) vp.getAdapter();
        ListView songs = ((CollectMusicListFragment) pages.getItem(0)).listView;
        assertTrue(Run.await(() -> songs.getCount() == 2)); // play-all row + 1 song
        Run.shot(a, "collection_songs");
        // The lists of pages 1 and 2 are read after the pager selects them, then awaited because
        // each loads from the server.
        vp.setCurrentItem(1);
        ListView singers = ((CollectSingerListFragment) pages.getItem(1)).listView;
        assertTrue(Run.await(() -> singers.getCount() == 1));
        Run.shot(a, "collection_singers");
        singers.performItemClick(null, 0, 0);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(wk.music.activity.singer.StarMainPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((wk.music.bean.SingerInfo) ((Object[]) next.getSerializableExtra("values"))[0]).getId());
        vp.setCurrentItem(2);
        ListView articles = ((CollectListFragment) pages.getItem(2)).listView;
        assertTrue(Run.await(() -> articles.getCount() == 1));
        Run.shot(a, "collection_articles");
    }
}
