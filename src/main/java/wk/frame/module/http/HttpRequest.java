/*
 * Sends every request as a POST through one shared static AsyncHttpClient and sets both timeouts
 * before each call.
 */
package wk.frame.module.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpRequest {

    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * @param url     请求地址
     * @param params  请求参数
     * @param handler 请求的回调
     */
    public static void send(String url, RequestParams params,
                            AsyncHttpResponseHandler handler) {
        // Both values are in milliseconds, so 30000 means 30 seconds.
        client.setConnectTimeout(30000);
        client.setResponseTimeout(30000);
        client.post(url, params, handler);
    }
}
