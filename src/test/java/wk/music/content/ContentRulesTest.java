/*
 * Checks the content rules against the stub server in Robolectric: paged article loading, the
 * collect state in a song row's menu, the wkmusic page schemes and the sign-in gate. Each test
 * runs a screen, drives the shared Run.server() stub (its seed data, its per-call counters and its
 * failing set) and then waits with Run.await for a toast, a list size or a started activity.
 * Screens are built through the helpers imported from Content. The stub server is set up once
 * before all tests.
 */
package wk.music.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wk.music.content.Content.*;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import wk.music.R;
import wk.music.Run;
import wk.music.activity.MainActivity;
import wk.music.activity.MusicZoneHotActivity;
import wk.music.activity.SpecialDetailActivity;
import wk.music.activity.WebActivity;
import wk.music.activity.login.LoginActivity;
import wk.music.bean.ArticleInfo;
import wk.music.bean.CollectInfo;
import wk.music.bean.SpecialListInfo;
import wk.music.dao.CollectInfoDAO;

/** The rules the content jobs rest on: paging tags, collect state, the web page schemes, sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class ContentRulesTest {

    @BeforeClass
    public static void server() {
        // Touching the stub once here starts it before any test, so every test can read its seed
        // and counters.
        Run.server();
    }

    /** The detail of the first special, started with the extras SpecialListActivity gives it. */
    static SpecialDetailActivity special() {
        // Builds the first plate of the stub's seed with Gson, giving the same SpecialListInfo
        // that the list screen would hand on.
        SpecialListInfo plate = new Gson().fromJson(Run.server().seed.getAsJsonArray("plates").get(0), SpecialListInfo.class);
        // The detail screen reads an empty "key" extra and a "values" array whose only element is
        // the plate.
        return start(new Intent(app(), SpecialDetailActivity.class).putExtra("key", "").putExtra("values", new Object[]{plate}));
    }

    @Test
    public void aFailedFooterLoadAsksForTheSamePageAgainAndAHeaderRefreshReplacesTheList() {
        MusicZoneHotActivity hot = tap(zone(true).findViewById(R.id.header_zone_hot));
        ListView lv = (ListView) hot.findViewById(R.id.a_article_list_lv);
        View body = hot.findViewById(R.id.a_article_list_body);
        // A first page of ten rows must be on screen before the pull-up, or the footer load would
        // not be for page 2.
        assertTrue(Run.await(() -> items(lv) == 10));
        // While the name is in the failing set, the stub fails every chosenArticlePage request, so
        // the next pull-up errors.
        Run.server().failing.add("chosenArticlePage");
        pull(body, lv, true); // page 2 (tag 200) fails
        // Seeing the retry toast shows the failure was reported. The list keeps its ten rows.
        assertTrue(Run.await(() -> "网络出了点意外，请重试".equals(ShadowToast.getTextOfLatestToast())));
        Run.server().failing.remove("chosenArticlePage");
        pull(body, lv, true); // page 2 again, appended
        // The list grows from 10 to 12, so the retry appended the page that had failed instead of
        // skipping on to page 3.
        assertTrue(Run.await(() -> items(lv) == 12));
        pull(body, lv, false); // page 1 (tag 100) replaces the list
        // The count drops back to exactly 10, so the header refresh replaced the twelve rows
        // instead of adding to them.
        assertTrue(Run.await(() -> items(lv) == 10));
    }

    @Test
    public void aPullUpOnTheHotFeedWithNoArticleShownAsksForNoPage() {
        // This edits the seed object itself, so the change reaches the stub's next answer and must
        // be undone afterwards.
        com.google.gson.JsonObject first = Run.server().seed.getAsJsonArray("articles").get(0).getAsJsonObject();
        synchronized (Run.server()) {
            first.addProperty("id", "一零一"); // a feed the app cannot read
        }
        // The finally block puts back the numeric id, so later tests get a feed the app can read.
        try {
            MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get(); // opens on the hot feed
            assertTrue(Run.await(() -> "数据解析有误".equals(ShadowToast.getTextOfLatestToast())));
            // The count is taken after the parse error, so it covers only the loads made before
            // the pull-up.
            int loads = Run.server().calls.get("homeArticlePage");
            pull(main.findViewById(R.id.fm_wk_music_main_push_body), (ListView) main.findViewById(R.id.fm_wk_music_main_push_lv), true);
            // The 300 ms idle gives any page request time to reach the stub before the count is
            // compared.
            Run.idle(300);
            // An unchanged count shows the pull-up sent no request while no article row was on
            // screen.
            assertEquals(loads, (int) Run.server().calls.get("homeArticlePage"));
        } finally {
            synchronized (Run.server()) {
                // Restored under the same lock that the edit took.
                first.addProperty("id", 101);
            }
        }
    }

    @Test
    public void theRowMenuFollowsTheLocalCollectRecordAndAServerSideCollectIsRecordedLocally() {
        // Like the other tests that need an account, this opens the zone with true. The no-account
        // test passes false.
        zone(true);
        serverCollect(1, 4); // 小城故事, collected elsewhere: the server knows, t_collect does not
        CollectInfo local = new CollectInfo(); // 雨后, collected on the player: t_collect knows
        local.setBelongUserId(account());
        local.setCollect_id(5);
        local.setType(1);
        // The local record is keyed by the user, collect id 5 and type 1, which is the form the
        // row menu looks up.
        CollectInfoDAO.getInstance(app()).insert(local);
        SpecialDetailActivity detail = special();
        ListView songs = (ListView) detail.findViewById(R.id.a_special_detail_lv);
        // The plate lists seven songs. Rows 2 and 3 are the songs set up above.
        assertTrue(Run.await(() -> items(songs) == 7));
        row(songs, 3).findViewById(R.id.item_music_option).performClick();
        // The local record alone gives the row a cancel entry, even though the server was never
        // told.
        assertEquals("[分享, 取消收藏]", menu().toString());
        Run.idle(600);
        row(songs, 2).findViewById(R.id.item_music_option).performClick();
        // The song collected only on the server still offers a plain collect, so the menu reads
        // t_collect and not the server.
        assertEquals("[分享, 收藏]", menu().toString());
        menu("收藏"); // the server answers 101 (already collected)
        // Even the already-collected answer leaves a local record for song "4", type 1.
        assertTrue(Run.await(() -> CollectInfoDAO.getInstance(app()).getCollectInfo(account(), "4", 1) != null));
        // The server still holds one collect, so the repeated request added nothing.
        assertEquals(1, collects(1));
    }

    @Test
    public void theArticlePageSchemesAreDispatchedByTheirUrl() {
        zone(true);
        ArticleInfo article = new ArticleInfo();
        article.setId(105);
        article.setTitle("夜晚适合听的歌");
        // Opening an article passes TYPE_ARTICEL followed by the ArticleInfo in the values array.
        WebActivity web = start(new Intent(app(), WebActivity.class).putExtra("key", "").putExtra("values",
                new Object[]{WebActivity.TYPE_ARTICEL, article}));
        // The page's own first URL is kept so it can later be passed back in to trigger the back
        // action.
        String url = loadedUrl(web);
        WebView wv = (WebView) view(web, R.id.fm_news_detail_webview, 0);
        WebViewClient client = wv.getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(wv, "wkmusic://shareArticle"));
        // The share scheme opens a menu with five entries and returns true, so the WebView does
        // not load it.
        assertEquals(5, menu().size());
        client.shouldOverrideUrlLoading(wv, "wkmusic://delCollectSuccess");
        assertTrue(Run.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        client.shouldOverrideUrlLoading(wv, "wkmusic://nextArticle");
        assertEquals("wkmusic://nextArticle", shadowOf(wv).getLastLoadedUrl()); // no dataJson: this view loads it
        // With no dataJson there is no article to open, so no activity is started.
        assertNull(next());
        // An outside http link is consumed and never loaded, as the next line shows by the
        // unchanged last URL.
        assertTrue(client.shouldOverrideUrlLoading(wv, "http://go.10086.cn/x"));
        assertEquals("wkmusic://nextArticle", shadowOf(wv).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(wv, url); // the page it shows: back, here the start of history
        // With no history behind the first page, going back finishes the screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void aSchemeFindsItsDataWhenMoreParametersFollow() throws Exception {
        WebActivity web = start(new Intent(app(), WebActivity.class).putExtra("key", "").putExtra("values",
                new Object[]{WebActivity.TYPE_LINK, Run.server().base() + "/h5/news.html"}));
        loadedUrl(web);
        WebView wv = (WebView) view(web, R.id.fm_news_detail_webview, 0);
        // The dataJson value is URL-encoded and followed by a second parameter, so the parser has
        // to stop at the next ampersand.
        wv.getWebViewClient().shouldOverrideUrlLoading(wv, "wkmusic://nextArticle?dataJson="
                + java.net.URLEncoder.encode("{\"id\":104,\"title\":\"下一篇\"}", "UTF-8") + "&from=103");
        // The started screen's values array holds the decoded ArticleInfo at index 1. Its id 104
        // comes from the JSON.
        assertEquals(104, ((ArticleInfo) values(next())[1]).getId());
    }

    @Test
    public void withoutAnAccountCollectAndArticlesOpenLogin() {
        MainActivity main = zone(false);
        // getOrDefault gives 0 when collectPage has never been called, so the baseline also works
        // on a fresh stub.
        int pages = Run.server().calls.getOrDefault("collectPage", 0);
        main.findViewById(R.id.header_zone_track).performClick();
        start(next()); // CollectActivity
        // The collect screen sends the user to login instead of loading anything. The count check
        // below confirms no collectPage request was made.
        assertTrue(Run.await(() -> {
            Intent i = next();
            return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
        }));
        assertEquals(pages, (int) Run.server().calls.getOrDefault("collectPage", 0));

        // Tapping the first hot item opens an article. The WebActivity then starts login and
        // finishes itself.
        view(main, R.id.item_zone_h_0, 0).performClick();
        WebActivity web = start(next());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(web.isFinishing());

        SpecialDetailActivity detail = special();
        ListView songs = (ListView) detail.findViewById(R.id.a_special_detail_lv);
        assertTrue(Run.await(() -> items(songs) == 7));
        // The baseline lets the later check prove that choosing collect while signed out sends no
        // addCollect.
        int adds = Run.server().calls.getOrDefault("addCollect", 0);
        row(songs, 2).findViewById(R.id.item_music_option).performClick();
        menu("收藏");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        Run.idle(300);
        assertEquals(adds, (int) Run.server().calls.getOrDefault("addCollect", 0));
    }
}
