/*
 * Calls the app's logout off the UI thread. On success it hides the log-off row, broadcasts
 * WKMUSICBCR_7 and closes the settings screen.
 */
package wk.music.activity.setting;

import android.os.AsyncTask;
import android.view.View;

import wk.frame.base.UiUtils;

/** 退出登录的异步任务 */
class LogOffTask extends AsyncTask<Void, Boolean, Boolean> {
	private final SettingActivity activity;

	LogOffTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return activity.mApp.logout();
	}

	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		// A false result leaves the screen unchanged and shows no message.
		if (aBoolean) {// 如果退出登录成功
			UiUtils.showToast(activity, "退出登录成功");
			activity.vLogOff.setVisibility(View.GONE);
			activity.vLine10.setVisibility(View.GONE);
			activity.vLine11.setVisibility(View.GONE);
			activity.mApp.sendAppBroadcast("WKMUSICBCR_7", (Object[]) null);
			activity.finish();
		}
	}
}
