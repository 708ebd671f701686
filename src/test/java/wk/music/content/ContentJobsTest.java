/*
 * Drives the content screens reached from home under Robolectric against a stub server, through
 * the shared helpers: zone() opens home on the zone tab, tap(), next() and start() follow the
 * intents a click fires, items(), row() and pull() read and scroll lists, and menu() reads or
 * clicks the latest popup. Most tests call zone(true) first, because it registers the visitor
 * account and clears that account's server collects; collects() and serverCollect() depend on it.
 * Tests that edit the server's seed JSON put the old elements back in a finally block, so later
 * tests see the original data. The stub's failing set injects request errors and its calls map
 * counts requests.
 */
package wk.music.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wk.music.content.Content.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import wk.frame.base.WebViewFragment;
import wk.frame.view.widget.WgADsBar;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.ArticleListActivity;
import wk.music.activity.CollectActivity;
import wk.music.activity.MainActivity;
import wk.music.activity.MusicZoneHotActivity;
import wk.music.activity.SpecialDetailActivity;
import wk.music.activity.SpecialListActivity;
import wk.music.activity.WebActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.activity.setting.BrowserActivity;
import wk.music.adapter.CollectArticleAdapter;
import wk.music.adapter.TopicAdapter;
import wk.music.adapter.ZoneChildAdapter;
import wk.music.bean.ArticleInfo;
import wk.music.bean.SpecialListInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.global.UrlConfig;
import wk.music.logic.PlayerLogic;

/** Issue 5: the content screens reached from home, driven as a user would against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h640dp")
public class ContentJobsTest {

    /**
     * Runs once before any test in the class; the call's result is discarded, so the call is made
     * only to reach the shared stub server before the first test.
     */
    @BeforeClass
    public static void server() {
        Run.server();
    }

    /** The device plays any track it is given. */
    @Before
    public void device() {
        // Every data source gets MediaInfo(2000, 0), a 2000 ms duration and no preparation delay,
        // so the player can prepare whatever track a screen hands it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void hotListPagesOnPullUpAndARowOpensItsArticle() {
        MusicZoneHotActivity hot = tap(zone(true).findViewById(R.id.header_zone_hot));
        ListView lv = (ListView) hot.findViewById(R.id.a_article_list_lv);
        // items() leaves out header and footer rows, so 10 is the count of article rows from the
        // first page.
        assertTrue(Run.await(() -> items(lv) == 10));
        Run.shot(hot, "content_hot");
        pull(hot.findViewById(R.id.a_article_list_body), lv, true);
        // The pull-up drag asks for the next page, which adds 2 rows to the 10 already shown.
        assertTrue(Run.await(() -> items(lv) == 12));

        // row() takes an adapter position, which counts header rows; items() does not.
        row(lv, 1).performClick();
        Intent web = next();
        // Article screens are started with a "values" array that holds the type at index 0 and the
        // ArticleInfo at index 1.
        assertEquals(WebActivity.TYPE_ARTICEL, values(web)[0]);
        assertEquals(101, ((ArticleInfo) values(web)[1]).getId());
    }

    @Test
    public void columnMoreOpensTheColumnsArticlesAndTheEmptyViewRetries() {
        MainActivity main = zone(true);
        // The stub fails "articlePage" requests while the name is in its failing set, so the
        // column's first load fails and its empty view appears.
        Run.server().failing.add("articlePage");
        ArticleListActivity list = tap(view(main, R.id.item_zone_h_more, 0));
        assertEquals("乐评", text(list, R.id.header_bar_title));
        View empty = list.findViewById(R.id.a_article_list_empty);
        assertTrue(Run.await(() -> empty.getVisibility() == View.VISIBLE));
        // The failure is lifted before the tap, so the retry that the empty view's click starts
        // gets the 4 articles.
        Run.server().failing.remove("articlePage");
        empty.performClick();
        ListView lv = (ListView) list.findViewById(R.id.a_article_list_lv);
        assertTrue(Run.await(() -> items(lv) == 4));
        assertEquals(View.GONE, empty.getVisibility());
        Run.shot(list, "content_column");
    }

    @Test
    public void zoneAndColumnListsEmptiedOnAPullDownOrClearedWithNullShowNoRows() {
        MainActivity main = zone(true);
        ListView topics = (ListView) main.findViewById(R.id.fm_wk_music_main_zone_lv);
        View topicsBody = main.findViewById(R.id.fm_wk_music_main_zone_body);
        ArticleListActivity list = tap(view(main, R.id.item_zone_h_more, 0));
        ListView lv = (ListView) list.findViewById(R.id.a_article_list_lv);
        View body = list.findViewById(R.id.a_article_list_body);
        assertTrue(Run.await(() -> items(lv) == 4));
        JsonObject seed = Run.server().seed;
        // remove() returns the old arrays so the finally block can put them back; add() on an
        // existing key replaces its value.
        JsonElement columns = seed.remove("columns"), articles = seed.remove("articles");
        seed.add("columns", new JsonArray());
        seed.add("articles", new JsonArray());
        try {
            // A pull-down selects position 0 and then drags from y=50 to y=400 in ten steps of 35,
            // which refreshes the list from the now-empty seed.
            pull(topicsBody, topics, false);
            pull(body, lv, false);
            assertTrue(Run.await(() -> items(topics) == 0 && items(lv) == 0));
            Run.idle(200);
            // getChildCount() counts only laid-out views, so a count equal to headers plus footers
            // means no item row is left on screen.
            assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getChildCount());
        } finally {
            seed.add("columns", columns);
            seed.add("articles", articles);
        }
        // The seed is restored at this point, so each list's empty view reloads real data when
        // tapped.
        main.findViewById(R.id.fm_wk_music_main_zone_empty).performClick(); // an empty list reloads on a tap
        list.findViewById(R.id.a_article_list_empty).performClick();
        assertTrue(Run.await(() -> items(topics) > 0 && items(lv) == 4));
        ((TopicAdapter) adapter(topics)).setTopicList(null);
        ((ZoneChildAdapter) adapter(lv)).setArticleList(null);
        // The idle time lets both lists lay out again after their adapters were given null.
        Run.idle(100);
        assertEquals(topics.getHeaderViewsCount() + topics.getFooterViewsCount(), topics.getChildCount());
        assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getChildCount());
    }

    @Test
    public void specialDetailShowsCoverIntroAndSongsPlaysAndItsRowMenuCollectsAndShares() {
        SpecialListActivity specials = tap(zone(true).findViewById(R.id.header_zone_list));
        ListView lv = (ListView) specials.findViewById(R.id.a_special_list_lv);
        // The stub serves 3 specials; the first one is the plate named 清晨歌单.
        assertTrue(Run.await(() -> items(lv) == 3));
        Run.shot(specials, "content_specials");
        lv.performItemClick(row(lv, 0), 0, 0);
        Intent intent = next();
        assertEquals("清晨歌单", ((SpecialListInfo) values(intent)[0]).getPlateName());
        SpecialDetailActivity detail = start(intent);
        ListView songs = (ListView) detail.findViewById(R.id.a_special_detail_lv);
        assertTrue(Run.await(() -> items(songs) == 7)); // "play all" and 6 songs
        assertEquals("适合清晨醒来时听的歌。", text(detail, R.id.header_special_detail_text));
        View cover = view(detail, R.id.header_special_detail_cover, 0);
        // Integer division keeps the 16:9 ratio: for example, a width of 360 gives 3240 / 16 = 202
        // as the expected height.
        assertEquals(cover.getWidth() * 9 / 16, cover.getHeight());
        Run.shot(detail, "content_special_detail");

        row(songs, 1).performClick(); // play all
        assertEquals(MusicPlayerMainActivity.class.getName(), next().getComponent().getClassName());
        // Play all loads all 6 songs and starts at index 0 with the first one.
        assertEquals(6, app().getMusicList().size());
        assertEquals("小城故事", app().getCurrentMusic().getMusicName());
        assertEquals(0, app().playConfig.getPlayingIndex());
        // The idle time lets the player screen's start and the list settle before the next tap.
        Run.idle(600);
        row(songs, 3).performClick(); // 雨后
        // A song tapped alone becomes the first entry of the play list as well as the current
        // song.
        assertEquals("雨后", app().getMusicList().get(0).getMusicName());
        assertEquals("雨后", app().getCurrentMusic().getMusicName());

        Run.idle(600);
        row(songs, 3).findViewById(R.id.item_music_option).performClick();
        // Before the song is collected, the row menu offers to collect it.
        assertEquals("[分享, 收藏]", menu().toString());
        menu("收藏");
        // Collecting writes a local CollectInfoDAO record (work "5", type 1) and a server collect;
        // zone(true) cleared this account's server collects earlier, so the count is exactly 1.
        assertTrue(Run.await(() -> CollectInfoDAO.getInstance(app()).getCollectInfo(account(), "5", 1) != null));
        assertEquals(1, collects(1));
        Run.idle(600);
        row(songs, 3).findViewById(R.id.item_music_option).performClick();
        // After the collect, the same menu item turns into 取消收藏.
        assertEquals("[分享, 取消收藏]", menu().toString());
        menu("分享");
        Run.idle(600);
        // 分享 opens a second popup, and menu() always reads the latest popup window, so these
        // labels are the share targets.
        assertEquals("[微信好友, 朋友圈, QQ好友, QQ空间, QQ收藏]", menu().toString());
        menu("QQ好友");
        assertTrue(Run.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        row(songs, 3).findViewById(R.id.item_music_option).performClick();
        menu("取消收藏");
        // Cancelling removes both the local record and the server's collect.
        assertTrue(Run.await(() -> CollectInfoDAO.getInstance(app()).getCollectInfo(account(), "5", 1) == null));
        assertEquals(0, collects(1));
    }

    @Test
    public void aSongPlayedAloneFromASpecialIsTheOneTheSavedIndexPointsAt() {
        zone(true);
        SpecialDetailActivity detail = ContentRulesTest.special();
        ListView songs = (ListView) detail.findViewById(R.id.a_special_detail_lv);
        assertTrue(Run.await(() -> items(songs) == 7));
        row(songs, 1).performClick(); // play all
        // Moves the saved playing index to 1 before the single song is played.
        PlayerLogic.getInstance(app()).playNext(); // 雨后, index 1
        Run.idle(600);
        row(songs, 3).performClick(); // 雨后 alone, now first
        // When the song is played alone, the index is reset to 0, where that song now sits in the
        // list.
        assertEquals(0, app().playConfig.getPlayingIndex());
    }

    @Test
    public void aSpecialWithOneSongClearsTheOtherSongRowsOfTheViewItReuses() {
        JsonArray plates = Run.server().seed.getAsJsonArray("plates");
        // The copy keeps the first plate's fields and gets a new id, 4; the loop below trims its
        // musicList to one song.
        JsonObject one = plates.get(0).getAsJsonObject().deepCopy();
        one.addProperty("id", 4);
        while (one.getAsJsonArray("musicList").size() > 1) one.getAsJsonArray("musicList").remove(1);
        plates.add(one);
        try {
            SpecialListActivity specials = tap(zone(true).findViewById(R.id.header_zone_list));
            ListView lv = (ListView) specials.findViewById(R.id.a_special_list_lv);
            assertTrue(Run.await(() -> items(lv) == 4));
            // getView() is given the first special's row as its convertView, so the one-song
            // special must overwrite that view's other song fields.
            View reused = lv.getAdapter().getView(3, row(lv, 0), lv); // the first special's view
            assertEquals("", ((TextView) reused.findViewById(R.id.item_special_list_1)).getText().toString());
            assertEquals("", ((TextView) reused.findViewById(R.id.item_special_list_2_singer)).getText().toString());
        } finally {
            // Removes the added plate by identity so the seed keeps its three original plates for
            // later tests.
            plates.remove(one);
        }
    }

    @Test
    public void collectShowsTheUsersSongsAndArticlesPlaysAndCancels() {
        MainActivity main = zone(true);
        // Puts two songs (type 1, works 4 and 9) and one article (type 0, work 103) into the
        // user's collects at the server, before the screen loads them.
        serverCollect(1, 4);
        serverCollect(1, 9);
        serverCollect(0, 103);
        CollectActivity collect = tap(main.findViewById(R.id.header_zone_track));
        ListView songs = (ListView) view(collect, R.id.fm_collect_list_lv, 0);
        assertTrue(Run.await(() -> items(songs) == 3)); // "play all" and 2 songs
        Run.shot(collect, "content_collect_songs");
        // In this list the play-all row is at position 0, because it is an adapter item and not a
        // header.
        row(songs, 0).performClick(); // play all
        assertEquals(MusicPlayerMainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(2, app().getMusicList().size());
        Run.idle(600);
        row(songs, 2).performClick(); // 向阳
        assertEquals("向阳", app().getCurrentMusic().getMusicName());
        assertEquals("向阳", app().getMusicList().get(0).getMusicName());
        Run.idle(600);
        row(songs, 2).findViewById(R.id.item_music_option).performClick();
        menu("分享");
        Run.idle(600);
        menu("QQ空间");
        assertTrue(Run.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        row(songs, 2).findViewById(R.id.item_music_option).performClick();
        menu("取消收藏");
        // Cancelling one song leaves play-all plus one song row, and the server keeps one type-1
        // collect.
        assertTrue(Run.await(() -> items(songs) == 2));
        assertEquals(1, collects(1));

        // The tab indicator's children are tagged by tab index; tag 1 switches to the articles
        // page.
        view(collect, R.id.a_pages_base_indexStr_block, 0).findViewWithTag(1).performClick();
        // Both tabs inflate a list with the same id, so index 1 selects the articles page's list.
        ListView articles = (ListView) view(collect, R.id.fm_collect_list_lv, 1);
        assertTrue(Run.await(() -> items(articles) == 1));
        Run.idle(500);
        Run.shot(collect, "content_collect_articles");
        row(articles, 0).performClick();
        Intent web = next();
        assertEquals(103, ((ArticleInfo) values(web)[1]).getId());
        row(articles, 0).findViewById(R.id.item_collect_arcticle_option).performClick();
        menu("取消收藏");
        assertTrue(Run.await(() -> items(articles) == 0));
        assertEquals(0, collects(0));
    }

    @Test
    public void collectedSongsAndArticlesStopAskingForPagesAfterTheLastShortOne() {
        MainActivity main = zone(true);
        // Makes 11 collects of each type; a page holds 10, so the second page holds only 1.
        for (long id = 1; id <= 11; id++) {
            serverCollect(1, id);
            serverCollect(0, 100 + id);
        }
        CollectActivity collect = tap(main.findViewById(R.id.header_zone_track));
        for (int tab = 0; tab < 2; tab++) {
            view(collect, R.id.a_pages_base_indexStr_block, 0).findViewWithTag(tab).performClick();
            ListView list = (ListView) view(collect, R.id.fm_collect_list_lv, tab);
            View body = view(collect, R.id.fm_collect_list_body, tab);
            int head = tab == 0 ? 1 : 0; // the songs' play-all row
            assertTrue(Run.await(() -> items(list) == 10 + head));
            pull(body, list, true);
            assertTrue(Run.await(() -> items(list) == 11 + head));
            // Records the number of collectPage requests after the short second page.
            int pages = Run.server().calls.getOrDefault("collectPage", 0);
            pull(body, list, true); // the short page was the last
            Run.idle(500);
            // The count is unchanged, so the short page ended paging and the second pull sent no
            // request.
            assertEquals(pages, (int) Run.server().calls.getOrDefault("collectPage", 0));
        }
    }

    @Test
    public void collectRowsKeepTheirPartsWhenReusedAndTheArticlesClearWithNull() {
        MainActivity main = zone(true);
        serverCollect(1, 4);
        serverCollect(0, 103);
        CollectActivity collect = tap(main.findViewById(R.id.header_zone_track));
        ListView songs = (ListView) view(collect, R.id.fm_collect_list_lv, 0);
        assertTrue(Run.await(() -> items(songs) == 2));
        // Reuses the play-all row's view for song 1, so the song's singer name and option button
        // must be made visible again.
        View song = songs.getAdapter().getView(1, row(songs, 0), songs); // the play-all row's view, reused
        assertEquals(View.VISIBLE, song.findViewById(R.id.item_music_singer_name).getVisibility());
        assertEquals(View.VISIBLE, song.findViewById(R.id.item_music_option).getVisibility());
        view(collect, R.id.a_pages_base_indexStr_block, 0).findViewWithTag(1).performClick();
        ListView articles = (ListView) view(collect, R.id.fm_collect_list_lv, 1);
        assertTrue(Run.await(() -> items(articles) == 1));
        Run.idle(500);
        // A width above zero means the tag view was laid out on the article row.
        assertTrue(row(articles, 0).findViewById(R.id.item_collect_arcticle_tag).getWidth() > 0);
        ((CollectArticleAdapter) adapter(articles)).setCollectList(null);
        Run.idle(100);
        // The articles list has no header or footer, so nulling its data leaves no children at
        // all.
        assertEquals(0, articles.getChildCount());
    }

    @Test
    public void articlePageLoadsWithTheUsersParamsAndItsLinksCollectPlayAndGoOn() {
        MainActivity main = zone(true);
        WebActivity web = tap(view(main, R.id.item_zone_h_0, 0)); // the first article of 乐评: 103
        String url = loadedUrl(web);
        // The loaded address carries the article id, the app target and the user id as query
        // parameters.
        assertTrue(url, url.startsWith(UrlConfig.newsIndexUrl + "?id=103&wkperformTarget=musicApp&wkuserId="));
        // Fetches the page that address serves from the stub, so its links can be read below.
        String page = get(url);
        assertTrue(page.contains("一段关于雨的旋律") && page.contains("正文"));
        Run.shot(web, "content_web_article");

        WebView wv = (WebView) view(web, R.id.fm_news_detail_webview, 0);
        // The leading greedy (?s).* makes the match take the last href that contains "collect";
        // &amp; is then turned back into &.
        String collect = page.replaceAll("(?s).*href=\"([^\"]*collect[^\"]*)\".*", "$1").replace("&amp;", "&");
        String reply = get(collect); // the page's collect link
        wv.getWebViewClient().shouldOverrideUrlLoading(wv, reply.replaceAll("(?s).*'(wkmusic://[^']*)'.*", "$1"));
        assertTrue(Run.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, collects(0));

        // The page's playMusic link puts 小城故事 first in the play list and then starts it.
        wv.getWebViewClient().shouldOverrideUrlLoading(wv, page.replaceAll("(?s).*\"(wkmusic://playMusic[^\"]*)\".*", "$1"));
        assertEquals("小城故事", app().getMusicList().get(0).getMusicName());
        assertTrue(Run.await(() -> app().getCurrentMusic().getMusicName().equals("小城故事")));
        wv.getWebViewClient().shouldOverrideUrlLoading(wv, page.replaceAll("(?s).*\"(wkmusic://nextArticle[^\"]*)\".*", "$1"));
        // The nextArticle link starts another article screen, this time for article 104.
        assertEquals(104, ((ArticleInfo) values(next())[1]).getId());
    }

    @Test
    public void linkPageWalksBackThroughItsHistoryShowsItsErrorViewAndBrowserLoadsItsUrl() {
        zone(true);
        // A link page gets TYPE_LINK, the address and a third flag in its "values" extras.
        Intent intent = new Intent(app(), WebActivity.class).putExtra("key", "").putExtra("values",
                new Object[]{WebActivity.TYPE_LINK, Run.server().base() + "/h5/about.html", true});
        WebActivity web = start(intent);
        // For a link page, the screen appends "?&wkperformTarget=musicApp" to the address it was
        // given.
        assertTrue(loadedUrl(web).startsWith(Run.server().base() + "/h5/about.html?&wkperformTarget=musicApp"));
        WebView wv = (WebView) view(web, R.id.fm_news_detail_webview, 0);
        shadowOf(wv).pushEntryToHistory(loadedUrl(web)); // the engine's history
        // A link clicked inside the page is loaded in the same web view.
        wv.getWebViewClient().shouldOverrideUrlLoading(wv, Run.server().base() + "/h5/question.html");
        shadowOf(wv).pushEntryToHistory(loadedUrl(web));
        assertEquals(Run.server().base() + "/h5/question.html", loadedUrl(web));

        // Error code -2 hides the web view; tapping the error view shows it again.
        wv.getWebViewClient().onReceivedError(wv, -2, "net", loadedUrl(web));
        assertEquals(View.INVISIBLE, wv.getVisibility());
        Run.shot(web, "content_web_error");
        view(web, R.id.fm_webview_err, 0).performClick();
        assertEquals(View.VISIBLE, wv.getVisibility());

        // With two history entries, the first back press goes back in the web view; the second one
        // finishes the screen.
        web.onBackPressed();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        BrowserActivity browser = start(new Intent(app(), BrowserActivity.class).putExtra("key", "")
                .putExtra("values", new Object[]{"关于", Run.server().base().substring(7) + "/h5/about.html"}));
        assertEquals("关于", text(browser, R.id.header_bar_title));
        assertEquals(Run.server().base() + "/h5/about.html", loadedUrl(browser));
    }

    @Test
    public void browserRecreatedByTheSystemTakesThePageTitle() {
        ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class, new Intent(app(), BrowserActivity.class)
                .putExtra("key", "").putExtra("values", new Object[]{"关于", Run.server().base().substring(7) + "/h5/about.html"})).setup();
        // After recreate(), the activity's fragment manager holds the restored fragments; the loop
        // casts each one to WebViewFragment.
        c.recreate(); // a turn of the device: the system brings the page's fragment back
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            WebView wv = ((WebViewFragment) f).getWebView();
            wv.getWebChromeClient().onReceivedTitle(wv, "关于我们");
        }
        // The title the page reports must become the recreated activity's title.
        assertEquals("关于我们", c.get().getTitle());
    }

    @Test
    public void bannerTakesItsListAgainANewOrAnEmptyOneAndStopsItsTimerOffTheWindow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WgADsBar bar = new WgADsBar(host);
        host.setContentView(bar);
        // Records the threads alive before the banner starts its timer, so the new timer thread
        // can be found below.
        Set<Thread> timers = Thread.getAllStackTraces().keySet();
        List<String> urls = new ArrayList<>(Arrays.asList("/img/1.png", "/img/2.png"));
        bar.setImageUrls(urls, null);
        // Setting the same list a second time must not add pages: the count stays 2.
        bar.setImageUrls(urls, null); // the same list again
        Run.idle(100);
        assertEquals(2, bar.getViewPage().getAdapter().getCount());
        bar.setImageUrls(Arrays.asList("/img/3.png"), null); // the old pages leave the pager
        Run.idle(100);
        // After a one-image list is set, only its page stays in the pager.
        assertEquals(1, bar.getViewPage().getChildCount());
        bar.setImageUrls(new ArrayList<String>(), null); // no ads
        Run.idle(100);
        assertEquals(0, bar.getViewPage().getChildCount());
        // java.util.Timer names its threads "Timer-" plus a number, so the new thread with that
        // prefix is the banner's timer.
        Thread timer = Thread.getAllStackTraces().keySet().stream().filter(t -> !timers.contains(t) && t.getName().startsWith("Timer")).findFirst().get();
        ((ViewGroup) bar.getParent()).removeView(bar); // the screen closes
        // Detaching the banner from the window must end its timer thread.
        assertTrue(Run.await(() -> !timer.isAlive()));
    }

    @Test
    public void anArticleOrColumnOfAnUnknownTypeShowsTheUnknownRow() {
        JsonArray arts = Run.server().seed.getAsJsonArray("articles");
        JsonArray columns = Run.server().seed.getAsJsonArray("columns");
        // Gson parses leniently here, so keys without quotes and single-quoted strings are
        // accepted; composeType 2 is a layout the zone rows don't handle.
        JsonObject column = new Gson().fromJson("{id:5,columnName:'新栏目',composeType:2}", JsonObject.class);
        // set() returns the replaced article, which the finally block puts back at index 0.
        JsonElement first = arts.set(0, new Gson().fromJson("{id:199,title:'新文章',type:3,columnId:5,operationTime:'2026-12-31 10:00:00',music:{id:0}}", JsonObject.class));
        columns.add(column);
        try {
            MainActivity main = zone(true);
            ListView topics = (ListView) main.findViewById(R.id.fm_wk_music_main_zone_lv);
            // The last item row sits at getCount() minus footers minus one, where the column of
            // unknown layout shows its fallback text.
            assertEquals("新闻类型未知", ((TextView) row(topics, topics.getCount() - topics.getFooterViewsCount() - 1)).getText().toString());
            main.findViewById(R.id.wk_music_main_hot_btn).performClick();
            ListView feed = (ListView) main.findViewById(R.id.fm_wk_music_main_push_lv);
            assertTrue(Run.await(() -> items(feed) > 0));
            Run.idle(1500); // the fresh first page replaces a cached one
            // Row 1 is the replaced first article, whose type 3 shows the unknown-layout fallback
            // row.
            assertEquals("未知布局", ((TextView) row(feed, 1)).getText().toString());
            row(feed, feed.getCount() - 1); // its row scrolls off and is kept for reuse
        } finally {
            arts.set(0, first);
            columns.remove(column);
        }
    }

    @Test
    public void aHotMusicRowWithoutASingerShowsNoneInTheViewItReuses() {
        // The sixth seeded article is 106; its music object loses singerVo until the finally block
        // puts it back.
        JsonObject music = Run.server().seed.getAsJsonArray("articles").get(5).getAsJsonObject().getAsJsonObject("music");
        JsonElement singer = music.remove("singerVo"); // article 106's song, now without its singer
        try {
            MainActivity main = zone(true);
            main.findViewById(R.id.wk_music_main_hot_btn).performClick();
            ListView feed = (ListView) main.findViewById(R.id.fm_wk_music_main_push_lv);
            assertTrue(Run.await(() -> items(feed) > 0));
            Run.idle(1500); // the fresh first page replaces a cached one
            View reused = feed.getAdapter().getView(6, row(feed, 3), feed); // article 103's row shows 106
            // The reused row's singer field must be cleared rather than keep the name of 103's
            // singer.
            assertEquals("", ((TextView) reused.findViewById(R.id.item_actcle_music_singer_name)).getText().toString());
        } finally {
            music.add("singerVo", singer);
        }
    }

    @Test
    public void hotFeedRowsAndBannerAndZoneRowsOpenTheirScreensWithTheirExtras() {
        MainActivity main = zone(true);
        view(main, R.id.item_zone_v_0, 0).performClick(); // 新歌速递's first article
        assertEquals(101, ((ArticleInfo) values(next())[1]).getId());
        view(main, R.id.item_zone_v_more, 0).performClick();
        Object[] column = values(next());
        // The column's extras are its id as a Long and its name.
        assertEquals(2L, column[0]);
        assertEquals("新歌速递", column[1]);

        main.findViewById(R.id.wk_music_main_hot_btn).performClick();
        ListView feed = (ListView) main.findViewById(R.id.fm_wk_music_main_push_lv);
        assertTrue(Run.await(() -> items(feed) > 0));
        // Child 0 of the feed is the banner.
        View banner = feed.getChildAt(0);
        // Banner pages are tagged by index; the ad at tag 0 opens article 101.
        banner.findViewWithTag(0).performClick(); // ad of article 101
        Object[] ad = values(next());
        assertEquals(WebActivity.TYPE_ARTICEL, ad[0]);
        assertEquals(101, ((ArticleInfo) ad[1]).getId());
        // Starts the web screen with the ad's own extras, so that screen must open from them.
        start(new Intent(app(), WebActivity.class).putExtra("key", "").putExtra("values", ad));
        banner.findViewWithTag(1).performClick(); // ad with a link
        // An ad with a link passes its address as values[1].
        assertEquals(Run.server().base() + "/h5/about.html", values(next())[1]);
        row(feed, 1).performClick();
        // A feed row opens WebActivity.
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
    }
}
