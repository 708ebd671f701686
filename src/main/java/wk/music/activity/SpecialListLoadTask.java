/*
 * Parses SpecialListInfo JSON on a background thread and then, on the main thread, refreshes the
 * activity's list. Page 1 replaces activity.specialListInfos and later pages append. An empty
 * total shows the empty view and disables both pulls.
 */
package wk.music.activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.UiUtils;
import wk.music.bean.SpecialListInfo;

/**
 * 异步加载并解析数据
 */
class SpecialListLoadTask extends AsyncTask<String, Integer, List<SpecialListInfo>> {

    final SpecialListActivity activity;
    
    SpecialListLoadTask(SpecialListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<SpecialListInfo> doInBackground(String... params) {
        return fetchSpecialLists(params);
    }

    @Override
    protected void onPostExecute(List<SpecialListInfo> result) {
        showSpecialLists(result);
    }

    /**
     * 解析并返回数据
     * 
     * @param params
     * @return
     */
    protected List<SpecialListInfo> fetchSpecialLists(String... params) {
        // params[0] is the JSON string, and the type token gives List<SpecialListInfo> as the
        // parse target.
        List<?> infos = activity.logicBase.fromJsonList(new SpecialListTypeToken(this), params[0]);
        List<SpecialListInfo> specialListInfos = new ArrayList<SpecialListInfo>();
        // If fromJsonList returns null, an empty list is passed on instead of null, so the result
        // goes through the empty-view path.
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                specialListInfos.add((SpecialListInfo) infos.get(i));
            }
        }
        return specialListInfos;
    }

    /**
     * 显示数据
     * 
     * @param infos
     */
    protected void showSpecialLists(List<SpecialListInfo> infos) {
        if (infos == null) {
            UiUtils.showToast(activity.mContext, "数据有误");
        } else {
            // success
            if (activity.page == 1) {
                activity.specialListInfos.clear();
            }
            activity.specialListInfos.addAll(infos);
            // The adapter receives the whole accumulated list.
            activity.mAdapter.setSpecialList(activity.specialListInfos);

            if (activity.specialListInfos.isEmpty()) {
                activity.vEmpty.setVisibility(View.VISIBLE);
                activity.vBody.setRefreshEnabled(false, false);
            } else {
                activity.vEmpty.setVisibility(View.GONE);
                // 是否加载完成
                if (activity.specialListInfos.size() < 10) {
                    activity.vBody.setRefreshEnabled(true, false);
                } else {
                    // The check above uses the accumulated total, not the page: 10 items on page 1
                    // and then 3 on page 2 give 13, so footer loading stays on.
                    activity.vBody.setRefreshEnabled(true, true);
                }
            }
        }
    }
}
