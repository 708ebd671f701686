/*
 * Looks up and removes a user's favourites, matching rows on owner id, collected item id and type
 * through the V1DAO query helpers.
 */
package wk.music.dao;

import android.content.Context;

import java.util.List;

import wk.music.bean.CollectInfo;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;

public class CollectInfoDAO extends V1DAO<CollectInfo> {

	private static CollectInfoDAO collectInfoDAO;

	private CollectInfoDAO(Context context) {
		super(new V1DBHelper(context));
	}

	/**
	 * Lazily creates one shared instance, which keeps the Context from the first call.
	 */
	public static CollectInfoDAO getInstance(Context context) {
		if (collectInfoDAO == null) {
			collectInfoDAO = new CollectInfoDAO(context);
		}

		return collectInfoDAO;
	}

	/**
	 * 根据用户收藏Id查询收藏
	 * 
	 * @param belongUserId   归属用户Id
	 * @param collect_id	   音乐Id
	 * @param type			    类型
	 * @return
	 */
	public CollectInfo getCollectInfo(String belongUserId, String collect_id,int type) {
		// The int type is bound as text, so 3 becomes "3". Only the first matching row is
		// returned, or null when none match.
		List<CollectInfo> list = find(null, "belongUserId=? and collect_id=? and type=?",
				new String[] { belongUserId, collect_id, type + "" }, null, null, null, null);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 *取消收藏
	 */
	public void delCollectInfo(String userId,String collect_id ,int  type){
		// Placeholders here are bound in collect_id, owner, type order, unlike the lookup above.
		// Every matching row is deleted by its _id, not just the first.
		List<CollectInfo> list = find(null, "collect_id=? and belongUserId=? and type=?",
				new String[] { collect_id, userId, type + "" }, null, null, null, null);
		if (list != null) {
			for (CollectInfo info : list) {
				delete(info.get_id());
			}
		}
	}


}
