/*
 * Dialog button handler for MainActivity that stops and resets the player. It then finishes the
 * current activity only if the app reports that activity's name as MusicPlayerMainActivity, and
 * any other screen stays open.
 */
package wk.music.activity;

import android.content.DialogInterface;

class StopClickListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    StopClickListener(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.logicWkMusicPlayer.getPlayer().stop();
        this.activity.logicWkMusicPlayer.getPlayer().reset();
        if (this.activity.mApp.getActivityName(this.activity.mApp.getCurrentActivity()).equals("MusicPlayerMainActivity"))
            this.activity.mApp.getCurrentActivity().finish();
    }
}
