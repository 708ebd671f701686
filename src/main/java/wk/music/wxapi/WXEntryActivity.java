/*
 * Handles the WeChat callback activity for two flows: sign-in authorization and message sharing.
 * Sign-in runs as a chain. onResp hands a successful SendAuth response to authSucceed, and
 * getAccessToken exchanges the code over HTTP. callBackInit routes each reply by request code:
 * handleAccessTokenResult reads the token and also stores openId, then getUserInfo fetches the
 * profile and handleUserInfo fills tempUser and broadcasts WKMUSICBCR_106. Error replies detected
 * in the JSON show a toast and broadcast WKMUSICBCR_105 before the activity finishes. A successful
 * share instead reports the share through reportShareSucceed and closes.
 */
package wk.music.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import wk.frame.base.PrefsStore;
import wk.frame.base.UiUtils;
import wk.frame.module.http.AsyncHttpHelper;
import wk.music.bean.UserVoInfo;
import wk.music.bean.WX;
import wk.music.bean.WXCallback;
import wk.music.bean.WXError;
import wk.music.global.BaseActivity;
import wk.music.global.UrlConfig;
import wk.music.global.WeChatShareHelper;
import wk.music.logic.SettingLogic;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, AsyncHttpHelper.InitCallback {

    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    private static String APP_ID = "YOUR_WECHAT_APP_ID";

    // IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI api;

    private static String GET_ACCESS_URL = UrlConfig.wxAccessTokenUrl;
    private static String GET_USER_INFO_URL = UrlConfig.wxUserInfoUrl;
    /**
     * Filled from the access-token reply: openId is set inside handleAccessTokenResult as a side
     * effect, while accessToken is assigned from its return value in callBackInit.
     */
    private String accessToken = "";
    private String openId = "";
    /**
     * Profile built up by handleUserInfo and sent as the single argument of the WKMUSICBCR_106
     * broadcast.
     */
    private UserVoInfo tempUser = new UserVoInfo();
    /**
     * Request codes passed to sendRequest and matched again in callBackInit to pick the handler
     * for each reply.
     */
    private static final int GET_ACCESS = 101;
    private static final int GET_USER_INFO = 102;

    /**
     * Request code passed to shareCard when a share is reported; callBackInit has no case for it,
     * so a reply under this code does nothing here.
     */
    private static final int TYPE_REPORT_SHARE = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating the activity; it is closed instead of
        // handling the intent again, and api stays null so onNewIntent does nothing.
        if(savedInstanceState == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            api = WXAPIFactory.createWXAPI(this, APP_ID, true);
            // handleIntent dispatches the incoming WeChat result to onReq or onResp on this
            // object.
            api.handleIntent(getIntent(), this);
            // Replies to the requests sent below are delivered to callBackInit, keyed by request
            // code, while the result callback is cleared.
            getHttpHelper().setInitCallback(this);
            getHttpHelper().setResultCallback(null);
        } else {
            finishPage();
        }
    }

    /**
     * 授权成功后，获取code，刷新access token并获取用户信息
     */
    public void authSucceed(SendAuth.Resp authResp) {
        // A missing or empty code ends the sign-in here, since the token exchange cannot proceed
        // without it.
        if(authResp == null || TextUtils.isEmpty(authResp.code)) {
            UiUtils.showToast(this, "登录失败，错误原因：未获取到code");
            mApp.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
            finish();
            return;
        }
        //取得code刷新access token
        getAccessToken(authResp.code);
    }

    /**
     * 刷新access token
     */
    public void getAccessToken(String code) {
        // Returns without finishing the activity or broadcasting; authSucceed already screens out
        // an empty code.
        if(TextUtils.isEmpty(code)) {
            return;
        }
        // Code exchange request: the code plus app id and secret from WeChatShareHelper, with
        // grant_type authorization_code; the reply comes back tagged GET_ACCESS.
        RequestParams params = new RequestParams();
        params.add("code", code);
        params.add("appid", WeChatShareHelper.appId);
        params.add("secret", WeChatShareHelper.appSecret);
        params.add("grant_type", "authorization_code");
        getHttpHelper().sendRequest(GET_ACCESS_URL, params, GET_ACCESS, null, true);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(String accessToken, String openId) {
        // Both values must be non-empty; callBackInit checks the same before calling.
        if(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.add("access_token", accessToken);
        params.add("openid", openId);
        getHttpHelper().sendRequest(GET_USER_INFO_URL, params, GET_USER_INFO, "", true);
    }

    /**
     * 处理刷新access token的结果
     */
    private String handleAccessTokenResult(String result) {
        // Starts empty and stays empty on every failure path, which callBackInit treats as the
        // signal to finish.
        String accessToken = "";
        // Only bodies starting with '{' are parsed; any other body returns an empty token without
        // a toast or broadcast.
        if(!TextUtils.isEmpty(result) && result.startsWith("{")) {
            try {
                // A body containing the text errcode anywhere is read as a WXError, even if it
                // also holds a token.
                if(result.contains("errcode")) {
                    WXError error = new Gson().fromJson(result, WXError.class);
                    UiUtils.showToast(WXEntryActivity.this, "登录失败，错误原因：" + (error == null ? "未知" : error.getErrmsg()));
                    mApp.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
                } else {
                    WXCallback callback = new Gson().fromJson(result, WXCallback.class);
                    if(callback == null || TextUtils.isEmpty(callback.getAccess_token())) {
                        UiUtils.showToast(WXEntryActivity.this, "登录失败，错误原因：未知");
                        mApp.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
                    } else {
                        accessToken = callback.getAccess_token();
                        // Side effect: the openId field is set here, and callBackInit needs it
                        // non-empty before requesting the profile.
                        openId = callback.getOpenid();
                    }
                }
            } catch (Exception e) {
                // Parse exceptions end in the same generic failure as a missing token.
                UiUtils.showToast(WXEntryActivity.this, "登录失败，错误原因：未知");
                mApp.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
            }
        }
        return accessToken;
    }

    /**
     * 处理用户信息
     */
    private void handleUserInfo(String result) {
        // Same '{' rule as the token reply; a non-JSON body skips straight to the finish at the
        // end.
        if(!TextUtils.isEmpty(result) && result.startsWith("{")) {
            try {
                if(result.contains("errcode")) {
                    WXError error = new Gson().fromJson(result, WXError.class);
                    UiUtils.showToast(WXEntryActivity.this, "获取用户信息失败，错误原因：" + (error == null ? "未知" : error.getErrmsg()));
                    mApp.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
                } else {
                    WX user = new Gson().fromJson(result, WX.class);
                    if(user == null) {
                        UiUtils.showToast(WXEntryActivity.this, "获取用户信息失败，错误原因：未知");
                        mApp.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
                    } else {
                        String nickName = user.getNickname();
                        String photo = user.getHeadimgurl();
                        String unionId = user.getUnionid();
                        int sex = user.getSex();

                        // Nickname and avatar URL are both required; without either the profile is
                        // rejected.
                        if(!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(photo)) {
                            tempUser.getAccountUserVo().setNickName(nickName);
                            // The union id, not the openId field, is stored as the user's open id,
                            // with open type 3.
                            tempUser.setOpenId(unionId);
                            tempUser.setOpenType(3);
                            tempUser.getAccountUserVo().setHeadImg(photo);
                            // WeChat sex 2 maps to gender 0; 1 and any other value, such as 0, map
                            // to gender 1.
                            tempUser.getAccountUserVo().setGender(sex == 2 ? 0 : 1);//sex 1：男 2：女
                            mApp.sendAppBroadcast("WKMUSICBCR_106", new Object[]{tempUser});
                            finish();
                        } else {
                            UiUtils.showToast(WXEntryActivity.this, "获取用户信息失败，错误原因：未知");
                            mApp.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
                        }
                    }
                }
            } catch (Exception e) {
                UiUtils.showToast(WXEntryActivity.this, "获取用户信息失败，错误原因：未知");
                mApp.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
            }
        }
        // Every path through this method closes the activity, including non-JSON bodies.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        resp.getType();

        // Authorization and share responses are told apart by their concrete response type.
        if(resp instanceof SendAuth.Resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    String state = ((SendAuth.Resp) resp).state;
                    // Only an authorization whose state equals WKMUSIC continues; another state,
                    // or an error code outside the three handled cases, leaves the activity open.
                    if(state.equals("WKMUSIC")){
                        authSucceed((SendAuth.Resp) resp);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // A user cancel closes quietly, without the WKMUSICBCR_105 broadcast sent on
                    // denial.
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    UiUtils.showToast(WXEntryActivity.this, "授权失败，请重试");
                    mApp.sendAppBroadcast("WKMUSICBCR_105", (Object[]) null);
                    finish();
                    break;
                default:
                    break;
            }
        } else if(resp instanceof SendMessageToWX.Resp){
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The share is reported from the saved share log before the toast and close.
                    reportShareSucceed();
                    UiUtils.showToast(WXEntryActivity.this, "分享成功");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    UiUtils.showToast(WXEntryActivity.this, "分享失败，请重试");
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void reportShareSucceed() {
        // DEFINE_SHARE_LOG holds fields joined by ##, and at least three are needed; for
        // "12##x##y" shareCard gets 12 as a long, then y, then x, with 4 and TYPE_REPORT_SHARE.
        // The first field must parse as a long, since Long.valueOf throws otherwise.
        String userInfo = PrefsStore.getInstance(WXEntryActivity.this).getString("DEFINE_SHARE_LOG", "");
        if(!TextUtils.isEmpty(userInfo) && userInfo.split("##").length > 2) {
            String[] infoArray = userInfo.split("##");
            SettingLogic.getInstance(WXEntryActivity.this).shareCard(Long.valueOf(infoArray[0]), infoArray[2], infoArray[1],
                    4, TYPE_REPORT_SHARE, mAsyncHttpHelper);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // api is only set on the first-creation path of onCreate, so a recreated instance ignores
        // new intents.
        if(api != null) {
            setIntent(intent);
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void callBackInit(int rspCode, String src, int requestCode, Object extData) {
        switch (requestCode) {
            case GET_ACCESS:
                // The returned token goes to the field; openId was set during the same call.
                accessToken = handleAccessTokenResult(src);
                // A missing token or openId ends the sign-in; error toasts were already shown
                // inside the handler, except for non-JSON replies.
                if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                    getUserInfo(accessToken, openId);
                } else
                    finish();
                break;
            case GET_USER_INFO:
                handleUserInfo(src);
                break;
        }
    }
}
