/*
 * Sets up the app's database helper by handing SmartDBHelper a fixed file name, schema version 59
 * and the array of entity bean classes.
 */
package wk.music.db;

import android.content.Context;

import wk.frame.module.db.dao.SmartDBHelper;
import wk.music.bean.AppVersionInfo;
import wk.music.bean.CollectInfo;
import wk.music.bean.DataCacheInfo;
import wk.music.bean.DownMusicInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.MusicListInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.SingerInfo;
import wk.music.bean.UserExVoInfo;
import wk.music.bean.UserVoInfo;

public class V1DBHelper extends SmartDBHelper {

	/**
	 * A new entity bean must be listed here to reach the base helper with the others.
	 */
	private static final Class[] tableClasses = {
									 MusicListInfo.class,
									 MusicInfo.class,
									 SingerInfo.class,
									 PlayConfigInfo.class,
									 UserVoInfo.class,
									 UserExVoInfo.class,
									 DataCacheInfo.class,
									 CollectInfo.class,
									 AppVersionInfo.class,
									 DownMusicInfo.class
									 };
	
	public V1DBHelper(Context context) {
		// The file name is constant, so every instance opens the same V1DB.db.
		super(context, "V1DB.db", null, 59, tableClasses);
	}
	
}
