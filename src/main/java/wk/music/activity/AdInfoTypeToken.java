/*
 * Gson type token for a list of AdInfo, held with the ArticleLoadTask that creates it.
 */
package wk.music.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.AdInfo;

/*!
 * 广告类型
 */
class AdInfoTypeToken extends TypeToken<List<AdInfo>> {
    final ArticleLoadTask owner;

    AdInfoTypeToken(ArticleLoadTask articleLoadTask) {
        this.owner = articleLoadTask;
    }
}
