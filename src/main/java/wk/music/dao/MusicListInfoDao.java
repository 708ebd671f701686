/*
 * Stores per-user playlists whose song lists are comma-joined row ids. It rebuilds the current
 * list from the App's in-memory music list.
 */
package wk.music.dao;

import android.content.Context;

import java.util.List;

import wk.music.bean.MusicListInfo;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;
import wk.music.global.App;

public class MusicListInfoDao extends V1DAO<MusicListInfo> {

	private static MusicListInfoDao musicListInfoDao;
	private Context mContext;

	private MusicListInfoDao(Context context) {
		super(new V1DBHelper(context));
		mContext = context;
		// mApp is declared at the end of the class and set here; initCurList depends on it.
		mApp = (App) mContext.getApplicationContext();
	}

	public static MusicListInfoDao getInstance(Context context) {
		if (musicListInfoDao == null) {
			musicListInfoDao = new MusicListInfoDao(context);
		}

		return musicListInfoDao;
	}

	/**
	 * 删除用户的所有歌单
	 */
	public void delAllLocalMusicListInfo(String belongUserId) {
		List<MusicListInfo> list = find(null, "belongUserId=?", new String[] { belongUserId }, null, null, null, null);
		if (list != null) {
			for (MusicListInfo info : list) {
				delete(info.get_id());
			}
		}
	}

	public long addList(String listName, String ids, int listSize, String belongUserId) {
		MusicListInfo info = new MusicListInfo();
		info.setListName(listName);
		info.setIds(ids);
		info.setListSize(listSize);
		info.setBelongUserId(belongUserId);
		// The insert goes through the static instance, which is this object once getInstance has
		// created it.
		return musicListInfoDao.insert(info);
	}

	public void initCurList() {
		// Stored lists are cleared first, then the music list is joined by _id, so ids 3, 5 and 9
		// give "3,5,9". An empty list gives "" with size 0.
		clean();
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < mApp.getMusicList().size(); i++) {
			ids.append(mApp.getMusicList().get(i).get_id() + "");
			if (i < mApp.getMusicList().size() - 1) {
				ids.append(",");
			}
		}
		int curListId = (int) musicListInfoDao.addList("最近播放", ids.toString(), mApp.getMusicList().size(), mApp.getUserVo().getAccount());
		// The new row id is saved under the preference key "SP001", narrowed to int.
		mApp.prefs.putInt("SP001", curListId);
	}

	private App mApp;
}
