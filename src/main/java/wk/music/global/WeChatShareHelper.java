/*
 * Starts a WeChat login by registering the app id and sending an auth request with the user info
 * scope; the result comes back through another class, not as a return value.
 */
package wk.music.global;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录；授权结果由 wxapi.WXEntryActivity 接收（state 必须为 WKMUSIC）。
 */
public class WeChatShareHelper {
	public static String appId = "YOUR_WECHAT_APP_ID";
	public static String appSecret = "YOUR_WECHAT_APP_SECRET";

	public static void loginWeChat(Activity activity) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
		api.registerApp(appId);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "WKMUSIC";
		api.sendReq(req);
	}
}
