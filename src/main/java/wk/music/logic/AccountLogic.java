/*
 * Builds the form parameters for account requests (visitor sign-up, registration, password login,
 * third-party login, and nickname and avatar updates) and hands each one to the caller's
 * AsyncHttpHelper, which sends it under the caller's flag. One shared instance is created on the
 * first getInstance call and keeps that call's context and its App. appType and deviceType come
 * from static config. Passwords go through CryptoUtil.encrypt before they are sent. The two update
 * methods read the account from App's current user, so App must already hold a user object.
 */
package wk.music.logic;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

import wk.frame.base.AppPaths;
import wk.frame.base.DeviceUtils;
import wk.frame.module.crypto.CryptoUtil;
import wk.frame.module.http.AsyncHttpHelper;
import wk.music.global.App;
import wk.music.global.AppConfig;
import wk.music.global.UrlConfig;

/**
 * 用户帐号处理逻辑
 *
 */
public class AccountLogic {
    private String TAG = "LogicAccount";
    /**
     * Set once by getInstance and reused afterwards, so its context is always the one given on
     * that first call.
     */
    private static AccountLogic instance;
    private Context context;
    private App app;

    private AccountLogic(Context context) {
        this.context = context;
        // The application object is cast to App, which throws ClassCastException if the
        // application class is anything else.
        app = (App) this.context.getApplicationContext();
    }

    public static AccountLogic getInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if (instance == null) instance = new AccountLogic(context);
        return instance;
    }

    /**
     * regType and isVisitor are fixed to 1, and the IMEI is supplied by the caller. The final
     * sendRequest argument is false here, while the other account requests pass true.
     */
    public void registerVisitor(int flag, String imei, AsyncHttpHelper listener) {
        RequestParams rp = new RequestParams();
        rp.add("regType", "1");
        rp.add("appType", AppConfig.platformCode);
        rp.add("deviceType", AppPaths.deviceType);
        rp.add("imei", imei);
        rp.add("isVisitor", "1");
        listener.sendRequest(UrlConfig.visitorLoginUrl, rp, flag, null, false);
    }


    /**
     * @param number   帐号
     * @param regType  注册类型
     * @param headImg  头像地址
     * @param nickName 昵称
     * @param email    邮箱
     * @param password 密码
     */
    public void register(int flag, String number, int regType, String headImg,
                         String nickName, String email, String password, AsyncHttpHelper listener) {
        RequestParams rp = new RequestParams();
        // account is omitted for a null or empty number, so a registration without a number sends
        // no account field at all.
        if (!TextUtils.isEmpty(number)) rp.add("account", number);
        rp.add("regType", "" + regType);
        rp.add("appType", AppConfig.platformCode);
        rp.add("deviceType", AppPaths.deviceType);
        // headImg is optional in the same way, unlike loginThirdParty, which always sends it.
        if (!TextUtils.isEmpty(headImg)) {
            rp.add("accountUserPo.headImg", headImg);
        }
        rp.add("accountUserPo.nickName", nickName);
        // The "" + prefix turns a null result from encrypt into the text "null" instead of passing
        // null through.
        rp.add("pwd", "" + CryptoUtil.encrypt(password, null));
        // A null email is sent as the text "null" for the same reason.
        rp.add("email", email + "");
        rp.add("imei", app.getDeviceId2() + "");
        listener.sendRequest(UrlConfig.registerUrl, rp, flag, null, true);
    }

    /**
     * 第三方登录
     *
     * @param type      2:QQ,3:微信
     * @param number    第三方帐号ID
     * @param nickName  昵称
     * @param gender    性别
     * @param imgZoomUl 头像地址
     */
    public void loginThirdParty(int flag, int type, String number, String nickName,
                                int gender, String imgZoomUl, AsyncHttpHelper listener) {
        RequestParams rp = new RequestParams();
        rp.add("appType", AppConfig.platformCode);
        rp.add("regType", "" + type);
        // type selects the id field: 2 sends number as qqId and 3 sends it as wechatId. Any other
        // value sends no id field, but regType still carries that value.
        if (type == 2)//qq
            rp.add("qqId", number);
        else if (type == 3)
            rp.add("wechatId", number);
        // The IMEI here comes from DeviceUtils, not App.getDeviceId2 as in register and login.
        rp.add("imei", DeviceUtils.getDeviceId(context));
        rp.add("deviceType", AppPaths.deviceType);
        rp.add("accountUserPo.nickName", nickName);
        rp.add("accountUserPo.gender", gender + "");
        rp.add("accountUserPo.headImg", imgZoomUl);
        listener.sendRequest(UrlConfig.outerLoginUrl, rp, flag, null, true);

    }

    public void login(int flag, String number, String password, AsyncHttpHelper listener) {
        RequestParams rp = new RequestParams();
        rp.add("account", number);
        // The password is encrypted as in register, but without the "" prefix, so a null result
        // from encrypt is passed through as is.
        rp.add("pwd", CryptoUtil.encrypt(password, null));
        rp.add("imei", app.getDeviceId2());
        rp.add("appType", AppConfig.platformCode);
        rp.add("deviceType", AppPaths.deviceType);
        listener.sendRequest(UrlConfig.loginUrl, rp, flag, null, true);
    }

    /**
     * 更新昵称
     *
     * @param newNickName 新的昵称
     */
    public void updateNickName(int flag, String newNickName, AsyncHttpHelper listener) {
        RequestParams rp = new RequestParams();
        // The account comes from App's current user, so getUserVo() must not return null here.
        rp.add("account", app.getUserVo().getAccount());
        rp.add("nickName", newNickName);
        listener.sendRequest(UrlConfig.updateNickNameUrl, rp, flag, null, true);
    }

    /**
     * 更新头像图片地址
     *
     * @param newHeadUrl 新的图片地址
     */
    public void updateHeadImg(int flag, String newHeadUrl, AsyncHttpHelper listener) {
        RequestParams rp = new RequestParams();
        // The user is identified the same way as in updateNickName.
        rp.add("account", app.getUserVo().getAccount());
        rp.add("headImg", newHeadUrl);
        listener.sendRequest(UrlConfig.updateHeadImgUrl, rp, flag, null, true);

    }
}
