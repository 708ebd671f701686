/*
 * Builds a PullToRefreshView around a ListView in code, lays it out at 480 by 800 and reads the
 * header's position from its top margin: negative while hidden, 0 while refreshing. One test
 * starts a refresh by calling headerRefreshing and another by dragging. A short drag must return
 * the header to its hidden margin without calling the listener.
 */
package wk.frame.view.refreshView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wk.frame.ResourceIds.Id2;

/** Header refresh: pulling down (or headerRefreshing) shows the header and calls the listener; completing hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshViewTest {

    private PullToRefreshView view;
    private final List<PullToRefreshView> refreshed = new ArrayList<PullToRefreshView>();

    @Before
    public void setUp() {
        Context c = RuntimeEnvironment.getApplication();
        view = new PullToRefreshView(c);
        view.addView(new ListView(c), new LinearLayout.LayoutParams(-1, -1));
        // Called by hand because nothing inflates this view from XML, so the framework never calls
        // it.
        view.onFinishInflate();
        view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView v) {
                refreshed.add(v);
            }
        });
        // An exact 480 by 800 measure and layout gives the view and its header real sizes before
        // any margin is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private int headerTop() {
        View header = view.findViewById(Id2.pull_to_refresh_header);
        // The header is moved by its top margin inside the LinearLayout, so that margin is the
        // position being read.
        return ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin;
    }

    @Test
    public void headerRefreshingFiresListenerAndCompleteHidesHeader() {
        int hidden = headerTop();
        assertTrue(hidden < 0);

        view.headerRefreshing();
        assertEquals(1, refreshed.size());
        assertSame(view, refreshed.get(0));
        assertEquals(0, headerTop());

        view.onHeaderRefreshComplete(true);
        // Completing restores the exact margin measured before, not just some negative value.
        assertEquals(hidden, headerTop());
        TextView updatedAt = (TextView) view.findViewById(Id2.pull_to_refresh_updated_at);
        assertEquals(View.VISIBLE, updatedAt.getVisibility());
        // After completion the last-update line is visible and starts with its label.
        assertTrue(updatedAt.getText().toString().startsWith("上次更新："));
    }

    @Test
    public void pullDownAndReleaseRefreshes() {
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 150);
        // The pull totals 500 px, from 100 to 600, which is enough to refresh on release.
        touch(MotionEvent.ACTION_MOVE, 600);
        touch(MotionEvent.ACTION_UP, 600);
        assertEquals(1, refreshed.size());
        assertEquals(0, headerTop());
    }

    @Test
    public void shortPullSpringsBackWithoutRefresh() {
        int hidden = headerTop();
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 150);
        // The pull totals only 60 px, from 100 to 160, so on release the header springs back and
        // no refresh starts.
        touch(MotionEvent.ACTION_MOVE, 160);
        touch(MotionEvent.ACTION_UP, 160);
        assertEquals(0, refreshed.size());
        assertEquals(hidden, headerTop());
    }

    private void touch(int action, float y) {
        // Down time and event time are both set to now; x stays at 200 and only y changes between
        // calls.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 200, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
