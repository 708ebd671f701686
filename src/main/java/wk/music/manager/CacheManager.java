package wk.music.manager;

import android.content.Context;

/**
 * cache管理类. main/MainActivity only keeps the instance; nothing calls a member on it.
 */
public class CacheManager {
    private static CacheManager instance;

    public static CacheManager get(Context context) {
        if (instance == null) instance = new CacheManager();
        return instance;
    }
}
