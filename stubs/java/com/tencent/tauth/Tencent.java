// Stand-in for the QQ SDK's com.tencent.tauth.Tencent (QQ login and share).
// No QQ app is involved: login completes at once with an identity made on this device (an open id
// kept in the stand-in's own preferences and a fresh access token), so the app's own third-party
// login goes on to its server. Shares complete at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	private static Tencent instance;
	private final Context context;
	private final QQToken token;

	private Tencent(String appId, Context context) {
		this.context = context.getApplicationContext();
		this.token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		if (instance == null || !instance.token.getAppId().equals(appId)) {
			instance = new Tencent(appId, context);
		}
		return instance;
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null && token.getOpenId() != null;
	}

	public QQToken getQQToken() {
		return token;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		SharedPreferences sp = context.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE);
		String openId = sp.getString("openid", null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sp.edit().putString("openid", openId).commit();
		}
		try {
			JSONObject values = new JSONObject();
			values.put("ret", 0);
			values.put("openid", openId);
			values.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			values.put("expires_in", "7776000");
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
		return 0;
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}

	public void addToQQFavorites(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}
}
