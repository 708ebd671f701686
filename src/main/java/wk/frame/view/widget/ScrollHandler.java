/*
 * Runs on the main looper and reads and writes the fields of WgScrollView. For example, top 300
 * against lastScrollY 250 counts as still moving, so lastScrollY becomes 300 and the next check is
 * queued.
 */
package wk.frame.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 每 100 ms 查看一次 WgScrollView 是否停下：仍在滚动时报告 isScroll=true 并继续查看，
 * 停下时报告 isScroll=false 并结束这一轮。第 4 个参数带当前 top（两个监听者都按它读位置）。
 */
class ScrollHandler extends Handler {
    final WgScrollView view;

    ScrollHandler(WgScrollView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        boolean scrolling = view.top != view.lastScrollY;
        if (scrolling) {
            view.lastScrollY = view.top;
            sendEmptyMessageDelayed(0, 100);
        } else {
            // Cleared once top matches the value from the previous check.
            view.scrollStarted = false;
        }
        if (view.listener != null) {
            view.listener.onScrollChanged(scrolling, view.left, view.top, view.top, view.oldTop, view.startTop);
        }
    }
}
