/*
 * Shows a PopupImgMenu with two entries anchored to a view, and taps the second entry through
 * onItemClick. The listener must get index 1 at once. The menu must no longer be showing once the
 * main looper has run for two more seconds.
 */
package wk.frame.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wk.frame.ResourceIds.Drawable2;
import wk.frame.ResourceIds.Id2;
import wk.frame.base.AppBase;

/** Tapping an item reports it, and the menu closes once its slide-out ends (slip S4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBase.class)
public class PopupImgMenuTest {

    @Test
    public void itemTapReportsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        final int[] clicked = {-1};
        PopupImgMenu menu = new PopupImgMenu(activity);
        menu.setOnMenuClickListener(new PopupImgMenu.OnMenuClickListener() {
            @Override
            public void OnPopupImgMenuClick(int requestCode, int index, Object tag) {
                clicked[0] = index;
            }
        });
        // Request code 7, two drawables and two labels paired by position, and no tag.
        menu.showMenu(7, anchor, new Integer[]{Drawable2.list_arrow, Drawable2.list_arrow}, new String[]{"分享", "收藏"}, null);
        // Idles the main looper so that work posted while showing has run before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isShowing());

        // Called directly with position 1 and id 1, with no list view and no item view.
        menu.onItemClick(null, null, 1, 1);
        assertEquals(1, clicked[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(menu.isShowing());
    }
}
