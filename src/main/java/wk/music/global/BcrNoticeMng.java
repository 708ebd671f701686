/*
 * Handles the control actions sent by the player notification. When the app has no previous
 * activity, the receiver only launches StartActivity in a new task. Otherwise it maps the action
 * to previous, play/pause, next, exit or open-player, then redraws the notification for the
 * current track. Exit pauses playback, cancels notification 1231, broadcasts WKMUSICBCR_5 and
 * returns before the redraw, so the notification is not posted again.
 */
package wk.music.global;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wk.music.activity.StartActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.logic.MusicNotice;
import wk.music.logic.PlayerLogic;

public class BcrNoticeMng extends BroadcastReceiver {

	private PlayerLogic playback;
	private MusicNotice notificationHelper;
	private App app;

	@Override
	public void onReceive(Context context, Intent intent) {
		app = (App) context.getApplicationContext();

		if (app.getPreviousActivity() == null) {
			Intent in = new Intent();
			in.setClass(context, StartActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		}

		else {
			if (playback == null) {
				playback = PlayerLogic.getInstance(context);
			}
			if (notificationHelper == null) {
				notificationHelper = MusicNotice.getInstance(context);
			}

			String action = intent.getAction();
			if (action.equals("BCR_NOTICE_BACK")) {
				playback.playPrevious();
			} else if (action.equals("BCR_NOTICE_PLAY")) {
				// The play action toggles: a playing player is paused, and any other state starts
				// it.
				if (playback.isPlaying()) {
					playback.getPlayer().pause();
				} else {
					playback.getPlayer().start();
				}
			} else if (action.equals("BCR_NOTICE_NEXT")) {
				playback.playNext();
			} else if (action.equals("BCR_NOTICE_EXIT")) {
				playback.getPlayer().pause();
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1231);
				app.sendAppBroadcast("WKMUSICBCR_5", (Object[]) null);
				return;
			} else if (action.equals("BCR_NOTICE_APPIN")) {
				Intent in = new Intent();
				in.setClass(context, MusicPlayerMainActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
			}

			notificationHelper.showNotice(app.getCurrentMusic());
		}
	}

}
