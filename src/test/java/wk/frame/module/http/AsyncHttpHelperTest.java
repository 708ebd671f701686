/*
 * Drives AsyncHttpHelper against a local HttpServer whose paths return fixed replies, and records
 * what its two callbacks receive. send builds a fresh activity and helper and posts the request.
 * It then pumps the main looper until the init callback changes initState or 15 seconds pass, so
 * the assertions read fields that the callbacks wrote. The handler keeps the last request body, so
 * a test can check the form fields the helper adds. Codes 200 and 101 give state 2; code 500 and a
 * failed request give state 1 with a toast. A non-JSON body reaches only the init callback.
 */
package wk.frame.module.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import wk.frame.base.AppBase;
import wk.frame.base.AppPaths;

/** The reply envelope {"result":{"code","msg"},"data"} as the callbacks see it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBase.class)
public class AsyncHttpHelperTest {
    @org.junit.BeforeClass
    public static void appServer() {
        wk.music.Run.server(); // before ServerUrls loads in this sandbox
    }
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String lastBody;
    /**
     * -1 marks a callback that has not run yet; the wait loop in send stops once initState leaves
     * -1, while resultCode starts at 0.
     */
    private int state = -1, resultCode, initState = -1;
    private String msg, data;
    private boolean resultCalled;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                lastBody = read(ex.getRequestBody());
                String path = ex.getRequestURI().getPath();
                int status = 200;
                String body;
                // Each path gives one case: /ok a 200 envelope with data d1, /err a 500 envelope,
                // /other code 101 with no data field, /text plain text, and any other path a 404.
                if (path.equals("/ok")) body = "{\"result\":{\"code\":200,\"msg\":\"ok\"},\"data\":\"d1\"}";
                else if (path.equals("/err")) body = "{\"result\":{\"code\":500,\"msg\":\"bad\"},\"data\":\"\"}";
                else if (path.equals("/other")) body = "{\"result\":{\"code\":101,\"msg\":\"exists\"}}";
                else if (path.equals("/text")) body = "hello";
                else { status = 404; body = "no"; }
                byte[] b = body.getBytes("UTF-8");
                // The exact byte count is sent as the content length, so the client knows where
                // the body ends.
                ex.sendResponseHeaders(status, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void send(String path) throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AsyncHttpHelper helper = new AsyncHttpHelper(activity);
        helper.setResultCallback(new AsyncHttpHelper.ResultCallback() {
            @Override
            public void callBack(int s, String mResult, JSONObject allData, int code, String m, String d,
                                 int reqCode, Object tag) {
                resultCalled = true;
                state = s;
                resultCode = code;
                msg = m;
                data = d;
            }
        });
        helper.setInitCallback(new AsyncHttpHelper.InitCallback() {
            @Override
            public void callBackInit(int s, String mResult, int code, Object tag) {
                initState = s;
            }
        });
        helper.sendRequest(base + path, new RequestParams(), 7, null, false);
        long end = System.currentTimeMillis() + 15000;
        // Robolectric runs main-looper work only when the looper is idled, so the loop idles it
        // and sleeps 20 ms until initState changes or the deadline passes.
        while (initState == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything still queued on the main looper before the asserts read the
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void code200GivesState2WithDataAndSendsTheAccount() throws Exception {
        AppPaths.account = "u1";
        send("/ok");
        assertEquals(2, state);
        assertEquals(200, resultCode);
        assertEquals("ok", msg);
        assertEquals("d1", data);
        assertTrue(lastBody, lastBody.contains("clientUser=u1"));
        assertTrue(lastBody, lastBody.contains("cOsType=1"));
        // AppPaths.account is static, so it is cleared to keep u1 out of requests sent by later
        // tests.
        AppPaths.account = null;
    }

    @Test
    public void code500GivesState1AndToastsTheMessage() throws Exception {
        send("/err");
        assertEquals(1, state);
        assertEquals(500, resultCode);
        assertEquals("bad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherCodeGivesState2WithEmptyData() throws Exception {
        send("/other");
        assertEquals(2, state);
        assertEquals(101, resultCode);
        // A reply with no data field is reported as an empty string.
        assertEquals("", data);
    }

    @Test
    public void failureGivesState1AndNoEnvelope() throws Exception {
        send("/missing");
        assertEquals(1, state);
        // The field starts at 0, so -1 here must come from the callback, which passes -1 when
        // there is no envelope.
        assertEquals(-1, resultCode);
        assertNull(msg);
        assertEquals(1, initState);
        assertEquals("网络出了点意外，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonJsonBodyReachesOnlyTheInitCallback() throws Exception {
        send("/text");
        assertEquals(2, initState);
        // resultCalled is still false, so the result callback never ran.
        assertTrue(!resultCalled);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
