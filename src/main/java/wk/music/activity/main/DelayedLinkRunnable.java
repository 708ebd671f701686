/*
 * Starts WebActivity through MainActivity.goToActivity when run, and reads only the first element
 * of the args it was built with.
 */
package wk.music.activity.main;

import wk.frame.base.BroadcastConstants;
import wk.music.activity.WebActivity;

/**
 * Opens the start-page link (args[0], sent by login/StartActivity) in WebActivity.
 */
class DelayedLinkRunnable implements Runnable {
    final MainActivity activity;
    final Object[] args;

    DelayedLinkRunnable(MainActivity activity, Object[] args) {
        this.activity = activity;
        this.args = args;
    }

    @Override
    public void run() {
        // An empty args array fails here, when the runnable runs, not when it is built.
        activity.goToActivity(WebActivity.class, BroadcastConstants.intentTag,
                new Object[] { WebActivity.TYPE_LINK, args[0] });
    }
}
