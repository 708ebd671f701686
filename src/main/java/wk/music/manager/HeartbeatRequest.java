/*
 * Sends a heartbeat through the caller's AsyncHttpHelper with no tag and no dialog, using the
 * account and token of App's current user; the singleton keeps the App taken from the first
 * activity passed to get.
 */
package wk.music.manager;

import android.app.Activity;

import com.loopj.android.http.RequestParams;

import wk.frame.module.http.AsyncHttpHelper;
import wk.music.global.App;
import wk.music.global.UrlConfig;

/**
 * 心跳: posts the current account and token; the server answers with the account's user info.
 */
public class HeartbeatRequest {
    private static HeartbeatRequest instance;
    private App app;

    private HeartbeatRequest(Activity activity) {
        app = (App) activity.getApplicationContext();
    }

    public static HeartbeatRequest get(Activity activity) {
        if (instance == null) instance = new HeartbeatRequest(activity);
        return instance;
    }

    /**
     * reqId comes back to the helper's callback so the reply can be told apart from other
     * requests.
     */
    public void request(int reqId, AsyncHttpHelper listener) {
        RequestParams rp = new RequestParams();
        rp.add("account", app.getUserVo().getAccount());
        rp.add("token", app.getUserVo().getToken());
        listener.sendRequest(UrlConfig.heartbeatUrl, rp, reqId, null, false);
    }
}
