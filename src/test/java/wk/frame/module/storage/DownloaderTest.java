/*
 * Serves a 100000-byte body from a local HttpServer at /app.apk and checks that Downloader saves
 * it byte for byte under the given directory and file name. The listener appends each progress
 * percent and a final "removed" entry to events, and asserts that progress arrives on the main
 * looper. The test idles that looper until "removed" shows up, then expects exactly one 100 right
 * before it.
 */
package wk.frame.module.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A download writes dir/fileName, reports progress on the main thread, then 100% and onFinished. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    /**
     * Filled with i cast to byte, so the bytes cycle through 256 values and a misplaced chunk
     * fails the final comparison.
     */
    private final byte[] body = new byte[100000];
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // Declares the full 100000-byte length before writing the body.
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsFileAndReportsCompletion() throws Exception {
        // The download subdirectory does not exist yet, so the final file read also shows that the
        // download created it.
        File dir = new File(tmp.getRoot(), "download");
        Downloader downloader = Downloader.create(RuntimeEnvironment.getApplication());
        downloader.setListener(new ItemCallback() {
            public void onItemChanged(DownloadItem item, int type) {}
            // onFinished records "removed", and that entry ends the wait loop below.
            public void onFinished(DownloadItem item) { events.add("removed"); }
            public void onProgress(DownloadItem item) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                events.add("" + (int) item.getPercent());
            }
            public void onRefresh() {}
        });
        downloader.download("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", dir.getPath(), "app.apk");

        // At most 500 rounds of a 10 ms sleep and a looper idle, which bounds the wait at roughly
        // 5 s.
        for (int i = 0; i < 500 && !events.contains("removed"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("removed", events.get(events.size() - 1));
        assertEquals("100", events.get(events.size() - 2));
        // Exactly one 100 entry, so completion is reported only once.
        assertEquals(1, java.util.Collections.frequency(events, "100"));
        assertTrue(java.util.Arrays.equals(body, Files.readAllBytes(new File(dir, "app.apk").toPath())));
    }
}
