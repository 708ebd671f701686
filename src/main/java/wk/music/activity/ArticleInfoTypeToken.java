/*
 * Gson type token for a list of ArticleInfo, so fromJsonList can parse the article array for
 * ArticleLoadTask.
 */
package wk.music.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.ArticleInfo;

/*!
 * 音乐文章类型
 */
class ArticleInfoTypeToken extends TypeToken<List<ArticleInfo>> {
    final ArticleLoadTask owner;

    ArticleInfoTypeToken(ArticleLoadTask articleLoadTask) {
        this.owner = articleLoadTask;
    }
}
