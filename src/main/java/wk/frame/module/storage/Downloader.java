/*
 * Downloads a URL on a new thread into a ".part" file, renaming it to the target name only on
 * success. Progress snapshots are posted through a main-looper Handler to the listener.
 * Cancellation is a volatile flag that the worker checks between reads. The listener is read on
 * the main thread when each snapshot runs, so setting or clearing it takes effect for callbacks
 * still queued.
 */
package wk.frame.module.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载一个文件到 dir/fileName。进度经 onProgress 回调（主线程），
 * 完成时先回调 onProgress（100%）再回调 onFinished。
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private ItemCallback listener;
    private Handler handler;
    /**
     * volatile because cancel is called from the caller's thread while the worker thread reads the
     * flag.
     */
    private volatile boolean cancelled;

    private Downloader(Context context) {
        // Binding to the main looper makes every listener callback run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public static Downloader create(Context context) {
        return new Downloader(context);
    }

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    /**
     * Each call starts its own thread, and the flag is cleared before that thread starts.
     */
    public void download(String url, String dirPath, String fileName) {
        cancelled = false;
        new Thread(new DownloadTask(url, dirPath, fileName)).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void post(DownloadItem item, final boolean finished) {
        // The worker keeps mutating item, so the posted snapshot gives the UI stable values.
        final DownloadItem copy = new DownloadItem(item.getUrl(), item.getPath());
        copy.setTotalSize(item.getTotalSize());
        copy.setDownloadedSize(item.getDownloadedSize());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When no listener is set at run time, the snapshot is dropped.
                if (listener == null) {
                    return;
                }
                listener.onProgress(copy);
                if (finished) {
                    listener.onFinished(copy);
                }
            }
        });
    }

    private class DownloadTask implements Runnable {
        private String url, dirPath, fileName;

        DownloadTask(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            File dir = new File(dirPath);
            dir.mkdirs();
            File file = new File(dir, fileName);
            File part = new File(dir, fileName + ".part"); // 下载完才改名，已存在的文件总是完整的
            DownloadItem item = new DownloadItem(url, file.getPath());
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                // getContentLength returns -1 when the length is unknown. getPercent then stays 0
                // until the final report.
                item.setTotalSize(conn.getContentLength());
                in = conn.getInputStream();
                out = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                long done = 0;
                // Starting at -1 ensures the first 0% is reported.
                int lastPercent = -1;
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    item.setDownloadedSize(done);
                    // The cast truncates, so 99.9 reports 99. Progress is posted at most once per
                    // whole-percent change; for example, 8192 of 81920 bytes posts 10 once.
                    int percent = (int) item.getPercent();
                    // 100% 只在写完后报告一次
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        post(item, false);
                    }
                }
                // The stream is closed before the rename so all bytes are on disk, and out is
                // nulled so finally does not close it again.
                out.close();
                out = null;
                // On cancellation the partial file is removed and the listener gets no callback at
                // all.
                if (cancelled) {
                    part.delete();
                    return;
                }
                part.renameTo(file);
                // Setting the total to the bytes read makes the final percent exactly 100, even
                // when the length was unknown (-1).
                item.setTotalSize(done);
                post(item, true);
            } catch (IOException e) {
                Log.e(TAG, "download " + url + ": " + e.getMessage());
                part.delete();
            } finally {
                try {
                    if (out != null) out.close();
                    if (in != null) in.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
                if (conn != null) conn.disconnect();
            }
        }
    }
}
