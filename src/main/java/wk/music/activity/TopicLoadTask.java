/*
 * Parses a topic JSON string off the UI thread and drops topics with too few articles. On the UI
 * thread it then merges the result into MusicZoneFragment's topics and adapter. The fragment's
 * pageIndex decides whether the list is replaced (page 1) or extended. The filtered page's size
 * decides whether footer loading stays on.
 */
package wk.music.activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.UiUtils;
import wk.music.bean.MusicTopicInfo;

/*!
 * 主题解析
 */
class TopicLoadTask extends AsyncTask {
    final MusicZoneFragment owner;

    TopicLoadTask(MusicZoneFragment musiczonefragment) {
        owner = musiczonefragment;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return parseTopics((String[])args);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showTopics((List)obj);
    }

    /**
     * Always returns a list, which is empty when fromJsonList gives null.
     */
    protected List<MusicTopicInfo> parseTopics(String... args) {
        List infoList = owner.dataManager.fromJsonList(new MusicTopicTypeToken(this), args[0]);
        List topicList = new ArrayList<MusicTopicInfo>();
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                MusicTopicInfo topicInfo = (MusicTopicInfo) infoList.get(i);
                if (topicInfo.getArtList() == null || topicInfo.getArtList().size() == 0)
                    continue;

                // Compose type 0 needs at least 3 articles: a type 0 topic with 2 is dropped,
                // while a type 1 topic with 1 is kept.
                if (topicInfo.getComposeType() == 0 && topicInfo.getArtList().size() < 3)
                    continue;

                topicList.add(topicInfo);
            }
        }

        return topicList;
    }

    protected void showTopics(List<MusicTopicInfo> topicList) {
        if (topicList == null) {
            UiUtils.showToast(owner.activity, "\u6570\u636e\u6709\u8bef");
        } else {
            if (owner.pageIndex == 1)
                owner.topics.clear();
            if (topicList.size() == 0)
                UiUtils.showToast(owner.activity, "\u6ca1\u6709\u66f4\u591a\u7684\u6570\u636e\u4e86");
            else {
                owner.topics.addAll(topicList);
            }
            // The adapter is handed the owner's whole accumulated list, even when the page added
            // nothing.
            owner.adapter.setTopicList(owner.topics);
        }
        if (owner.topics.isEmpty()) {
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.refreshView.setRefreshEnabled(false, false);
        } else {
            owner.emptyView.setVisibility(View.GONE);
            // A page of fewer than 10 topics was the last, so footer loading is turned off.
            if (topicList != null && topicList.size() < 10)
                owner.refreshView.setRefreshEnabled(true, false);
            else
                owner.refreshView.setRefreshEnabled(true, true);

        }
    }
}
