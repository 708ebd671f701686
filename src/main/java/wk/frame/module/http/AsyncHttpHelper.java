/*
 * Sends POST requests for an activity, can show a progress dialog, and routes each response to the
 * registered callbacks. sendRequest adds token, account and client-version fields to non-null
 * params before handing them to HttpRequest; sendRequestRaw sends the params unchanged. Each call
 * creates a RequestState whose own JsonResponseHandler carries the caller's code and tag back to
 * ResultCallback or InitCallback and dismisses the dialog. Set the callbacks before sending,
 * because the handler reads them from this helper only when the response arrives.
 */
package wk.frame.module.http;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import wk.frame.base.AppBase;
import wk.frame.base.AppPaths;
import wk.frame.base.ServerUrls;
import wk.frame.view.dlg.DlgProcessBar;

public class AsyncHttpHelper {
    private String tag = "AsyncHttpHelper";

    Activity activity;
    private AppBase app;
    private RequestState request;

    public AsyncHttpHelper(Activity activity) {
        this.activity = activity;
        // The cast requires the application to be an AppBase, which supplies the package version
        // code below.
        app = (AppBase) this.activity.getApplicationContext();
    }

    /**
     * Response logging, printed only when AppBase.debugMode is set.
     */
    public void logResult(Object object) {

        if (AppBase.debugMode)
            Log.i("mLogResult", tag + "   " + object);
    }

    /**
     * 请求记录
     *
     * @param object
     */
    public void logRequest(Object object) {
        if (AppBase.debugMode)
            Log.i("mLogRequest", tag + "   " + object);
    }

    /**
     * JsonResponseHandler reads this to decide whether to dismiss progressDialog, and it holds the
     * value from the latest send call.
     */
    boolean showDialog;

    public void sendRequest(String url, RequestParams params, int code,
                            Object tag, boolean showDialog) {
        this.showDialog = showDialog;
        // Each call gets a fresh RequestState that binds this request's code and tag into its own
        // handler, so an earlier response still in flight reports its own code and tag.
        request = new RequestState();
        request.setCode(code);
        request.setTag(tag);

        // With null params no token, account or version fields are added and only the URL is
        // logged.
        if (params != null) {
            if (!TextUtils.isEmpty(AppPaths.token))
                params.put("token", AppPaths.token);
            if (!TextUtils.isEmpty(AppPaths.account))
                params.put("clientUser", AppPaths.account);

            // The version-check URL reports cVersion "0"; every other URL reports the installed
            // versionCode as text, so 12 becomes "12".
            if (url.equals(ServerUrls.versionUrl)) {
                // 升级单独处理
                params.put("cVersion", "0");
            } else {
                PackageInfo info = app.getPackageInfo();
                params.put("cVersion", info.versionCode + "");
            }
            params.put("cOsType", "1");
            logRequest(url + "?" + params.toString());
        } else {
            logRequest(url);
        }
        HttpRequest.send(url, params, request.handler);

        if (showDialog) {
            if (progressDialog == null)
                progressDialog = new DlgProcessBar(activity);
            progressDialog.showDialog();
        }
    }

    /**
     * Created on the first request that asks for a dialog and reused by later calls.
     */
    DlgProcessBar progressDialog;

    public void sendRequestRaw(String url, RequestParams params, int code,
                               Object tag, boolean showDialog) {
        this.showDialog = showDialog;
        request = new RequestState();
        request.setCode(code);
        request.setTag(tag);

        if (params != null) {
            logRequest(url + "?" + params.toString());
        } else {
            logRequest(url);
        }
        HttpRequest.send(url, params, request.handler);

        if (showDialog) {
            if (progressDialog == null)
                progressDialog = new DlgProcessBar(activity);
            progressDialog.showDialog();
        }
    }

    public interface ResultCallback {
        /** state为请求状态；请求失败时allData、resultMsg、data为null，resultCode为-1 */
        void callBack(int state, String mResult, JSONObject allData, int resultCode, String resultMsg, String data, int code,
                      Object mTag);
    }

    /**
     * Null by default; the handler skips any callback that has not been set.
     */
    ResultCallback resultCallback;

    public interface InitCallback {
        void callBackInit(int state, String mResult, int code, Object mTag);
    }

    InitCallback initCallback;

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public void setInitCallback(InitCallback callback) {
        initCallback = callback;
    }

    class RequestState {
        int code;
        Object tag;

        public void setCode(int code) {
            this.code = code;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public AsyncHttpResponseHandler handler = new JsonResponseHandler(
                this, AsyncHttpHelper.this);

    }

}
