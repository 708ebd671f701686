/*
 * Keeps extended user info per account: inserts replace an earlier row for the account, lookups
 * fall back to an empty object, and deletion returns what delete returned.
 */
package wk.music.dao;

import android.content.Context;

import java.util.List;

import wk.music.bean.UserExVoInfo;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;

public class UserExVoInfoDAO extends V1DAO<UserExVoInfo> {

	private static UserExVoInfoDAO userExVoInfoDAO;

	private UserExVoInfoDAO(Context context) {
		super(new V1DBHelper(context));
	}

	public static UserExVoInfoDAO getInstance(Context context) {
		if (userExVoInfoDAO == null) {
			userExVoInfoDAO = new UserExVoInfoDAO(context);
		}
		return userExVoInfoDAO;
	}

	/**
	 * 添加扩展用戶信息
	 * 
	 * @param userExVo
	 */
	public void insertUserEx(UserExVoInfo userExVo) {
		// Only the first row for the account is deleted before inserting, so if several already
		// exist the others stay.
		List<UserExVoInfo> useExVoInfoList = find(null, "account=?",
				new String[] { userExVo.getAccount() + "" }, null,
				null, null, null);
		if (useExVoInfoList != null && useExVoInfoList.size() > 0) {
			delete(useExVoInfoList.get(0).get_id());
		}
		insert(userExVo);
	}

	/**
	 * 根据账号查询扩展用户信息
	 * 
	 * @param account
	 * @return
	 */
	public UserExVoInfo getUserExById(String account) {
		List<UserExVoInfo> useExVoList = find(null, "account=?",
				new String[] { account + "" }, null, null, null, null);
		if (useExVoList != null && useExVoList.size() > 0) {
			return useExVoList.get(0);
		}
		// Never returns null: a missing account yields a fresh, empty UserExVoInfo, which
		// UserVoInfoDAO attaches as is.
		return new UserExVoInfo();
	}

	/**
	 * 删除扩展用戶信息
	 */
	public int deleteAccount(String account){
		List<UserExVoInfo> useExVoList = find(null, "account=?",
				new String[] { account + "" }, null, null, null, null);
		if(useExVoList != null && useExVoList.size() > 0){
			// Returns delete's result for the first match, or 0 when the account has no row.
			int result = delete(useExVoList.get(0).get_id());
			return result;
		}
		return 0;
	}
}
