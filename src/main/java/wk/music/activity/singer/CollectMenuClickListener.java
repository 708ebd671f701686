/*
 * Popup menu handler for StarMainPageActivity songs. It hides the share menu, then acts on the
 * tapped index, with the MusicInfo carried as tag. Collect and cancel-collect go through MainLogic
 * with the activity's own request ids and http helper. Any other index and menuId pair does
 * nothing beyond hiding the menu.
 */
package wk.music.activity.singer;

import android.os.Bundle;
import android.os.Message;

import wk.frame.view.dlg.PopupImgMenu;
import wk.music.bean.MusicInfo;
import wk.music.logic.MainLogic;

/**
 * A song's menu: item 0 shares it (through the screen's handler), item 1 collects it (menu 0) or
 * cancels its collect (menu 1).
 */
class CollectMenuClickListener implements PopupImgMenu.OnMenuClickListener {

	final StarMainPageActivity activity;

	CollectMenuClickListener(StarMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnPopupImgMenuClick(int menuId, int index, Object tag) {
		activity.shareMenu.hideMenu();
		// The tag must be a MusicInfo; any other object throws ClassCastException.
		MusicInfo music = (MusicInfo) tag;
		if (index == 0) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putSerializable("MSG_DO_SHARE", music);
			msg.setData(data);
			msg.what = activity.messageShare;
			// Share is posted to the activity handler as messageShare after 500 ms, with the song
			// under Bundle key MSG_DO_SHARE.
			activity.handler.sendMessageDelayed(msg, 500);
		} else if (index == 1 && menuId == 0) {
			MainLogic.getInstance(activity).addCollect(activity.requestCollectMusic, music.getMusicId(), 1, music, activity.getHttpHelper(), true);
		} else if (index == 1 && menuId == 1) {
			MainLogic.getInstance(activity).delCollect(activity.requestUncollectMusic, music.getMusicId(), music, activity.getHttpHelper(), true);
		}
	}
}
