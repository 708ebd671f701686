/*
 * Handles list item events for CollectMusicListFragment, reading and writing the fragment's
 * package-visible fields directly. Event 2 opens the item's popup menu, and that menu's clicks go
 * back to the fragment's OnPopupImgMenuClick. Event 1 rebuilds or reorders the app's play queue
 * from collected songs, resets the play config to normal mode at index 0, saves it, starts
 * playback of the first queued song and opens the player page.
 */
package wk.music.activity;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.view.dlg.PopupImgMenu;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.CollectMusicInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.logic.PlayerLogic;

class CollectCallback implements OnEventListener {
	final CollectMusicListFragment fragment;

	CollectCallback(CollectMusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(int index, Object[] args) {
		// Event 2 carries the tapped item in args[1]. The popup menu is built once and then
		// reused, so its click listener is set only on first use.
		if (index == 2) {
			CollectMusicInfo t = (CollectMusicInfo) args[1];
			if (fragment.popupMenu == null) {
				fragment.popupMenu = new PopupImgMenu(fragment.activity);
				fragment.popupMenu
						.setOnMenuClickListener(fragment);
			}
			fragment.popupMenu.showMenu(0,
					fragment.rootView, fragment.iconIds, fragment.titles, t);
		} else if (index == 1) {
			int sel = (Integer) args[0];
			// Selection 0 queues the whole collection. A selection n above 0 plays only musicList
			// element n - 1, so sel 3 picks the third item.
			if (sel == 0) {
				// The queue is cleared first. Items whose song object is null are left out, so
				// they leave no gap in the queue.
				fragment.mApp.getMusicList().clear();
				for (int i = 0; i < fragment.musicList.size(); i++) {
					MusicInfo music = fragment.musicList.get(i).getObj();
					if (music != null) {
						music.setMusicType(100);
						fragment.mApp.getMusicList().add(music);
						fragment.mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
					}
				}
				// If no item had a song object, the queue stays empty and nothing plays, but the
				// player page is still opened below.
				if (fragment.mApp.getMusicList().size() > 0) {
					fragment.mApp.currentMusic = fragment.mApp.getMusicList()
							.get(0);
					if (fragment.playConfigDao == null) {
						fragment.playConfigDao = PlayConfigInfoDao
								.getInstance(fragment.activity);
					}
					fragment.mApp.playConfig.setPlayingIndex(0);
					fragment.playConfigDao.updateData();

					if (fragment.playerLogic == null) {
						fragment.playerLogic = PlayerLogic
								.getInstance(fragment.activity);
					}
					// The local path is AppPaths.musicDir + "/" + song id, e.g. id 42 gives
					// musicDir/42.
					fragment.playerLogic.playMusic(fragment.mApp.getCurrentMusic()
							.getId(), fragment.mApp.getCurrentMusic()
							.getMusicUrl(), AppPaths.musicDir
							+ "/"
							+ fragment.mApp.getCurrentMusic().getId(), 0);
					MusicInfoDAO musicInfoDAO = MusicInfoDAO
							.getInstance(fragment.activity);
					// The whole new queue is stored through the DAO with the value 1, after
					// playback has been requested.
					musicInfoDAO.insert(
							1,
							fragment.mApp.getMusicList());
				}
			} else if (sel > 0) {
				MusicInfo music = fragment.musicList.get(sel - 1)
						.getObj();
				if (music != null) {
					music.setMusicType(100);
					// Every queued copy with the same id is removed. The i-- keeps the index on
					// the element that slid into the removed slot, so adjacent duplicates are not
					// skipped. The song then goes to the front, so playing index 0 points at it.
					for (int i = 0; i < fragment.mApp.getMusicList().size(); i++) {
						if (music.getId() == fragment.mApp.getMusicList().get(i).getId()) {
							fragment.mApp.getMusicList().remove(i);
							i--;
						}
					}
					fragment.mApp.getMusicList().add(0, music);
					
					fragment.mApp.currentMusic = music;

					fragment.mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
					fragment.mApp.playConfig.setPlayingIndex(0);
					if (fragment.playConfigDao == null) {
						fragment.playConfigDao = PlayConfigInfoDao
								.getInstance(fragment.activity);
					}
					fragment.playConfigDao.updateData();
					if (fragment.playerLogic == null) {
						fragment.playerLogic = PlayerLogic
								.getInstance(fragment.activity);
					}
					fragment.playerLogic.playMusic(fragment.mApp.getCurrentMusic()
							.getId(), fragment.mApp.getCurrentMusic()
							.getMusicUrl(), AppPaths.musicDir
							+ "/"
							+ fragment.mApp.getCurrentMusic().getId(), 0);

					MusicInfoDAO musicInfoDAO = MusicInfoDAO
							.getInstance(fragment.activity);
					musicInfoDAO.insert(music);
				}
			}
			// Reached for every event-1 selection, including negative values, which change nothing
			// else.
			fragment.startPage(MusicPlayerMainActivity.class);
		}
	}
}
