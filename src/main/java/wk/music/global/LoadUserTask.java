package wk.music.global;

import android.os.AsyncTask;
import android.text.TextUtils;

import wk.frame.base.AppPaths;
import wk.music.bean.UserVoInfo;

/**
 * Loads the last user in the background and mirrors it into AppPaths, as App.setUserVo does.
 */
class LoadUserTask extends AsyncTask<Void, Void, Void> {
	final App app;

	LoadUserTask(App app) {
		this.app = app;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String account = app.prefs
				.getString("SP002", "");

		UserVoInfo user;
		// A stored account wins. Without one, the user is looked up by device id.
		if (!TextUtils.isEmpty(account)) {
			user = app.userDao.getLastLoginUser(account);
		} else {
			user = app.userDao.getUserVoByDeviceId(app.deviceId);
		}
		// Set under the app's lock, as getUserVo and setUserVo: a user signed in meanwhile is kept,
		// only the empty one getUserVo handed out is replaced.
		synchronized (app) {
			if (user != null && (app.userVo == null || TextUtils.isEmpty(app.userVo.getAccount()))) {
				app.userVo = user;
			}
			// After this task userVo is never null.
			if (app.userVo == null) {
				app.userVo = new UserVoInfo();
			}
			AppPaths.token = app.userVo.getToken();
			AppPaths.account = app.userVo.getAccount();
		}
		return null;
	}
}
