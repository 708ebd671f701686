package wk.music.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.ArticleInfo;

/**
 * Subclassing lets Gson read the List<ArticleInfo> element type at runtime.
 */
@SuppressWarnings("serial")
class ArticleListTypeToken2 extends TypeToken<List<ArticleInfo>> {
    
    final ArticleListTask activity;
    
    ArticleListTypeToken2(ArticleListTask activity) {
        this.activity = activity;
    }
}
