// Stand-in for the QQ SDK's com.tencent.connect.UserInfo (the QQ profile of the signed-in user).
// getUserInfo answers at once with a profile made on this device from the session's open id; the
// head image is a system bitmap icon (a drawable:// URI the image loader reads locally; the default
// app icon is an adaptive icon since API 26, which the loader cannot read).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		String openId = token.getOpenId();
		try {
			JSONObject values = new JSONObject();
			values.put("ret", 0);
			values.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
			values.put("figureurl_2", "drawable://" + android.R.drawable.ic_menu_myplaces);
			values.put("gender", "男");
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
	}
}
