/*
 * Runs two launch jobs in order on a background thread. It scans for local music only when no type
 * 1 music is stored. It then downloads the start-page list, saves it to StartPageStore and fetches
 * each page image into AppPaths.cachePath unless that file already exists. Any exception stops the
 * downloads still left, but the list saved before it stays.
 */
package wk.music.activity.login;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import wk.frame.base.AppPaths;
import wk.frame.utils.JSONUtils;
import wk.music.bean.MusicInfo;
import wk.music.bean.StartPageInfo;
import wk.music.dao.MusicInfoDAO;
import wk.music.db.StartPageStore;
import wk.music.global.MusicScanner;
import wk.music.global.UrlConfig;

/**
 * 启动任务 off the UI thread: the local music check (as the core LocalMusicCheckTask), then the start
 * pages from the server into StartPageStore and their images into AppPaths.cachePath, where the
 * next launch's splash looks for them.
 */
class LaunchTask extends AsyncTask<Void, Void, Void> {

    final StartActivity activity;

    LaunchTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<MusicInfo> listmusic = MusicInfoDAO.getInstance(activity.mContext).findAllByType(1);
        // A null result and an empty one both start the scan.
        if (listmusic == null || listmusic.size() == 0) {
            MusicScanner.queryMusic(activity.mContext, 0); // 本地音乐查询
        }
        try {
            // The whole response is decoded as UTF-8, and only its "data" field is parsed as the
            // page list.
            String data = new JSONObject(new String(read(UrlConfig.startPageUrl), "UTF-8")).getString("data");
            List<StartPageInfo> pages = JSONUtils.fromJson(data, new TypeToken<List<StartPageInfo>>() {
            });
            StartPageStore.get(activity.mContext).save(pages);
            for (StartPageInfo page : pages) {
                // The cache file name is the last path segment of the URL: .../img/a.jpg becomes
                // a.jpg. So two URLs that end in the same name share one file.
                String[] arr = page.getImgUrl().split("/");
                File file = new File(AppPaths.cachePath + "/" + arr[arr.length - 1]);
                // An existing file is never refreshed, so a changed image with the same name keeps
                // the old copy.
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(read(page.getImgUrl()));
                    out.close();
                }
            }
        } catch (Exception e) {
            // 无网络时沿用已存的启动页
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies 8192-byte chunks until read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
