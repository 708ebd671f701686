/*
 * Sends two unrelated requests through the caller's AsyncHttpHelper: a card share and a play
 * report. One instance, created on the first getInstance call, keeps that call's context and its
 * App.
 */
package wk.music.logic;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import wk.frame.module.http.AsyncHttpHelper;
import wk.music.global.App;
import wk.music.global.UrlConfig;

public class SettingLogic {
    private String TAG = "LogicSetting";
    private static SettingLogic instance;
    private Context context;
    private App app;

    private SettingLogic(Context context) {
        this.context = context;
        app = (App) this.context.getApplicationContext();
    }

    public static SettingLogic getInstance(Context context) {
        if (instance == null) instance = new SettingLogic(context);
        return instance;
    }
    /*************************** 其他通用 ***************************/

    /**
     * 分享名片到外部平台
     *
     * @param cardId         名片ID
     * @param talkContent    留言
     * @param createUserName 分享者姓名
     * @param target         分享目标
     */
    public void shareCard(Long cardId, String talkContent, String createUserName,
                          int target, int flag, AsyncHttpHelper listener) {
        RequestParams params = new RequestParams();
        // shareCard fills its parameters with put rather than add, and posts to a fixed URL
        // instead of one from UrlConfig.
        params.put("cardId", cardId + "");
        params.put("talkContent", talkContent);
        params.put("createUserName", createUserName);
        params.put("target", target + "");
        String url = "http://www.music-service.example/wk_base//card/addCardShare.d";
        listener.sendRequest(url, params, flag, null, false);
    }

    public void reportPlay(int flag, long musicId, Object tag, AsyncHttpHelper listener, boolean showDialog) {
        // Starts from whatever parameters App.buildRequestParams supplies, adds musicId, and sends
        // through sendRequestRaw rather than sendRequest.
        RequestParams rp = app.buildRequestParams();
        rp.add("musicId", "" + musicId);
        listener.sendRequestRaw(UrlConfig.playReportUrl, rp, flag, tag, showDialog);
    }
}
