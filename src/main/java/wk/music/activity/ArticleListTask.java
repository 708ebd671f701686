/*
 * Loads one page of articles for ArticleListActivity. doInBackground parses the JSON text from the
 * first execute argument through the activity's logicBase into a fresh list. onPostExecute then
 * merges that page into the activity's musicArtcleInfos on the UI thread: page 1 replaces the list
 * and later pages append to it. The adapter receives the whole accumulated list, and the empty
 * view and vBody's refresh flags are set from the list size and the page size.
 */
package wk.music.activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.UiUtils;
import wk.music.bean.ArticleInfo;

class ArticleListTask extends AsyncTask<String,Void,List<ArticleInfo>>{
  final ArticleListActivity activity;

    ArticleListTask(ArticleListActivity articleListActivity) {
        activity = articleListActivity;
    }

    protected List<ArticleInfo> doInBackground(String... arg0) {
        final List<ArticleInfo> list = (List<ArticleInfo>) (List) activity.logicBase.fromJsonList(new ArticleListTaskTypeToken(this), arg0[0]);
        List<ArticleInfo> listChild = new ArrayList<ArticleInfo>();
        // A null parse result leaves listChild empty, so onPostExecute also shows the no-more-data
        // toast.
        if (list == null) {
            UiUtils.showToast(activity.mContext, "数据有误");
        } else {
            for (int i = 0; i < list.size(); i++) {
                listChild.add(list.get(i));
            }
        }
        return listChild;
    }

    protected void onPostExecute(List<ArticleInfo> data) {
        if (data == null) {
            UiUtils.showToast(activity.mContext, "数据解析有误");
        } else {
            if (activity.page == 1) {
                activity.musicArtcleInfos.clear();
            }
            if (data.size() == 0) {
                UiUtils.showToast(activity.mContext, "没有更多的数据了");
            } else {
                activity.musicArtcleInfos.addAll(data);
            }
            activity.mAdapter.setArticleList(activity.musicArtcleInfos);

        }
        // Example: page 1 returning 7 items hides the empty view and calls setRefreshEnabled(true,
        // false); 10 items gives (true, true).
        if (activity.musicArtcleInfos.isEmpty()) {
            activity.vEmpty.setVisibility(View.VISIBLE);
            activity.vBody.setRefreshEnabled(false, false);
        } else {
            activity.vEmpty.setVisibility(View.GONE);
            // A page of fewer than 10 items was the last, so further loading is turned off.
            if (data != null && data.size() < 10) {
                activity.vBody.setRefreshEnabled(true, false);
            } else {
                activity.vBody.setRefreshEnabled(true, true);
            }
        }
    }

}
