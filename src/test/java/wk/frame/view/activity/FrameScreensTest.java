/*
 * Starts framework screens directly with Robolectric, gives each one the intent extras it reads,
 * and checks paging, snapping and dialog content while saving screenshots. The album tests pass
 * image URLs on the stub server started once in server, and use Run.await with shown until a
 * page's image has a drawable. The cover test first sets the screen metrics and a zero status-bar
 * height. It then uses frames to advance the smooth scrolls, and drag to send a down-move-up
 * sequence to the list.
 */
package wk.frame.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import wk.frame.ResourceIds.Id2;
import wk.frame.base.AppBase;
import wk.frame.base.UiUtils;
import wk.frame.view.activity.album.AlbumActivity;
import wk.frame.view.activity.scrollFm.ScrollFmActivity;
import wk.frame.view.dlg.DlgWelcomePage;
import wk.music.Run;

/** The framework's screens that nothing in the app starts, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class FrameScreensTest {

    @BeforeClass
    public static void server() {
        Run.server();
    }

    @Test
    public void albumShowsAPagePerImage() {
        String base = Run.server().base();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
        // The "path" extra is a String array, and the pager gets one page per entry, so 3 pages
        // here.
        i.putExtra("path", new String[]{base + "/img/album1.png", base + "/img/album2.png", base + "/img/album3.png"});
        AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class, i).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(Id2.album_gallery_body);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(Run.await(() -> shown(pager, 0)));
        Run.shot(a, "gallery");
        for (int x = 400; x >= 40; x -= 60) // a swipe to the left turns to the next image
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 400 - x, x == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 300, 0));
        // The swipe runs from x 400 down to 40 in 60 px steps, with event times 0 to 360, and
        // lifts at 40 at time 400; the idle then lets the pager settle on page 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 40, 300, 0));
        Run.idle(600);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Run.await(() -> shown(pager, 1)));
        Run.shot(a, "gallery_page2");
    }

    @Test
    public void albumOpensAtItsPositionAndLeavingItEndsOnlyIt() {
        String base = Run.server().base();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
        i.putExtra("path", new String[]{base + "/img/album1.png", base + "/img/album2.png", base + "/img/album3.png"});
        // Start position 2 goes under the key "postion"; the assert expects the pager to open on
        // that index.
        i.putExtra("postion", 2);
        ActivityController<AlbumActivity> c = Robolectric.buildActivity(AlbumActivity.class, i).setup();
        assertEquals(2, ((ViewPager) c.get().findViewById(Id2.album_gallery_body)).getCurrentItem());
        c.pause().stop().destroy(); // the home button: it finishes, the app's process goes on
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void scrollFmCoverSnapsAndFollowsTheLists() {
        // the app's first screen has set the screen metrics; Robolectric's window has no status bar
        UiUtils.initScreenMetrics(Robolectric.buildActivity(Activity.class).get());
        AppBase.getGridConfig().setStatusBarHeight(0);
        ScrollFmActivity a = Robolectric.buildActivity(ScrollFmActivity.class).setup().get();
        Run.idle(800); // onPageInit hooks the two lists
        View sv = a.findViewById(Id2.a_scroll_fm_sv);
        ViewPager pager = (ViewPager) a.findViewById(Id2.a_scroll_fm_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        Run.shot(a, "scroll_fm");

        sv.scrollTo(0, 120); // a scroll that stops past half the cover snaps it shut
        frames(a, 1500);
        // 120 is more than half of 200, so the snap goes all the way to the fully shut offset of
        // 200.
        assertEquals(200, sv.getScrollY());
        Run.shot(a, "scroll_fm_shut");
        // The list the cover follows is the first child of the pager's first page.
        View list = ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        drag(list, 300, 340); // pulling the list down at its top opens the cover
        frames(a, 1500);
        assertEquals(0, sv.getScrollY());
        drag(list, 340, 300); // pushing it up shuts it
        frames(a, 1500);
        assertEquals(200, sv.getScrollY());
        sv.scrollTo(0, 80); // stopping short of half opens it again
        frames(a, 1500);
        // 80 is below the midpoint of 100, so the snap returns to 0.
        assertEquals(0, sv.getScrollY());
        UiUtils.initScreenMetrics(a);
    }

    @Test
    public void welcomeDialogShowsItsPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DlgWelcomePage d = new DlgWelcomePage(host);
        d.show();
        Run.idle(200);
        assertTrue(d.isShowing());
        assertNotNull(((ImageView) d.findViewById(Id2.dlg_welcome_img)).getDrawable());
        View v = d.getWindow().getDecorView();
        // The dialog's decor view is drawn into a bitmap of its laid-out size and written as a PNG
        // under target/screens.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/welcome_dialog.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Finds the pager child whose left edge is at page times the pager width, which is where
     * ViewPager lays out that page, and reports whether its image has loaded. With a 480 px pager,
     * page 1 is the child at left 480. Returns false if no child sits there yet.
     */
    static boolean shown(ViewPager pager, int page) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (c.getLeft() == page * pager.getWidth())
                return ((ImageView) c.findViewById(Id2.album_item_iv)).getDrawable() != null;
        }
        return false;
    }

    /** Robolectric draws no frames, and the smooth scrolls move only as frames are drawn. */
    static void frames(Activity a, int ms) {
        // Each round idles 50 ms and then draws the decor view, so ms=1500 gives 30 draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 50) {
            Run.idle(50);
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * A down at y0, a single move to y1 10 ms later, then an up at y1, with x fixed at 100.
     */
    static void drag(View v, float y0, float y1) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, y1, 0));
    }
}
