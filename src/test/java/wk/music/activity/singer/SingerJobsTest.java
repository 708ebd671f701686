/*
 * Exercises the singer screens against the test server: star and singer lists, the star and singer
 * main pages, and the album, song, video and comment lists. It also covers the collect, praise,
 * share and comment actions on them. Before each test, setUp measures the screen, registers the
 * seeded songs with the media player shadow, waits out AsyncTask's serial queue and signs in the
 * account that server() registered. collected() counts a collect both in the app's DAO and on the
 * server, so one number shows whether both sides agree. Failure paths add an endpoint name to the
 * server's failing set and remove it in a finally block.
 */
package wk.music.activity.singer;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import wk.frame.base.BroadcastConstants;
import wk.frame.base.UiUtils;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.AlbumDetailActivity;
import wk.music.activity.StarsListActivity;
import wk.music.bean.MusicTopicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.SingerInfo;
import wk.music.bean.UserVoInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.global.App;
import wk.music.view.item.ItemAlbumH;

/** Singer, star, album, comment, song and video screens (issue 10) against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class SingerJobsTest {
    /**
     * Reassigned in every setUp, because the static helpers menu, shareMenuShown and collected
     * read the application through it.
     */
    static App app;
    /** this class's own account (its collects, praises and comments), registered once */
    static String user;

    @BeforeClass
    public static void server() throws Exception {
        Run.server();
        // Registered only while user is null, so a repeated class setup in the same class loader
        // reuses the account instead of registering the email again.
        if (user == null)
            try (java.io.InputStream in = new java.net.URL(Run.server().base() + "/user/register.d?email=i10fan@example.com&pwd=x&accountUserPo.nickName="
                    + java.net.URLEncoder.encode("歌迷", "UTF-8")).openStream()) {
                // The user is kept as JSON text and turned into a fresh UserVoInfo in each setUp,
                // so one test's changes to the app's user object do not reach the next test.
                user = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, "UTF-8")).getAsJsonObject().get("data").toString();
            }
    }

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // as the launcher does first: the screen is measured and the player config is there
        UiUtils.initScreenMetrics(Robolectric.buildActivity(Activity.class).setup().get());
        if (app.playConfig == null) app.playConfig = new PlayConfigInfo();
        // Without an entry for a seeded musicUrl, setting that source on the shadow media player
        // fails; each gets 2000 ms.
        for (JsonElement s : Run.server().seed.getAsJsonArray("songs"))
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s.getAsJsonObject().get("musicUrl").getAsString()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // the account is signed in, once App's LoadUserTask (first on the serial executor) is done
        try {
            // An empty task is executed and get() blocks on it. execute() uses the serial
            // executor, so every task queued before it has finished by then, and setUserVo below
            // cannot be overwritten by an earlier load.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... v) {
                    return null;
                }
            }.execute().get();
        } catch (Exception e) {
            // get() throws checked exceptions and setUp declares none, so they are wrapped
            // unchecked.
            throw new IllegalStateException(e);
        }
        app.setUserVo(new Gson().fromJson(user, UserVoInfo.class));
    }

    /**
     * Builds a new SingerInfo from the seed on each call, so one test's changes do not leak into
     * another. An id missing from the seed gives null, which a screen then receives as values[0].
     */
    static SingerInfo singer(int id) {
        for (JsonElement s : Run.server().seed.getAsJsonArray("singers"))
            if (s.getAsJsonObject().get("id").getAsInt() == id) return new Gson().fromJson(s, SingerInfo.class);
        return null;
    }

    /**
     * Same contract as the list tests' helper: the key extra is always set, and values only when
     * arguments are given.
     */
    static <T extends Activity> T start(Class<T> cls, Object... values) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("key", BroadcastConstants.intentTag);
        if (values.length > 0) i.putExtra("values", values);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The screen the activity asked for (consumed), and its first value. */
    static Object[] next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is checked once and the next call sees the one after it.
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Object[] values = (Object[]) next.getSerializableExtra("values");
        // An intent without values yields a one-element array holding null, so callers can still
        // index [0].
        return values == null ? new Object[1] : values;
    }

    static String title(Activity a, int header) {
        return ((HeaderBarBase) a.findViewById(header)).getTitle().getText().toString();
    }

    /** Taps item index of the popup menu now showing. */
    static void menu(int index) {
        // Takes the application's latest popup window, asserts it is showing and taps the grid
        // entry at index, passing no view.
        PopupWindow p = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(p.isShowing());
        ((GridView) p.getContentView().findViewById(R.id.grid_list)).performItemClick(null, index, 0);
    }

    static boolean shareMenuShown() {
        PopupWindow p = Shadows.shadowOf(app).getLatestPopupWindow();
        GridView g = (GridView) p.getContentView().findViewById(R.id.grid_list);
        // The share menu is told apart from an item menu by a showing grid of exactly 5 entries.
        return p.isShowing() && g.getAdapter().getCount() == 5;
    }

    /** 2 when the app's record and the server's collect of this kind (1 song, 2 singer) both exist, 0 when neither. */
    static int collected(String workId, int type) {
        String user = app.getUserVo().getAccount();
        int n = CollectInfoDAO.getInstance(app).getCollectInfo(user, workId, type) != null ? 1 : 0;
        // The server map is iterated while synchronized on the server object, so a change made
        // under the same lock cannot interleave with the loop.
        synchronized (Run.server()) {
            for (JsonObject c : Run.server().collects.values())
                if (c.get("userId").getAsString().equals(user) && c.get("type").getAsInt() == type && c.get("workId").getAsString().equals(workId)) n++;
        }
        return n;
    }

    @Test
    public void starsListOpensStarPage() {
        StarsListActivity a = start(StarsListActivity.class, 1);
        ListView lv = (ListView) a.findViewById(R.id.a_special_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 2)); // three signed singers, two cards a row
        assertEquals("星辰签约歌手", title(a, R.id.a_special_list_header));
        Run.shot(a, "i10_stars_list");
        // Row 1, block 0 is the third singer, whose page must open with that singer as values[0].
        lv.getChildAt(1).findViewById(R.id.item_stars_block0).performClick();
        assertEquals("陈默", ((SingerInfo) next(a, StarMainPageActivity.class)[0]).getRealName());
    }

    @Test
    public void columnSingersOpenStarPage() {
        // Seed column 2 is the one the singer list is built from; it shows 4 rows, and tapping row
        // 1 opens the page of singer 2.
        MusicTopicInfo column = new Gson().fromJson(Run.server().seed.getAsJsonArray("columns").get(2), MusicTopicInfo.class);
        SingerListActivity a = start(SingerListActivity.class, column);
        ListView lv = (ListView) a.findViewById(R.id.a_special_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 4));
        assertEquals("音乐人", title(a, R.id.a_special_list_header));
        Run.shot(a, "i10_singer_list");
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        assertEquals(2, ((SingerInfo) next(a, StarMainPageActivity.class)[0]).getId());
    }

    @Test
    public void singerListPullsDownToPageOneAndUpToTheNext() {
        SingerListActivity a = start(SingerListActivity.class, new Gson().fromJson(Run.server().seed.getAsJsonArray("columns").get(2), MusicTopicInfo.class));
        ListView lv = (ListView) a.findViewById(R.id.a_special_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 4));
        // The page number is read through a lambda, since each screen names its field differently.
        pullDownThenAFailingPullUp(a.body, () -> a.page, "singerList", a.emptyView);
        assertEquals(4, lv.getCount());
    }

    /**
     * A pull down lists page 1 again and stops its spinner; a pull up asks for page 2, and when that
     * fails steps back to page 1 and keeps the rows shown (no empty view).
     */
    static void pullDownThenAFailingPullUp(PullToRefreshView body, IntSupplier page, String endpoint, View empty) {
        body.headerRefreshing();
        // page drops to 1 as soon as the pull starts, before any reply.
        assertEquals(1, page.getAsInt());
        View spinner = body.findViewById(wk.frame.ResourceIds.Id2.pull_to_refresh_progress);
        // The header spinner turning GONE marks the refresh reply as handled, so the endpoint is
        // not made to fail before that reply arrives.
        assertTrue(Run.await(() -> spinner.getVisibility() == View.GONE));
        // The endpoint fails only during the pull up; finally removes it even after a failed
        // assertion, so later tests see a working server.
        Run.server().failing.add(endpoint);
        try {
            ((PullToRefreshView.OnFooterRefreshListener) body.getContext()).onFooterRefresh(body);
            // page reads 2 right after the call, before the failed reply steps it back.
            assertEquals(2, page.getAsInt());
            assertTrue(Run.await(() -> page.getAsInt() == 1));
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            Run.server().failing.remove(endpoint);
        }
    }

    /**
     * A praise tap updates the label at once, and the server records the user's praise afterwards.
     * The first collect tap creates both records; the second asks in a dialog before cancelling.
     */
    @Test
    public void starPagePraisesAndCollectsTheSinger() {
        StarMainPageActivity a = start(StarMainPageActivity.class, singer(2));
        ViewPager pager = (ViewPager) a.findViewById(R.id.a_star_main_page_body);
        assertTrue(Run.await(() -> pager.getAdapter().getCount() == 2)); // 歌手资料, 个人作品
        Run.shot(a, "i10_star_main");
        a.findViewById(R.id.singer_bottom_praise).performClick();
        assertEquals("点赞21", ((TextView) a.findViewById(R.id.singer_bottom_praise)).getText().toString());
        // The empty-set default lets the await keep polling while singer 2 has no praises yet,
        // instead of failing on null.
        assertTrue(Run.await(() -> Run.server().praises.getOrDefault("2", java.util.Collections.emptySet()).contains(app.getUserVo().getAccount())));
        a.findViewById(R.id.singer_bottom_collect).performClick();
        assertTrue(Run.await(() -> collected("2", 2) == 2));
        // collected: the second tap asks first, and 确定 cancels (the singer's record, type 2)
        a.findViewById(R.id.singer_bottom_collect).performClick();
        // In this dialog the negative button is the confirming one, so clicking it removes both
        // records.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Run.await(() -> collected("2", 2) == 0));
    }

    @Test
    public void starPagePlaysASongAndOpensTheIntro() {
        StarMainPageActivity a = start(StarMainPageActivity.class, singer(1));
        ViewPager pager = (ViewPager) a.findViewById(R.id.a_star_main_page_body);
        assertTrue(Run.await(() -> pager.getAdapter().getCount() == 2));
        // Page 1 holds the singer's works; the idle gives its list time to lay out before rows are
        // read.
        pager.setCurrentItem(1);
        Run.idle(300);
        Run.shot(a, "i10_star_main_works");
        ListView songs = (ListView) pager.getChildAt(1).findViewById(R.id.fm_singer_page_lv);
        songs.getChildAt(1).performClick();
        assertEquals("小城故事", app.getMusicList().get(0).getMusicName());
        assertEquals("小城故事", app.getCurrentMusic().getMusicName());
        // Consuming the player intent here makes the later next call see the intro screen rather
        // than the player.
        next(a, wk.music.activity.player.MusicPlayerMainActivity.class);
        Run.idle(600);
        songs.getChildAt(2).findViewById(R.id.item_music_option).performClick();
        // Entry 1 of the option menu on song row 2 collects song 9, checked on app and server.
        menu(1); // 收藏
        assertTrue(Run.await(() -> collected("9", 1) == 2));
        a.findViewById(R.id.singer_bottom_share).performClick();
        Run.idle(400);
        assertTrue(shareMenuShown());
        a.findViewById(R.id.singer_cover_introduce).performClick();
        // The intro screen is started with the values array the star page sent, as a real launch
        // would pass them.
        StarIntroduceActivity intro = start(StarIntroduceActivity.class, next(a, StarIntroduceActivity.class));
        assertEquals("林夏，独立音乐人。", ((TextView) intro.findViewById(R.id.a_star_introduce_detail)).getText().toString());
        Run.shot(intro, "i10_star_introduce");
    }

    @Test
    public void singerPageSectionsPlayAndOpenTheirLists() {
        SingerMainPageActivity a = start(SingerMainPageActivity.class, singer(1));
        LinearLayout body = (LinearLayout) a.findViewById(R.id.a_music_item_singer_body_list);
        // Sections sit at even indices, with the cover at 0, songs at 2, albums at 4, MVs at 6 and
        // comments at 8.
        assertTrue(Run.await(() -> body.getChildCount() == 9)); // cover, songs, albums, MVs, comments and gaps
        assertEquals("热门单曲(3)", ((TextView) body.getChildAt(2).findViewById(R.id.item_section_title)).getText().toString());
        assertEquals("最新评论(3)", ((TextView) body.getChildAt(8).findViewById(R.id.item_section_title)).getText().toString());
        Run.shot(a, "i10_singer_main");
        ListView songs = (ListView) body.getChildAt(2).findViewById(R.id.item_section_list);
        songs.getChildAt(0).performClick(); // the first song plays the singer's songs in order
        assertEquals(3, app.getMusicList().size());
        assertEquals("晨光", app.getCurrentMusic().getMusicName());
        // Each started screen is consumed right after its tap, so every later next call checks the
        // screen of its own tap.
        next(a, wk.music.activity.player.MusicPlayerMainActivity.class);
        Run.idle(600);
        songs.getChildAt(2).performClick(); // one song goes first
        assertEquals("向阳", app.getMusicList().get(0).getMusicName());
        assertEquals(3, app.getMusicList().size());
        next(a, wk.music.activity.player.MusicPlayerMainActivity.class);
        a.findViewById(R.id.singer_bottom_praise).performClick();
        assertTrue(Run.await(() -> Run.server().praises.containsKey("1")));
        a.findViewById(R.id.singer_bottom_share).performClick();
        Run.idle(400);
        assertTrue(shareMenuShown());
        body.getChildAt(2).findViewById(R.id.item_section_more).performClick();
        // The song list receives the singer with its 3 songs attached as values[0].
        assertEquals(3, ((SingerInfo) next(a, SingerSongListActivity.class)[0]).getMusicList().size());
        body.getChildAt(6).findViewById(R.id.item_video_list_more).performClick();
        next(a, SingerVideoListActivity.class);
        body.getChildAt(8).findViewById(R.id.item_section_more).performClick();
        next(a, SingerCommentListActivity.class);
        body.getChildAt(0).findViewById(R.id.singer_cover_introduce_layout).performClick();
        // The cover's intro opens a web page whose url, values[1], is the singer h5 page with a
        // query string.
        assertTrue(((String) next(a, wk.music.activity.WebActivity.class)[1]).contains("/h5/singer.html?"));
        a.findViewById(R.id.singer_bottom_comment).performClick();
        next(a, SingerCommentListActivity.class);
    }

    @Test
    public void singerPageShowsTheSingersAlbumsAndATapOpensOne() {
        SingerMainPageActivity a = start(SingerMainPageActivity.class, singer(1));
        LinearLayout body = (LinearLayout) a.findViewById(R.id.a_music_item_singer_body_list);
        assertTrue(Run.await(() -> body.getChildCount() == 9));
        // Two albums fill the first two columns of the first row; the album items are read by
        // position within that row.
        assertEquals("最新专辑(2)", ((TextView) body.getChildAt(4).findViewById(R.id.item_albums_title)).getText().toString());
        LinearLayout row = (LinearLayout) ((LinearLayout) body.getChildAt(4).findViewById(R.id.item_albums_body)).getChildAt(0);
        assertEquals("晨光", ((TextView) row.getChildAt(0).findViewById(R.id.item_album_title)).getText().toString());
        assertEquals("向阳", ((TextView) row.getChildAt(1).findViewById(R.id.item_album_title)).getText().toString());
        assertFalse(row.getChildAt(2) instanceof ItemAlbumH); // the third column stays empty
        ((ScrollView) body.getParent()).scrollTo(0, body.getChildAt(4).getTop());
        Run.shot(a, "i14_singer_albums");
        row.getChildAt(1).performClick();
        // The second album's detail lists one track under its two header rows.
        AlbumDetailActivity d = start(AlbumDetailActivity.class, next(a, AlbumDetailActivity.class));
        ListView tracks = (ListView) d.findViewById(R.id.a_album_detail_lv);
        assertTrue(Run.await(() -> tracks.getCount() == 3)); // cover, 播放全部, its one track
        assertEquals("向阳", title(d, R.id.a_album_detail_header));
    }

    @Test
    public void singerPageSharesASong() {
        SingerMainPageActivity a = start(SingerMainPageActivity.class, singer(1));
        LinearLayout body = (LinearLayout) a.findViewById(R.id.a_music_item_singer_body_list);
        assertTrue(Run.await(() -> body.getChildCount() == 9));
        ((ListView) body.getChildAt(2).findViewById(R.id.item_section_list)).getChildAt(1).findViewById(R.id.item_music_option).performClick();
        menu(0); // 分享
        Run.idle(800);
        assertTrue(shareMenuShown());
    }

    @Test
    public void albumsOpenTheAlbumWhichPlaysAndCollects() {
        // Detail rows are the cover at 0, play all at 1, then tracks. Row 1 queues both tracks
        // from the first; row 3 plays the second alone. Entry 1 of row 3's menu collects song 4,
        // and the same entry then cancels it. Entry 0 on row 2 shares.
        SingerAlbumListActivity a = start(SingerAlbumListActivity.class, singer(1));
        ListView lv = (ListView) a.findViewById(R.id.a_album_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 2));
        Run.shot(a, "i10_album_list");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        AlbumDetailActivity d = start(AlbumDetailActivity.class, next(a, AlbumDetailActivity.class));
        ListView tracks = (ListView) d.findViewById(R.id.a_album_detail_lv);
        assertTrue(Run.await(() -> tracks.getCount() == 4)); // cover, 播放全部, two tracks
        assertEquals("晨光", title(d, R.id.a_album_detail_header));
        Run.shot(d, "i10_album_detail");
        tracks.getChildAt(1).performClick(); // 播放全部
        assertEquals(2, app.getMusicList().size());
        assertEquals("晨光", app.getCurrentMusic().getMusicName());
        next(d, wk.music.activity.player.MusicPlayerMainActivity.class);
        Run.idle(600);
        tracks.getChildAt(3).performClick(); // one track
        assertEquals("小城故事", app.getCurrentMusic().getMusicName());
        Run.idle(600);
        tracks.getChildAt(3).findViewById(R.id.item_music_option).performClick();
        menu(1); // 收藏
        assertTrue(Run.await(() -> collected("4", 1) == 2));
        Run.idle(600);
        tracks.getChildAt(3).findViewById(R.id.item_music_option).performClick();
        menu(1); // 取消收藏
        assertTrue(Run.await(() -> collected("4", 1) == 0));
        Run.idle(600);
        tracks.getChildAt(2).findViewById(R.id.item_music_option).performClick();
        menu(0); // 分享
        Run.idle(800);
        assertTrue(shareMenuShown());
    }

    @Test
    public void aPostedCommentIsShownFirstAndKept() {
        // 苏禾 has no comments yet: the empty view, then the posted comment
        SingerCommentListActivity a = start(SingerCommentListActivity.class, singer(4));
        ListView lv = (ListView) a.findViewById(R.id.a_comment_list_lv);
        assertTrue(Run.await(() -> a.emptyView.getVisibility() == View.VISIBLE));
        ((TextView) a.findViewById(R.id.item_comment_input_edittext)).setText("新歌什么时候出？");
        a.findViewById(R.id.item_comment_input_btn_send).performClick();
        assertEquals(1, lv.getCount());
        assertEquals(View.GONE, a.emptyView.getVisibility());
        assertTrue(Run.await(() -> !Run.server().posted.isEmpty()));
        assertEquals("新歌什么时候出？", Run.server().posted.get(0).get("content").getAsString());
        assertEquals("歌迷", Run.server().posted.get(0).getAsJsonObject("userBasicVo").get("nickName").getAsString());
        Run.idle(300);
        Run.shot(a, "i10_comment_posted");
        // the server lists it from now on, before the older ones
        SingerCommentListActivity again = start(SingerCommentListActivity.class, singer(4));
        ListView lv2 = (ListView) again.findViewById(R.id.a_comment_list_lv);
        // Singer 4 had no comments before, so 1 row means the server now lists the posted one.
        assertTrue(Run.await(() -> lv2.getCount() == 1));
        assertEquals("新歌什么时候出？", ((TextView) lv2.getChildAt(0).findViewById(R.id.item_review_content)).getText().toString());
        SingerCommentListActivity other = start(SingerCommentListActivity.class, singer(1));
        ListView lv3 = (ListView) other.findViewById(R.id.a_comment_list_lv);
        assertTrue(Run.await(() -> lv3.getCount() == 3));
        Run.shot(other, "i10_comment_list");
    }

    @Test
    public void aCommentWithoutItsUserShowsItsText() {
        // Gson leniently parses this comment, which has no userBasicVo. It joins the seed for
        // singer 3 and is removed in finally, so other tests see the seed unchanged.
        JsonObject c = new Gson().fromJson("{singerId:3,content:'无名留言',type:1,createTime:'2016-04-01 08:00:00'}", JsonObject.class);
        Run.server().seed.getAsJsonArray("comments").add(c);
        try {
            SingerCommentListActivity a = start(SingerCommentListActivity.class, singer(3));
            ListView lv = (ListView) a.findViewById(R.id.a_comment_list_lv);
            assertTrue(Run.await(() -> lv.getCount() == 2));
            // Row 1 of 2: singer 3's existing comment comes first, and the added one still shows
            // its text without a user.
            assertEquals("无名留言", ((TextView) lv.getChildAt(1).findViewById(R.id.item_review_content)).getText().toString());
        } finally {
            Run.server().seed.getAsJsonArray("comments").remove(c);
        }
    }

    @Test
    public void hotSongListOpensTheSingerPage() {
        // This screen reuses the comment list's ListView id; row 1 opens singer 2's main page.
        SingerHotSongListActivity a = start(SingerHotSongListActivity.class, singer(2));
        ListView lv = (ListView) a.findViewById(R.id.a_comment_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 2));
        Run.shot(a, "i10_hot_song_list");
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        assertEquals(2, ((SingerInfo) next(a, SingerMainPageActivity.class)[0]).getId());
    }

    @Test
    public void hotSongListPullsDownToPageOneAndUpToTheNext() {
        SingerHotSongListActivity a = start(SingerHotSongListActivity.class, singer(2));
        ListView lv = (ListView) a.findViewById(R.id.a_comment_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 2));
        // The page field is pageNo here, passed through the IntSupplier.
        pullDownThenAFailingPullUp(a.refreshView, () -> a.pageNo, "commentList", a.emptyView);
        assertEquals(2, lv.getCount());
    }

    @Test
    public void singerSongsPlayCollectAndShare() {
        SingerMainPageActivity m = start(SingerMainPageActivity.class, singer(2));
        LinearLayout body = (LinearLayout) m.findViewById(R.id.a_music_item_singer_body_list);
        assertTrue(Run.await(() -> body.getChildCount() == 9));
        body.getChildAt(2).findViewById(R.id.item_section_more).performClick();
        // Started with the values the singer page sent, so the list holds singer 2's songs as the
        // page passed them.
        SingerSongListActivity a = start(SingerSongListActivity.class, next(m, SingerSongListActivity.class));
        ListView lv = (ListView) a.findViewById(R.id.a_singer_song_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 4)); // 播放全部 and three songs
        assertEquals("周远热门单曲", title(a, R.id.a_singer_song_list_header));
        Run.shot(a, "i10_singer_song_list");
        // Row 0 is play all, so row 2 is the second song.
        lv.getChildAt(2).performClick();
        assertEquals("远方来信", app.getCurrentMusic().getMusicName());
        next(a, wk.music.activity.player.MusicPlayerMainActivity.class);
        Run.idle(600);
        lv.getChildAt(3).findViewById(R.id.item_music_option).performClick();
        menu(1); // 收藏
        assertTrue(Run.await(() -> collected("10", 1) == 2));
        Run.idle(600);
        lv.getChildAt(3).findViewById(R.id.item_music_option).performClick();
        menu(0); // 分享
        Run.idle(800);
        assertTrue(shareMenuShown());
    }

    @Test
    public void videoGridPlaysTheTappedVideo() {
        // Tapping cell 2 opens the video player with the third video's server url as values[0].
        SingerVideoListActivity a = start(SingerVideoListActivity.class, singer(1));
        GridView gv = (GridView) a.findViewById(R.id.a_singer_video_list_gv);
        assertTrue(Run.await(() -> gv.getCount() == 3));
        Run.shot(a, "i10_singer_video_list");
        gv.performItemClick(gv.getChildAt(2), 2, 0);
        assertEquals(Run.server().base() + "/video/mv103.mp4", next(a, wk.video.player.VideoPlayerActivity.class)[0]);
    }

    @Test
    public void videoGridComesBackOnRetryAndStaysWhenAPullUpFails() {
        // While the list fails, the first load shows the empty view. Clearing the failure and
        // tapping it retries and shows 3 videos. Making it fail again, a footer refresh steps
        // pageIndex back to 1 and keeps the grid.
        Run.server().failing.add("singerVideoList");
        try {
            SingerVideoListActivity a = start(SingerVideoListActivity.class, singer(1));
            GridView gv = (GridView) a.findViewById(R.id.a_singer_video_list_gv);
            assertTrue(Run.await(() -> a.emptyView.getVisibility() == View.VISIBLE));
            Run.server().failing.remove("singerVideoList");
            a.emptyView.performClick(); // retry
            assertTrue(Run.await(() -> gv.getCount() == 3));
            assertEquals(View.VISIBLE, gv.getVisibility());
            Run.server().failing.add("singerVideoList");
            a.onFooterRefresh(a.refreshView); // page 2 fails: the videos stay
            assertTrue(Run.await(() -> a.pageIndex == 1));
            assertEquals(View.VISIBLE, gv.getVisibility());
            assertEquals(View.GONE, a.emptyView.getVisibility());
        } finally {
            Run.server().failing.remove("singerVideoList");
        }
    }

    @Test
    public void collectStateAndTypeFollowTheItemKind() {
        // singer 1 (type 2) and its song 4 (type 1) are separate records; the detail reports the user's marks
        SingerMainPageActivity a = start(SingerMainPageActivity.class, singer(1));
        LinearLayout body = (LinearLayout) a.findViewById(R.id.a_music_item_singer_body_list);
        assertTrue(Run.await(() -> body.getChildCount() == 9));
        a.findViewById(R.id.singer_bottom_collect).performClick();
        assertTrue(Run.await(() -> collected("1", 2) == 2));
        ListView songs = (ListView) body.getChildAt(2).findViewById(R.id.item_section_list);
        songs.getChildAt(1).findViewById(R.id.item_music_option).performClick();
        menu(1);
        assertTrue(Run.await(() -> collected("4", 1) == 2));
        assertEquals(0, collected("1", 1));
        assertEquals(0, collected("4", 2));
        SingerMainPageActivity again = start(SingerMainPageActivity.class, singer(1));
        Run.await(() -> ((LinearLayout) again.findViewById(R.id.a_music_item_singer_body_list)).getChildCount() == 9);
        // The idle gives the new page time to apply the user's marks before the song menu is
        // opened.
        Run.idle(600);
        // a collected song's menu offers 取消收藏; the collected singer asks before cancelling
        ((ListView) ((LinearLayout) again.findViewById(R.id.a_music_item_singer_body_list)).getChildAt(2).findViewById(R.id.item_section_list))
                .getChildAt(1).findViewById(R.id.item_music_option).performClick();
        menu(1);
        assertTrue(Run.await(() -> collected("4", 1) == 0));
        again.findViewById(R.id.singer_bottom_collect).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Run.await(() -> collected("1", 2) == 0));
    }

    @Test
    public void commentDraftComesBackWhenThePostFails() {
        // With posting failing, the comment is listed first and the input cleared at once. Once
        // the failure arrives, the row is removed and the draft restored.
        Run.server().failing.add("postComment");
        try {
            SingerCommentListActivity a = start(SingerCommentListActivity.class, singer(3));
            ListView lv = (ListView) a.findViewById(R.id.a_comment_list_lv);
            assertTrue(Run.await(() -> lv.getCount() == 1));
            TextView input = (TextView) a.findViewById(R.id.item_comment_input_edittext);
            input.setText("深夜循环");
            a.findViewById(R.id.item_comment_input_btn_send).performClick();
            assertEquals(2, lv.getCount()); // shown first at once
            assertEquals("", input.getText().toString());
            assertTrue(Run.await(() -> lv.getCount() == 1));
            assertEquals("深夜循环", input.getText().toString());
        } finally {
            Run.server().failing.remove("postComment");
        }
    }

    @Test
    public void albumAndCommentListsPullDownToPageOneAndKeepRowsWhenAPullUpFails() {
        SingerAlbumListActivity a = start(SingerAlbumListActivity.class, singer(1));
        assertTrue(Run.await(() -> a.albums.size() == 2));
        pullDownThenAFailingPullUp(a.refreshView, () -> a.pageNo, "albumList", a.emptyView);
        Run.server().failing.add("commentList");
        // c is declared before the try so it can be used after finally; the failure is cleared
        // before the retry below.
        SingerCommentListActivity c;
        try {
            c = start(SingerCommentListActivity.class, singer(1));
            assertTrue(Run.await(() -> c.emptyView.getVisibility() == View.VISIBLE));
        } finally {
            Run.server().failing.remove("commentList");
        }
        ListView lv = (ListView) c.findViewById(R.id.a_comment_list_lv);
        // The retry runs with the endpoint working again, so page 1 lists 3 comments and the list
        // becomes visible.
        c.emptyView.performClick(); // the retry lists page 1, and the list shows again
        assertTrue(Run.await(() -> lv.getCount() == 3 && lv.getVisibility() == View.VISIBLE));
        pullDownThenAFailingPullUp(c.refreshView, () -> c.pageNo, "commentList", c.emptyView);
        assertEquals(View.VISIBLE, lv.getVisibility());
    }

    @Test
    public void pagingModesStepBackOnAFailedLoadMore() {
        // the footer pull asks for the next page (mode 200), the header pull for page 1 (mode 100)
        SingerAlbumListActivity a = start(SingerAlbumListActivity.class, singer(1));
        ListView lv = (ListView) a.findViewById(R.id.a_album_list_lv);
        assertTrue(Run.await(() -> lv.getCount() == 2));
        Run.server().failing.add("albumList");
        try {
            a.onFooterRefresh(null);
            assertEquals(2, a.pageNo);
            assertTrue(Run.await(() -> a.pageNo == 1)); // a failed load-more steps back
            assertEquals(View.GONE, a.emptyView.getVisibility()); // and the albums stay shown
            a.onHeaderRefresh(null);
            // A fixed idle is used because pageNo is already 1 before the failed reply arrives, so
            // there is no change to await.
            Run.idle(600);
            assertEquals(1, a.pageNo);
        } finally {
            Run.server().failing.remove("albumList");
        }
        a.onHeaderRefresh(null);
        assertTrue(Run.await(() -> a.emptyView.getVisibility() == View.GONE));
        assertEquals(2, lv.getCount());
        // a singer without albums shows the empty view
        SingerAlbumListActivity none = start(SingerAlbumListActivity.class, singer(4));
        assertTrue(Run.await(() -> none.emptyView.getVisibility() == View.VISIBLE));
        Run.shot(none, "i10_album_list_empty");
    }
}
