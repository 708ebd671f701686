/*
 * Gson type token for List<ArticleInfo>; it keeps the ArticleListTask given to its constructor in
 * a final field.
 */
package wk.music.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.ArticleInfo;

@SuppressWarnings("serial")
class ArticleListTaskTypeToken extends TypeToken<List<ArticleInfo>> {
    
    final ArticleListTask task;
    
    ArticleListTaskTypeToken(ArticleListTask task) {
        this.task = task;
    }
}
