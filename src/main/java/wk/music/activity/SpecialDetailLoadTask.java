/*
 * Parses album-detail JSON with activity.logicMain.parseSpecialData on a background thread. Then,
 * on the main thread, it shows the title and adds the page's SpecialInfo items to
 * activity.specialInfos. Page 1 clears the list first and later pages append. Footer loading stays
 * on only when a page holds 10 or more items.
 */
package wk.music.activity;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONObject;

import wk.frame.base.UiUtils;
import wk.music.bean.SpecialInfo;

/**
 * 异步加载列表详情
 */
class SpecialDetailLoadTask extends AsyncTask<JSONObject, Void, Object[]> {

    final SpecialDetailActivity activity;
    
    SpecialDetailLoadTask(SpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object[] doInBackground(JSONObject... params) {
        return fetchDetail(params);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        showDetail(result);
    }

    /**
     * 解析并返回数据
     * 
     * @param params
     * @return
     */
    protected Object[] fetchDetail(JSONObject... params) {
        // The returned array holds the title string at index 0 and a List<SpecialInfo> or null at
        // index 1, as showDetail reads it.
        return activity.logicMain.parseSpecialData(params[0]);
    }

    /**
     * 显示数据
     * 
     * @param objects
     */
    protected void showDetail(Object[] objects) {
        if (objects == null) {
            UiUtils.showToast(activity.mContext, "数据有误");
        } else {
            // success
            if (objects != null) {
                activity.vHeaderSpecialDetail.setText((String) objects[0]);
                if (activity.page == 1) {
                    activity.specialInfos.clear();
                }
                // With no list at index 1 the refresh state is untouched, though page 1 has
                // already cleared specialInfos.
                if (objects[1] != null) {
                    @SuppressWarnings("unchecked")
                    List<SpecialInfo> datas = (List<SpecialInfo>) objects[1];
                    if (datas != null) {
                        activity.specialInfos.addAll(datas);
                        // A page of fewer than 10 items was the last, so footer loading is off.
                        if (datas.size() < 10) { // 已经加载完
                            activity.vBody.setRefreshEnabled(true, false);
                        } else {
                            activity.vBody.setRefreshEnabled(true, true);
                        }
                        // An empty page only shows a toast; the adapter is not handed the list
                        // again.
                        if (datas.size() == 0) {
                            UiUtils.showToast(activity.mContext, "没有更多的数据了");
                        } else {
                            // The adapter gets the whole accumulated list, not just this page.
                            activity.mAdapter.setSpecialList(activity.specialInfos);
                        }

                    }
                }
            }
        }
    }
}
