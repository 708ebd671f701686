/*
 * Dialog button handler for MainActivity that resumes playback by calling start on the player held
 * by logicWkMusicPlayer.
 */
package wk.music.activity;

import android.content.DialogInterface;

class PlayClickListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    PlayClickListener(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.logicWkMusicPlayer.getPlayer().start();
    }
}
