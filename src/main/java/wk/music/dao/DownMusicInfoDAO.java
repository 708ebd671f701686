/*
 * Finds a downloaded-music record by its id column, returning the first match or null.
 */
package wk.music.dao;

import android.content.Context;

import java.util.List;

import wk.music.bean.DownMusicInfo;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;

public class DownMusicInfoDAO extends V1DAO<DownMusicInfo> {

	private static DownMusicInfoDAO downMusicInfoDAO;

	private DownMusicInfoDAO(Context context) {
		super(new V1DBHelper(context));
	}

	/**
	 * Lazily creates one shared instance, which keeps the first caller's Context.
	 */
	public static DownMusicInfoDAO getInstance(Context context) {
		if (downMusicInfoDAO == null) {
			downMusicInfoDAO = new DownMusicInfoDAO(context);
		}

		return downMusicInfoDAO;
	}

	public DownMusicInfo getById(String musicId) {
		// "" + musicId binds a null id as the text "null" rather than failing.
		List<DownMusicInfo> list = find(null, "id=?", new String[] { "" + musicId }, null, null, null, null);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

}
