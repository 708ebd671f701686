package wk.music.activity.singer;

import android.content.DialogInterface;

import wk.music.logic.MainLogic;

/**
 * "确定" of the cancel-collect dialog: sends the cancel and shows the singer as not collected
 * (callBack puts it back if the request fails).
 */
class CancelCollectClickListener implements DialogInterface.OnClickListener {

	final StarMainPageActivity activity;

	CancelCollectClickListener(StarMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainLogic.getInstance(activity).delCollect(activity.requestUncollectSinger, activity.singer.getId(), activity.singer, activity.getHttpHelper(), true);
		activity.bottomBar.setHasCollect(false);
	}
}
