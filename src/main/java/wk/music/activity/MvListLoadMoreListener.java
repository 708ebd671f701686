/*
 * On a footer pull, moves the activity's shared page counter forward by one and reloads, so
 * loadData must read page to fetch the next page.
 */
package wk.music.activity;

import wk.frame.view.refreshView.PullToRefreshView;

/**
 * 上拉加载：下一页
 */
class MvListLoadMoreListener implements PullToRefreshView.OnFooterRefreshListener {

    final MvListActivity activity;

    MvListLoadMoreListener(MvListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        activity.page++;
        activity.loadData();
    }
}
