// Stand-in for the outside upload library's com.net.http.upload.UploadTask (not available):
// an AsyncTask that POSTs the files (under the given key) and the extra form parts as one
// multipart/form-data request (httpmime), reports the percentage sent and hands the reply body
// (or "" on failure) to the result listener. Only the members LogicUploader calls.
package com.net.http.upload;

import android.os.AsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class UploadTask extends AsyncTask<HttpResponse, Integer, String> {

    public interface ProgressListener {
        void update(Integer percent);
    }

    public interface ResultListener {
        void msg(String msg);
    }

    private final String key;
    private final String url;
    private final String[] files;
    private final String charset;
    private final FormBodyPart[] parts;
    private ProgressListener progressListener;
    private ResultListener resultListener;

    public UploadTask(String key, String url, String[] files, String charset, FormBodyPart[] parts) {
        this.key = key;
        this.url = url;
        this.files = files;
        this.charset = charset;
        this.parts = parts;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    protected String doInBackground(HttpResponse... params) {
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                    .setCharset(Charset.forName(charset));
            if (files != null) {
                for (String f : files) {
                    builder.addPart(key, new FileBody(new File(f)));
                }
            }
            if (parts != null) {
                for (FormBodyPart p : parts) {
                    if (p != null) builder.addPart(p);
                }
            }
            HttpEntity entity = builder.build();
            final long total = entity.getContentLength();

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            if (total >= 0) conn.setFixedLengthStreamingMode(total);
            OutputStream out = new FilterOutputStream(conn.getOutputStream()) {
                long sent;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    sent += len;
                    if (total > 0) publishProgress((int) (sent * 100 / total));
                }
            };
            entity.writeTo(out);
            out.close();

            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) body.write(buf, 0, n);
                in.close();
            }
            conn.disconnect();
            return body.toString(charset);
        } catch (IOException e) {
            e.printStackTrace(System.err);
            return "";
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressListener != null) progressListener.update(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (resultListener != null) resultListener.msg(result);
    }
}
