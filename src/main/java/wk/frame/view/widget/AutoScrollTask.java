/*
 * Runs on the Timer's own thread, so it only posts the code message and never touches views.
 */
package wk.frame.view.widget;

import java.util.TimerTask;

/**
 * 定时把翻页消息发给 WgADsBar 的主线程 handler
 */
class AutoScrollTask extends TimerTask {
    final WgADsBar bar;

    AutoScrollTask(WgADsBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.handler.sendEmptyMessage(bar.code);
    }
}
