/*
 * Extends the support library layout. Its own listener interface reports every refresh as TOP, and
 * its color setup waits in pendingColors until a child exists.
 */
package wk.frame.view.swipeRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * support-v4 的下拉刷新布局，监听器多带一个方向参数（下拉总是 TOP）
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A null listener fails only when a refresh fires.
                listener.onRefresh(SwipeDirection.TOP);
            }
        });
    }

    private int[] pendingColors;

    /**
     * 19.1.0 只有 setColorScheme(4 个颜色资源)，给出的颜色依次循环补足 4 个；它要求已有子视图，
     * 没有时等 addView 之后再设
     */
    public void setColorSchemeResources(int... colorResIds) {
        int n = colorResIds.length;
        // Colors cycle by index modulo n; for example, colors a and b give a, b, a, b. At least
        // one color is required, since index 0 is always read.
        pendingColors = getChildCount() == 0 ? colorResIds : null;
        if (pendingColors == null)
            setColorScheme(colorResIds[0], colorResIds[1 % n], colorResIds[2 % n], colorResIds[3 % n]);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The other ViewGroup addView overloads end here. The recursive call now sees a child,
        // clears pendingColors and applies the scheme once.
        if (pendingColors != null)
            setColorSchemeResources(pendingColors);
    }

    public interface OnRefreshListener {
        void onRefresh(SwipeDirection direction);
    }
}
