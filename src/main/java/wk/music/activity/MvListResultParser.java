package wk.music.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.ArticleInfo;

/**
 * Subclassing lets Gson read the List<ArticleInfo> element type at runtime.
 */
@SuppressWarnings("serial")
class MvListResultParser extends TypeToken<List<ArticleInfo>> {

    final MvListActivity activity;

    MvListResultParser(MvListActivity activity) {
        this.activity = activity;
    }
}
