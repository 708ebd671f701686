/*
 * Dialog button handler that resumes playback by calling start on MainActivity's player; it
 * ignores the dialog and the button index.
 */
package wk.music.activity.main;

import android.content.DialogInterface;

/**
 * "我不在乎": playback goes on over mobile data.
 */
class KeepPlayingListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    KeepPlayingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.playerManager.getPlayer().start();
    }
}
