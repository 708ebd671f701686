/*
 * On a header pull, sets the activity's shared page counter back to 1 before loadData, so the
 * reload starts from the first page.
 */
package wk.music.activity;

import wk.frame.view.refreshView.PullToRefreshView;

/**
 * 下拉刷新：回到第一页重新加载
 */
class MvListRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {

    final MvListActivity activity;

    MvListRefreshListener(MvListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        activity.page = 1;
        activity.loadData();
    }
}
