/*
 * Shows the music home screen's paged topic list, with a header zone of shortcuts above it and
 * pull-to-refresh at both ends. On first entry it shows the cached topic response for the current
 * account if one exists, otherwise it requests page 1. Header refreshes reload page 1, and footer
 * refreshes request the next page. Responses arrive in callBack, which caches header results and
 * hands every successful topic response to TopicLoadTask to fill topics and the adapter. pageIndex
 * is shared with TopicLoadTask, which clears topics when it is 1.
 */
package wk.music.activity;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.module.inject.ViewInject;
import wk.frame.utils.DateUtil;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.TopicAdapter;
import wk.music.bean.DataCacheInfo;
import wk.music.bean.MusicTopicInfo;
import wk.music.dao.DataCacheInfoDAO;
import wk.music.global.MusicBaseFragment;
import wk.music.logic.MainLogic;
import wk.music.view.layout.HeaderBar;
import wk.music.view.layout.HeaderZone;

/*!
 * 主页
 */
public class MusicZoneFragment extends MusicBaseFragment implements HeaderBarBase.OnHeaderBarListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    @ViewInject(id = R.id.fm_wk_music_main_header_bar)
    private HeaderBar headerBar;

    @ViewInject(id = R.id.fm_wk_music_main_zone_lv)
    private ListView listView;

    @ViewInject(id = R.id.fm_wk_music_main_zone_empty, click = true)
    LinearLayout emptyView;

    @ViewInject(id = R.id.fm_wk_music_main_zone_body)
    PullToRefreshView refreshView;

    private HeaderZone headerZone;

    MainLogic topicLoader;

    TopicAdapter adapter;

    List<MusicTopicInfo> topics;

    /**
     * Page last requested, starting at 1. Footer refresh raises it before the request, and a
     * failed footer request lowers it again.
     */
    int pageIndex;

    private DataCacheInfo cacheInfo;

    private DataCacheInfoDAO cacheDao;

    final int topicRequestCode = 1212;

    private final int scrollMessage = 1989;

    /**
     * Last mode read in callBack: 100 is handled as a header load and 200 as a footer load.
     */
    private int loadMode;

    public MusicZoneFragment() {
        topics = new ArrayList();
        pageIndex = 1;
    }

    @Override
    protected void handleMsg(Message message) {
        super.handleMsg(message);

        switch (message.what) {
            // Sent by scrollToTop, so the header refresh starts 300 ms after the list jumps to its
            // first row.
            case scrollMessage:
                refreshView.headerRefreshing();
                break;
        }
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
            handler.sendEmptyMessageDelayed(scrollMessage, 300L);
        }
    }

    public void initLayoutId() {
        super.initLayoutId();
        this.layoutResId = R.layout.fm_wk_music_main_zone;
    }

    protected void initViews() {
        super.initViews();
        headerBar.setTitle("\u97f3\u4e50");
        headerBar.setRightBtn(R.drawable.anim_playing_index, "");
        headerBar.setOnHeaderBarListener(this);
        headerBar.setBackgroundColor(getResources().getColor(android.R.color.white));
        headerZone = new HeaderZone(activity);
        headerZone.setOnHeaderZoneListener(new HeaderZoneListener(this));
        // Added as a list header so the zone scrolls together with the topics.
        listView.addHeaderView(headerZone);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
    }

    public void onClick(View v) {
        super.onClick(v);
        // Tapping the empty view hides it and starts a header refresh, which asks for page 1
        // again.
        if (v == emptyView) {
            emptyView.setVisibility(View.GONE);
            refreshView.headerRefreshing();
        }
    }

    protected void initPresenter() {
        super.initPresenter();
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        adapter = new TopicAdapter(activity);
        listView.setAdapter(adapter);
    }

    protected void clearFirstIn() {
        super.clearFirstIn();
        topicLoader = MainLogic.getInstance(activity);
        cacheDao = DataCacheInfoDAO.getInstance(activity);

        // The cache row is looked up by type 1 and the current account, the same key callBack
        // writes when it saves a header response.
        cacheInfo = cacheDao.getCacheByType(1, mApp.getUserVo().getAccount());
        if (cacheInfo == null) {
            pageIndex = 1;
            topicLoader.loadPageList(topicRequestCode, pageIndex, 100, getHttpHelper(), true);
        } else {
            parseTopicCache(cacheInfo.getCache());
            // Cached topics are parsed and shown at once, and TopicRefreshRunnable is posted one
            // second later.
            handler.postDelayed(new TopicRefreshRunnable(this), 1000L);
        }
    }

    public void onFooterRefresh(PullToRefreshView view) {
        if (topicLoader == null)
            topicLoader = MainLogic.getInstance(activity);
        // Raised before the request, and callBack undoes it on failure. A failed request for page
        // 3 leaves pageIndex at 2, so the next pull asks for page 3 again.
        pageIndex = pageIndex + 1;
        topicLoader.loadPageList(topicRequestCode, pageIndex, 200, getHttpHelper(), false);
    }

    public void onHeaderRefresh(PullToRefreshView view) {
        if (topicLoader == null) {
            topicLoader = MainLogic.getInstance(activity);
        }
        // Resetting to 1 makes TopicLoadTask clear the list before it adds the new first page.
        pageIndex = 1;
        topicLoader.loadPageList(topicRequestCode, pageIndex, 100, getHttpHelper(), false);
    }

    /**
     * The saved cache string and fresh responses go through the same background parse.
     */
    private void parseTopicCache(String data) {
        (new TopicLoadTask(this)).execute(new String[]{
                data
        });
    }

    public void callBack(int status, String url, JSONObject response, int returnCode, String msg, String responseString, int requestCode, Object requestParams) {
        super.callBack(status, url, response, returnCode, msg, responseString, requestCode, requestParams);
        if (requestCode == topicRequestCode) {
            // Only topic requests update loadMode; other requests reuse the last value.
            loadMode = ((Integer) requestParams).intValue();
        }

        // Status 1 is handled as failure.
        if (status == 1) {
            emptyView.setVisibility(View.VISIBLE);
            // A failed header load ends the header animation with false, while a failed footer
            // load only ends the footer animation.
            if (loadMode == 100) {
                refreshView.onHeaderRefreshComplete(false);
            } else if (loadMode == 200) {
                refreshView.onFooterRefreshComplete();
                if (requestCode == topicRequestCode) {
                    pageIndex = pageIndex - 1;
                }
            }
        } else if (status == 2 && requestCode == topicRequestCode) {
            if (loadMode == 100) {
                refreshView.onHeaderRefreshComplete(true);
                // The cache row is created once. On each successful header load its date and body
                // are overwritten before doInsert stores it.
                if (cacheInfo == null) {
                    cacheInfo = new DataCacheInfo();
                    cacheInfo.setBelongUserId(mApp.getUserVo().getAccount());
                    cacheInfo.setType(1);
                }
                cacheInfo.setDate(DateUtil.getCurrentDataStr());
                cacheInfo.setCache(responseString);
                cacheDao.doInsert(cacheInfo);
            } else if (loadMode == 200) {
                refreshView.onFooterRefreshComplete();
            }
            // Footer responses are parsed but not cached, so only header-mode responses are
            // stored.
            parseTopicCache(responseString);
        }
    }

    public void onLeftBtnClick() {

    }

    public void onRightBtnClick() {
        startPage(MusicPlayerMainActivity.class);
    }

    public void onDataReceived(String intentAction, Object[] objs) {
        super.onDataReceived(intentAction, objs);
        if ((intentAction.equals("WKMUSICBCR_2") || intentAction.equals("WKMUSICBCR_3") || intentAction.equals("WKMUSICBCR_4")) && headerBar != null)
            headerBar.onBroadcast(intentAction);
    }
}
