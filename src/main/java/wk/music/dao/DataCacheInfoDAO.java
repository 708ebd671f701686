/*
 * Stores cached data per type and owner user, returning the first match and choosing between
 * update and insert by the row id.
 */
package wk.music.dao;

import android.content.Context;

import java.util.List;

import wk.music.bean.DataCacheInfo;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;

public class DataCacheInfoDAO extends V1DAO<DataCacheInfo> {

	private static DataCacheInfoDAO dataCacheInfoDAO;

	private DataCacheInfoDAO(Context context) {
		super(new V1DBHelper(context));

	}

	public static DataCacheInfoDAO getInstance(Context context) {
		if (dataCacheInfoDAO == null) {
			dataCacheInfoDAO = new DataCacheInfoDAO(context);
		}

		return dataCacheInfoDAO;
	}

	/**
	 * 根据缓存类型获取缓存信息
	 * 
	 * @param type
	 * @return
	 */
	public DataCacheInfo getCacheByType(int type,String belongUserId) {
		List<DataCacheInfo> dataCacheInfoList = find(null, "type=? and belongUserId=?",
				new String[] { type + "",belongUserId+"" }, null, null, null, null);
		if (dataCacheInfoList != null && dataCacheInfoList.size() > 0) {
			return dataCacheInfoList.get(0);
		}
		return null;
	}

	public long doInsert(DataCacheInfo dataCacheInfo) {
		// Any _id of 0 or above is treated as an existing row and updated, so -1 inserts but 0
		// updates. The caller gets back whatever update or insert returns.
		if (dataCacheInfo.get_id() > -1) {
			return update(dataCacheInfo);
		} else {
			return insert(dataCacheInfo);
		}
	}
}
