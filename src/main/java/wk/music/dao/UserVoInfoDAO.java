/*
 * Stores user accounts, looked up by device id (the imei column) or by account, and pairs them
 * with UserExVoInfoDAO rows. insertAccount writes both records and getLastLoginUser reads both
 * back. deleteAccount removes only the account row.
 */
package wk.music.dao;

import android.content.Context;

import java.util.List;

import wk.music.bean.UserVoInfo;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;

public class UserVoInfoDAO extends V1DAO<UserVoInfo> {

	private static UserVoInfoDAO userVoInfoDAO;
	private Context mContext;

	private UserVoInfoDAO(Context context) {
		super(new V1DBHelper(context));
		// The Context is kept so insertAccount and getLastLoginUser can reach the extension DAO.
		mContext = context;
	}

	public static UserVoInfoDAO getInstance(Context context) {
		if (userVoInfoDAO == null) {
			userVoInfoDAO = new UserVoInfoDAO(context);
		}

		return userVoInfoDAO;
	}

	/**
	 * 根据设备id查询到该用户信息
	 * 
	 * @param deviceId
	 * @return
	 */
	public UserVoInfo getUserVoByDeviceId(String deviceId) {
		// Returns the first account stored with this device id, or null.
		List<UserVoInfo> accountInfoList = find(null, "imei=?", new String[] { deviceId + "" }, null, null, null,
				null);
		if (accountInfoList != null && accountInfoList.size() > 0) {
			return accountInfoList.get(0);
		}
		return null;
	}

	/**
	 * 添加到用户
	 * 
	 * @param userVo
	 */
	public void insertAccount(UserVoInfo userVo) {
		// The first stored row with the same account is deleted before the new one is inserted.
		// The nested extension object is then written through UserExVoInfoDAO, which replaces its
		// own row the same way.
		List<UserVoInfo> accountInfoList = find(null, "account=?", new String[] { userVo.getAccount() + "" }, null,
				null, null, null);
		if (accountInfoList != null && accountInfoList.size() > 0) {
			delete(accountInfoList.get(0).get_id());
		}
		insert(userVo);
		// 添加到用户信息
		UserExVoInfoDAO.getInstance(mContext).insertUserEx(userVo.getAccountUserVo());
	}

	/**
	 * 获取到最近登录用户信息
	 * 
	 * @return
	 */
	public UserVoInfo getLastLoginUser(String userName) {
		List<UserVoInfo> accountInfoList = find(null, "account=?", new String[] { userName + "" }, null, null, null,
				null);
		if (accountInfoList != null && accountInfoList.size() > 0) {
			UserVoInfo userVo = accountInfoList.get(0);
			// The extension lookup never yields null, so an account without extension data gets an
			// empty UserExVoInfo attached.
			userVo.setAccountUserVo(UserExVoInfoDAO.getInstance(mContext).getUserExById(userVo.getAccount()));
			return userVo;
		}
		return null;
	}

	/**
	 * 删除到用户
	 * 
	 * @return
	 */
	public int deleteAccount(String userName) {
		List<UserVoInfo> accountInfoList = find(null, "account=?", new String[] { userName + "" }, null, null, null,
				null);
		if (accountInfoList != null && accountInfoList.size() > 0) {
			// Only the account row is deleted; a matching extension row stays unless
			// UserExVoInfoDAO.deleteAccount is also called.
			int result = delete(accountInfoList.get(0).get_id());
			return result;
		}
		return 0;
	}
}
