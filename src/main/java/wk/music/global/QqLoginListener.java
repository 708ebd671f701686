/*
 * Receives the QQ login result. On success, the response JSON goes to saveToken, and the profile
 * is requested only if userVo then has a non-empty open id. An error shows the SDK message and
 * broadcasts WKMUSICBCR_105; a cancel does nothing.
 */
package wk.music.global;

import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import wk.frame.base.UiUtils;

class QqLoginListener implements IUiListener {
	final QqHelper helper;

	QqLoginListener(QqHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
		helper.saveToken((JSONObject) response);
		if (!TextUtils.isEmpty(helper.userVo.getOpenId())) {
			helper.fetchUserInfo();
		} else {
			UiUtils.showToast(helper.activity, "获取用户信息失败！");
			helper.app.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
		}
	}

	@Override
	public void onError(UiError error) {
		UiUtils.showToast(helper.activity, "登录失败！" + error.errorMessage);
		helper.app.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
	}
}
