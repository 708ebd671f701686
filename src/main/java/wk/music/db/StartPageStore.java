package wk.music.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.frame.base.PrefsStore;
import wk.frame.utils.JSONUtils;
import wk.music.bean.StartPageInfo;

/**
 * 启动页存储: the start pages last fetched (login/LaunchTask), kept as JSON in the app's prefs.
 */
public class StartPageStore {

    private static StartPageStore instance;
    private PrefsStore prefs;

    private StartPageStore(Context context) {
        prefs = PrefsStore.getInstance(context);
    }

    public static StartPageStore get(Context context) {
        if (instance == null) instance = new StartPageStore(context);
        return instance;
    }

    /** An empty list when none is stored yet. */
    public List<StartPageInfo> getAll() {
        return JSONUtils.fromJson(prefs.getString("startPages", "[]"), new TypeToken<List<StartPageInfo>>() {
        });
    }

    public void save(List<StartPageInfo> pages) {
        prefs.putString("startPages", new Gson().toJson(pages));
    }
}
