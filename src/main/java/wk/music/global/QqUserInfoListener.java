/*
 * Receives the QQ profile request result. Success passes the JSON to saveUserInfo, while a cancel
 * or an error shows a toast and broadcasts WKMUSICBCR_105, so listeners learn that the login
 * ended.
 */
package wk.music.global;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import wk.frame.base.UiUtils;

class QqUserInfoListener implements IUiListener {
	final QqHelper helper;

	QqUserInfoListener(QqHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onCancel() {
		UiUtils.showToast(helper.activity, "登录已取消");
		helper.app.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
	}

	@Override
	public void onComplete(Object response) {
		helper.saveUserInfo((JSONObject) response);
	}

	@Override
	public void onError(UiError error) {
		UiUtils.showToast(helper.activity, "登录错误！");
		helper.app.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
	}
}
