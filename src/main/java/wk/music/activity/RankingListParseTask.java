/*
 * Parses one page of a ranking list off the UI thread. On the UI thread it then replaces
 * specialLists (page 1) or appends to it, gives the list to the adapter, and sets the empty view
 * and the pull modes.
 */
package wk.music.activity;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.frame.base.UiUtils;
import wk.music.bean.SpecialListInfo;

/**
 * 异步解析唱片/榜单列表
 */
class RankingListParseTask extends AsyncTask<String, Integer, List<SpecialListInfo>> {

    final RankingListActivity activity;

    RankingListParseTask(RankingListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<SpecialListInfo> doInBackground(String... params) {
        // The double cast turns the raw List<Object> into a List<SpecialInfo> view of the same
        // list, without copying it.
        return (List<SpecialListInfo>) (List) activity.logicBase.fromJsonList(new TypeToken<List<SpecialListInfo>>() {
        }, params[0]);
    }

    @Override
    protected void onPostExecute(List<SpecialListInfo> infos) {
        // On a null result it shows a toast and keeps the current list and pull states.
        if (infos == null) {
            UiUtils.showToast(activity.mContext, "数据有误");
            return;
        }
        // 第一页替换，其余页追加
        if (activity.page == 1)
            activity.specialLists.clear();
        activity.specialLists.addAll(infos);
        activity.adapter.setSpecialList(activity.specialLists);
        if (activity.specialLists.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.refreshView.setRefreshEnabled(false, false);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            // 不足一页（10 条）即已加载完
            activity.refreshView.setRefreshEnabled(true, infos.size() >= 10);
        }
    }
}
