/*
 * Loads and saves each user's play configuration, falling back to an unsaved default and choosing
 * between update and insert by row id.
 */
package wk.music.dao;

import android.content.Context;

import java.util.List;

import wk.music.bean.PlayConfigInfo;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;
import wk.music.global.App;

public class PlayConfigInfoDao extends V1DAO<PlayConfigInfo> {

	private static PlayConfigInfoDao playConfigInfoDao;
	private App mApp;

	private PlayConfigInfoDao(Context context) {
		super(new V1DBHelper(context));
		mApp = (App) context.getApplicationContext();
	}

	public static PlayConfigInfoDao getInstance(Context context) {
		if (playConfigInfoDao == null) {
			playConfigInfoDao = new PlayConfigInfoDao(context);
		}
		return playConfigInfoDao;
	}

	/**
	 * 根据用户信息查询到所配置文件
	 * @return
	 */
	public PlayConfigInfo getConfigByUserId(String userId) {
		List<PlayConfigInfo> list = find(null, "belongUserId=?", new String[] { userId + "" }, null, null, null, null);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		// When no row matches, the new config is owned by the current App user's account, not by
		// the userId passed in.
		PlayConfigInfo info = new PlayConfigInfo();
		info.setBelongUserId(mApp.getUserVo().getAccount());
		return info;
	}


	/**
	 * 修改到，配置文件数据
	 */
	public void updateData() {
		// Writes the App's shared playConfig object as an update.
		update(mApp.playConfig);
	}
	
	public void updateData(PlayConfigInfo playConfigInfo){
		// Only ids above 0 count as stored here, while DataCacheInfoDAO already updates at 0. An
		// insert writes the new id back onto the object.
		if(playConfigInfo.get_id()>0){
			update(playConfigInfo);
		}else{
			playConfigInfo.set_id((int) insert(playConfigInfo));
		}
	}

}
