/*
 * Parses collected-article JSON on a background thread. Then, on the main thread, it merges the
 * items into the fragment's collectList and updates the list, the empty view and the
 * pull-to-refresh options. A loadMode of 100 replaces the list; any other mode appends to it.
 */
package wk.music.activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.UiUtils;
import wk.music.bean.CollectArcticleInfo;

class CollectListLoadTask extends AsyncTask<String, Void, List<Object>> {

    final CollectListFragment fragment;

    CollectListLoadTask(CollectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<Object> doInBackground(String... params) {
        return queryCollects(params);
    }

    @Override
    protected void onPostExecute(List<Object> result) {
        showCollects(result);
    }

    /**
     * 获取收藏集合
     * 
     * @param params
     * @return
     */
    protected List<Object> queryCollects(String... params) {
        // params[0] is the response data from callBack, and the type token supplies
        // List<CollectArcticleInfo> as the parse target.
        return fragment.dataManager.fromJsonList(new CollectListTypeToken(this), params[0]);
    }

    /**
     * 展示收藏
     * 
     * @param infos
     */
    protected void showCollects(List<Object> infos) {
        // A null parse result only shows a toast; collectList and the views are left as they were.
        if (infos == null) {
            UiUtils.showToast(fragment.activity, "数据解析有误");
        } else {
            if (fragment.collectList == null) {
                fragment.collectList = new ArrayList<CollectArcticleInfo>();
            }
            if (fragment.loadMode == 100 && fragment.collectList != null) { // 下拉刷新
                fragment.collectList.clear();
            }
            for (int i = 0; i < infos.size(); i++) {
                fragment.collectList.add((CollectArcticleInfo) infos.get(i));
            }
            fragment.adapter.setCollectList(fragment.collectList);

            // With nothing to show, both pulls are disabled, so clicking the empty view is the way
            // to reload.
            if (fragment.collectList.isEmpty()) { // 没有数据
                fragment.listView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.refreshView.setRefreshEnabled(false, false);
            } else {
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.emptyView.setVisibility(View.GONE);
                // A page of fewer than 10 items means all are loaded, so footer loading is off.
                if (infos.size() < 10) {
                    fragment.refreshView.setRefreshEnabled(true, false); // 加载完成
                } else {
                    // The test uses this page's size, not the total, so a full page of 10 keeps
                    // footer loading on even if no more items follow.
                    fragment.refreshView.setRefreshEnabled(true, true); // 可以进行加载
                }
            }
        }
    }
}
