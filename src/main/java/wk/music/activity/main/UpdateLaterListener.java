/*
 * Dialog button handler with an empty onClick; the MainActivity reference it holds is never read.
 */
package wk.music.activity.main;

import android.content.DialogInterface;

/**
 * "以后再说": no action of its own.
 */
class UpdateLaterListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UpdateLaterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
