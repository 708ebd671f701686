package wk.music.activity.main;

import android.content.DialogInterface;

/**
 * "退出播放": stops and resets the player, and closes the player page if it is showing.
 */
class StopPlaybackListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    StopPlaybackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.playerManager.getPlayer().stop();
        activity.playerManager.getPlayer().reset();
        if (activity.mApp.getActivityName(activity.mApp.getCurrentActivity()).equals("MusicPlayerMainActivity"))
            activity.mApp.getCurrentActivity().finish();
    }
}
