/*
 * Opens RankingDetailActivity for a tapped row. It passes the activity's intentTag and an array
 * holding only the clicked item.
 */
package wk.music.activity;

import wk.music.adapter.AdapterSpecialList;

/**
 * 唱片/榜单列表项回调：打开该项的榜单详情
 */
class RankingListItemCallback implements AdapterSpecialList.OnSpecialClickListener {

    final RankingListActivity activity;

    RankingListItemCallback(RankingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object object) {
        activity.goToActivity(RankingDetailActivity.class, activity.intentTag, new Object[]{object});
    }
}
