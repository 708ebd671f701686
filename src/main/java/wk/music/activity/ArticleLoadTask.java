/*
 * Turns a JSON response into ad and article lists off the UI thread, then updates the owning
 * PushFragment's lists, adapter, empty view and pull-to-refresh state on the UI thread.
 * doInBackground takes the JSONObject as its first argument and calls loadArticles. onPostExecute
 * passes that result to showArticles. The fragment's loadMode is read in both steps: it decides
 * whether ads are reloaded and whether articles replace or extend the shown list, so it has to be
 * set before execute.
 */
package wk.music.activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wk.frame.base.UiUtils;
import wk.music.bean.AdInfo;
import wk.music.bean.ArticleInfo;

/*!
 * 文章解析
 */
class ArticleLoadTask extends AsyncTask {
    final PushFragment owner;

    ArticleLoadTask(PushFragment pushFragment) {
        this.owner = pushFragment;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return loadArticles((JSONObject) args[0]);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showArticles((List)obj);
    }

    /**
     * Returns null when "data" cannot be read or fromJsonList gives null, and showArticles reports
     * that with an error toast. A parsed list, even an empty one, is returned as a list.
     */
    protected List<ArticleInfo> loadArticles(JSONObject... args) {
        List advlist;
        List<ArticleInfo> resultlist;
        // Ads are only re-read when loadMode is 100; on other loads, or if "advData" fails to
        // parse, adList keeps its previous contents.
        if(owner.loadMode == 100) {
            advlist = null;

            try {
                advlist = this.owner.dataManager.fromJsonList(new AdInfoTypeToken(this), args[0].getString("advData"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(advlist != null) {
                if(this.owner.adList == null) {
                    this.owner.adList = new ArrayList();
                }
                // Cleared first, so a reload never stacks the new ads on top of the old ones.
                this.owner.adList.clear();

                for(int i=0; i < advlist.size(); i++) {
                    this.owner.adList.add((AdInfo) advlist.get(i));
                }
            }
        }

        resultlist = new ArrayList();
        List<Object> dataList = null;

        try {
            dataList = this.owner.dataManager.fromJsonList(new ArticleInfoTypeToken(this), args[0].getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(dataList != null) {
            for(int i=0; i < dataList.size(); i++) {
                ArticleInfo resultinfo = (ArticleInfo) dataList.get(i);
                // A type 1 article whose music has id 0 is downgraded: type 1 with music id 0
                // becomes type 0, while type 1 with id 42 stays type 1.
                if(resultinfo.getType() == 1 && resultinfo.getMusic().getId() == 0L) {
                    resultinfo.setType(0);
                }

                resultlist.add(resultinfo);
            }
        } else {
            resultlist = null;
        }

        return resultlist;
    }

    protected void showArticles(List<ArticleInfo> articleInfoList) {
        if(articleInfoList == null) {
            UiUtils.showToast(this.owner.activity, "\u6570\u636e\u89e3\u6790\u6709\u8bef");
        } else {
            // The banner is reloaded whenever at least one ad is held, and that ad may be left
            // over from an earlier load.
            if(this.owner.adList != null && this.owner.adList.size() > 0) {
                this.owner.loadAdBanner();
            }
            if(this.owner.articleList == null) {
                this.owner.articleList = new ArrayList();
            }
            // loadMode 100 replaces the list; any other value appends to it.
            if(this.owner.loadMode == 100 && this.owner.articleList != null) {
                this.owner.articleList.clear();
            }
            // An empty page leaves the list and adapter untouched and only shows a fixed toast.
            if(articleInfoList.size() == 0) {
                UiUtils.showToast(this.owner.activity, "\u6ca1\u6709\u66f4\u591a\u7684\u6570\u636e\u4e86");
            } else {
                this.owner.articleList.addAll(articleInfoList);
                this.owner.adapter.setArticleList(this.owner.articleList);
            }

            if(this.owner.articleList.isEmpty()) {
                this.owner.emptyView.setVisibility(View.VISIBLE);
                this.owner.refreshView.setRefreshEnabled(false, false);
            } else {
                this.owner.emptyView.setVisibility(View.GONE);
                // The threshold counts the whole accumulated list, not the page just loaded. When
                // appending, 8 shown plus 5 new gives 13, so footer loading is enabled.
                if(this.owner.articleList.size() < 10) {
                    this.owner.refreshView.setRefreshEnabled(true, false);
                } else {
                    this.owner.refreshView.setRefreshEnabled(true, true);
                }
            }
        }
    }
}
