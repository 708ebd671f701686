/*
 * Turns the raw outcome of one request into callback calls on its AsyncHttpHelper, passing along
 * the code and tag stored in its RequestState. On success, InitCallback gets the body text, and
 * ResultCallback gets the parsed JSON split into data, result code and message. On failure, both
 * get state 1. Both paths finish by dismissing the helper's progress dialog when the helper's
 * showDialog flag is set.
 */
package wk.frame.module.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import wk.frame.base.UiUtils;

class JsonResponseHandler extends AsyncHttpResponseHandler {

    final AsyncHttpHelper helper;
    final AsyncHttpHelper.RequestState request;

    JsonResponseHandler(AsyncHttpHelper.RequestState request, AsyncHttpHelper helper) {
        this.request = request;
        this.helper = helper;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

        if (helper.initCallback != null && response != null) {
            helper.initCallback.callBackInit(2, new String(response),
                    request.code, request.tag);
        }

        if (helper.resultCallback != null && response != null) {
            String mResult = new String(response);
            try {
                JSONObject jsonObject = new JSONObject(mResult);
                // 解析当前状态
                String data = "";
                try {
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing result object or code, unlike data and msg, throws to the outer catch.
                // ResultCallback is then skipped, and the exception text is shown as a toast.
                JSONObject result = jsonObject.getJSONObject("result");
                int code = result.getInt("code");
                String msg = "";
                try {
                    msg = result.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only code 500 maps to state 1 and shows msg as a toast. Code 200 and any other
                // code report state 2, so {"result":{"code":404}} gives state 2 with msg "" and
                // data "".
                if (code == 200) {
                    helper.resultCallback.callBack(2, mResult, jsonObject, code, msg,
                            data, request.code, request.tag);

                } else if (code == 500) {
                    helper.resultCallback.callBack(1, mResult, jsonObject, code, msg,
                            data, request.code, request.tag);
                    UiUtils.showToast(helper.activity, msg);
                } else {
                    helper.resultCallback.callBack(2, mResult, jsonObject, code, msg,
                            data, request.code, request.tag);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                UiUtils.showToast(helper.activity, e.toString());
            }
            helper.logResult("content -- " + mResult);

        }

        if (helper.showDialog)
            helper.progressDialog.dismissDialog();

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] errorResponse, Throwable e) {
        // The error body text is used when present; otherwise the exception's description is
        // passed on.
        String mResult = "";
        if (errorResponse != null) {
            mResult = new String(errorResponse);
        } else {
            mResult = e.toString();
        }

        helper.logResult(mResult);

        if (helper.resultCallback != null) {
            helper.resultCallback.callBack(1, mResult, null, -1, null, null,
                    request.code, request.tag);
        }

        if (helper.initCallback != null)
            helper.initCallback.callBackInit(1, mResult, request.code,
                    request.tag);

        if (helper.showDialog)
            helper.progressDialog.dismissDialog();

        // This toast appears on every failure, after both callbacks have run.
        UiUtils.showToast(helper.activity, "网络出了点意外，请重试");

    }

}
