/*
 * Gson TypeToken subclass capturing List<ArticleInfo>, built by MusicZoneHotTask to parse its
 * article JSON.
 */
package wk.music.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.ArticleInfo;

class ArticleListTypeToken extends TypeToken<List<ArticleInfo>> {
    final MusicZoneHotTask task;

    ArticleListTypeToken(MusicZoneHotTask musiczonehottask) {
        task = musiczonehottask;
    }
}
