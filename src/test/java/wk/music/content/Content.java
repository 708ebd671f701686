package wk.music.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wk.frame.view.dlg.PopupImgMenu;
import wk.music.R;
import wk.music.Run;
import wk.music.activity.MainActivity;
import wk.music.global.App;

/** Support for the content tests: the user's steps on home, lists, menus and web pages, and the server's view. */
final class Content {
    private Content() {
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    static String account() {
        return app().getUserVo().getAccount();
    }

    /** Home on the zone tab; signed in = with the visitor account the first network change registers. */
    static MainActivity zone(boolean signedIn) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (signedIn) {
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertTrue(Run.await(() -> account() != null));
            synchronized (Run.server()) { // none left by other tests
                Run.server().collects.values().removeIf(c -> c.get("userId").getAsString().equals(account()));
            }
        }
        main.findViewById(R.id.wk_music_main_zone_btn).performClick();
        assertTrue(Run.await(() -> view(main, R.id.item_zone_h_more, 0) != null));
        return main;
    }

    /** The n-th view with this id on the screen. */
    static View view(Activity a, int id, int n) {
        List<View> out = new ArrayList<>();
        views(a.getWindow().getDecorView(), id, out);
        return out.size() > n ? out.get(n) : null;
    }

    private static void views(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
    }

    static String text(Activity a, int id) {
        return ((TextView) view(a, id, 0)).getText().toString();
    }

    /** Taps the view and starts the screen the tap asked for. */
    static <T extends Activity> T tap(View v) {
        v.performClick();
        return start(next());
    }

    static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The extras a screen was started with ("values"). */
    static Object[] values(Intent intent) {
        return (Object[]) intent.getSerializableExtra("values");
    }

    /** The list's own adapter, without its header and footer rows. */
    static Object adapter(ListView lv) {
        return lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
    }

    static int items(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The list row at this adapter position, scrolled into view. */
    static View row(ListView lv, int pos) {
        if (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()) {
            lv.setSelection(pos);
            Run.idle(100);
        }
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** Scrolls to the end (up) or the top of the list and drags the page past its footer or header. */
    static void pull(View body, ListView lv, boolean up) {
        lv.setSelection(up ? lv.getAdapter().getCount() - 1 : 0);
        Run.idle(100);
        int from = up ? 400 : 50, step = up ? -35 : 35;
        long t = SystemClock.uptimeMillis();
        body.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++)
            body.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + step * i, 0));
        body.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, from + step * 10, 0));
    }

    /** The labels of the popup menu on screen. */
    static List<String> menu() {
        GridView grid = (GridView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) labels.add(((PopupImgMenu.ImgMenuItem) grid.getAdapter().getItem(i)).label);
        return labels;
    }

    static void menu(String label) {
        GridView grid = (GridView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_list);
        grid.performItemClick(null, menu().indexOf(label), 0);
    }

    static String get(String url) {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Collects a work for the signed-in user at the server (what another screen or the article page does). */
    static void serverCollect(int type, long workId) {
        get(Run.server().base() + "/collect/addCollect.d?type=" + type + "&workId=" + workId + "&userId=" + account());
    }

    /** The user's collects of this type at the server. */
    static int collects(int type) {
        int n = 0;
        synchronized (Run.server()) {
            for (com.google.gson.JsonObject c : Run.server().collects.values())
                if (c.get("userId").getAsString().equals(account()) && c.get("type").getAsInt() == type) n++;
        }
        return n;
    }

    /** The address the screen's web view loads (once its page init has run). */
    static String loadedUrl(Activity a) {
        WebView wv = (WebView) view(a, R.id.fm_news_detail_webview, 0);
        Run.await(() -> shadowOf(wv).getLastLoadedUrl() != null);
        return shadowOf(wv).getLastLoadedUrl();
    }
}
