/*
 * Reads and saves singer rows by their id column. MusicInfoDAO uses it to attach and store singers
 * alongside music.
 */
package wk.music.dao;

import android.content.Context;

import java.util.List;

import wk.music.bean.SingerInfo;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;
import wk.music.global.App;

public class SingerInfoDao extends V1DAO<SingerInfo> {

	private static SingerInfoDao singerInfoDao;
	private App mApp;

	private SingerInfoDao(Context context) {
		super(new V1DBHelper(context));
		this.mApp = (App) context.getApplicationContext();
	}

	public static SingerInfoDao getInstance(Context context) {
		if (singerInfoDao == null) {
			singerInfoDao = new SingerInfoDao(context);
		}
		return singerInfoDao;
	}

	/**
	 * 根据歌手ID 获取歌手信息
	 * @return
	 */
	public SingerInfo getSingerById(String singerId) {
		// Returns the first match or null; a null id is bound as the text "null".
		List<SingerInfo> singerInfos = find(null, "id=?", new String[] { singerId + "" }, null, null, null, null);
		if (singerInfos != null && singerInfos.size() > 0) {
			return singerInfos.get(0);
		}
		return null;
	}
	
	public void updateData(SingerInfo singerInfo){
		// An _id above 0 means an update. Otherwise the row is inserted and its new id, cast to
		// int, is stored on the object.
		if(singerInfo.get_id()>0){
			update(singerInfo);
		}else{
			singerInfo.set_id((int) insert(singerInfo));
		}
	}
}
