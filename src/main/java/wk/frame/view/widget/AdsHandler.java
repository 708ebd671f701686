/*
 * Bound to the main looper, so the timer's messages change the ViewPager on the UI thread. The
 * modulo wraps, for example, page 2 of 3 back to 0, and the imageCount check avoids dividing by
 * zero.
 */
package wk.frame.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 自动轮播：收到 code 消息时翻到下一页（末页之后回到首页）
 */
class AdsHandler extends Handler {
    final WgADsBar bar;

    AdsHandler(WgADsBar bar) {
        super(Looper.getMainLooper());
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == bar.code && bar.imageCount > 0) {
            bar.viewPager.setCurrentItem((bar.viewPager.getCurrentItem() + 1) % bar.imageCount);
        }
    }
}
