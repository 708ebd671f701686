/*
 * Runs QQ sign-in and sharing through the Tencent SDK. login creates the Tencent instance on first
 * use. Without a valid session, login opens the SDK login, whose QqLoginListener calls saveToken
 * and then fetchUserInfo; with a valid session, it goes straight to fetchUserInfo.
 * QqUserInfoListener passes the profile JSON to saveUserInfo, which fills userVo and broadcasts
 * WKMUSICBCR_106 with it. Failures show a toast and broadcast WKMUSICBCR_105. A single instance is
 * kept, so tencent and userVo persist across logins.
 */
package wk.music.global;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONObject;

import wk.frame.base.UiUtils;
import wk.music.R;
import wk.music.bean.UserVoInfo;

public class QqHelper {
	private Tencent tencent;
	App app;
	Activity activity;
	UserVoInfo userVo;

	/**
	 * One helper is kept; each call points it at the activity passed, for the login UI and toasts.
	 */
	public static QqHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new QqHelper(activity);
		}
		instance.activity = activity;
		return instance;
	}

	private static QqHelper instance;

	private QqHelper(Activity activity) {
		super();
		this.activity = activity;
		userVo = new UserVoInfo();

		app = (App) activity.getApplicationContext();
	}

	final void fetchUserInfo() {
		// Without a valid session this does nothing, so neither the success nor the failure
		// broadcast is sent.
		if (tencent != null && tencent.isSessionValid()) {
			QqUserInfoListener listener = new QqUserInfoListener(this);
			UserInfo qqUserInfo = new UserInfo(activity, tencent.getQQToken());
			qqUserInfo.getUserInfo(listener);
		}
	}

	public void login() {

		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		}

		if (!tencent.isSessionValid()) {
			QqLoginListener listener = new QqLoginListener(this);
			tencent.login(activity, "all", listener);
		} else {
			// A valid session skips the login UI and takes the open id from the session already
			// held.
			userVo.setOpenId(tencent.getOpenId());
			if (!TextUtils.isEmpty(userVo.getOpenId())) {
				fetchUserInfo();
			} else {
				UiUtils.showToast(activity, "获取用户信息失败！");
				app.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
			}
		}
	}

	/**
	 * Stores the open id and open type 2 on userVo, but sets the SDK session only when token,
	 * expiry and open id are all non-empty. A missing key throws and is swallowed, leaving the
	 * previous open id, and the caller's open-id check then decides what follows.
	 */
	void saveToken(JSONObject values) {
		try {
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			String openId = values.getString("openid");
			userVo.setOpenId(openId);
			userVo.setOpenType(2);
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(token, expires);
				tencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the profile and broadcasts WKMUSICBCR_106 only when nickname, figureurl_2 and gender
	 * are all non-empty; otherwise nothing is sent. Gender is 1 when it equals the fixed literal,
	 * else 0.
	 */
	final void saveUserInfo(JSONObject values) {
		try {
			String nickName = values.getString("nickname");
			String headImg = values.getString("figureurl_2");
			String gender = values.getString("gender");
			if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(headImg) && !TextUtils.isEmpty(gender)) {
				userVo.getAccountUserVo().setNickName(nickName);
				userVo.getAccountUserVo().setHeadImg(headImg);
				userVo.getAccountUserVo().setGender(gender.equals("男") ? 1 : 0);

				app.sendAppBroadcast("WKMUSICBCR_106", new Object[] { userVo });
			}
		} catch (Exception e) {
			UiUtils.showToast(activity, "登录出错！");
			app.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
		}
	}

	/**
	 * shareType 2 shares to QQ (adding audio_url when audioUrl is set), 3 shares to Qzone with the
	 * image wrapped in a one-element list, and 4 adds to QQ favourites. Any other value shares
	 * nothing.
	 */
	public static void share(Activity activity, int shareType, String shareTitle, String shareSummary, String shareTarUrl, String audioUrl, String imgUrl) {
		// A new Tencent instance is created per share, separate from the one login keeps.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		QqShareListener listener = new QqShareListener(activity);
		Bundle params = new Bundle();
		switch (shareType) {
		case 2:
			if (!TextUtils.isEmpty(audioUrl)) {
				// 分享音乐
				params.putInt("req_type", 2);
				params.putString("audio_url", audioUrl);
				params.putInt("req_type", 1);
				params.putString("title", shareTitle);
				params.putString("summary", shareSummary);
				params.putString("targetUrl", shareTarUrl);
				params.putString("imageUrl", imgUrl);
				params.putString("appName", activity.getString(R.string.app_name));
				params.putInt("cflag", 2);
			} else {
				// 分享纯图文
				params.putInt("req_type", 1);
				params.putString("title", shareTitle);
				params.putString("summary", shareSummary);
				params.putString("targetUrl", shareTarUrl);
				params.putString("imageUrl", imgUrl);
				params.putString("appName", activity.getString(R.string.app_name));
				params.putInt("cflag", 2);
			}
			mTencent.shareToQQ(activity, params, listener);
			break;
		case 3:
			// Qzone分享
			params.putInt("req_type", 1);
			params.putString("title", shareTitle);
			params.putString("summary", shareSummary);
			params.putString("targetUrl", shareTarUrl);
			ArrayList<String> imgUrlList = new ArrayList<String>();
			imgUrlList.add(imgUrl);
			params.putStringArrayList("imageUrl", imgUrlList);
			params.putString("appName", activity.getString(R.string.app_name));
			mTencent.shareToQzone(activity, params, listener);
			break;
		case 4:
			params.putString("app_name", activity.getResources().getString(R.string.app_name));
			params.putString("title", shareTitle);
			params.putInt("req_type", 1);
			params.putString("description", shareSummary);
			params.putString("image_url", imgUrl);
			params.putString("url", shareTarUrl);
			mTencent.addToQQFavorites(activity, params, listener);
			break;
		default:
			break;
		}
	}
}
