/*
 * Shows a paged list of articles under a header bar. loadData requests the current page and
 * encodes the mode in the request object. callBack ends the refresh animation for that mode and
 * passes the data to handleList, which parses it, clears the list on a refresh and appends
 * otherwise. Pull gestures go to two listener objects built with this activity.
 */
package wk.music.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.singer.HeaderBarClickListener;
import wk.music.adapter.ArticleAdapter;
import wk.music.bean.ArticleInfo;
import wk.music.global.BaseActivity;
import wk.music.manager.MusicRequestManager;
import wk.music.view.layout.HeaderBar;

public class MvListActivity extends BaseActivity {

    @ViewInject(id = R.id.a_mv_list_header)
    private HeaderBar header;
    @ViewInject(id = R.id.a_mv_list_body)
    private PullToRefreshView refreshView;
    @ViewInject(id = R.id.a_mv_list_lv)
    private ListView listView;
    private ArticleAdapter adapter;
    /**
     * One-based page number; loadData treats page 1 as a refresh, so resetting page to 1 is what
     * turns a load into a refresh.
     */
    int page = 1;
    /**
     * Tags this activity's requests so callBack ignores results for other request ids.
     */
    private final int REQUEST_ID = 12132;
    /**
     * Pages accumulate here, and the whole list is handed to the adapter after each page.
     */
    private List<ArticleInfo> articles = new ArrayList<>();

    @Override
    public void onReceiveBcrMsg(String eventId, Object[] params) {
        super.onReceiveBcrMsg(eventId, params);
        switch (eventId) {
            case "WKMUSICBCR_2":
            case "WKMUSICBCR_3":
            case "WKMUSICBCR_4":
                // 刷新头部
                header.onBroadcast(eventId);
                break;
        }
    }

    final void loadData() {
        // callBack casts requestObject for this id to int and uses it as the mode, where 100
        // means refresh (page 1) and 200 load more.
        MusicRequestManager.getInstance(mContext).requestArticleList(REQUEST_ID, 2, page, page == 1 ? 100 : 200, getHttpHelper());
    }

    @Override
    protected void initView() {
        super.initView();
        header.setTitle("MV");
        header.setRightBtn(R.drawable.anim_playing_index, "");
        header.setLeftBtn(R.drawable.selector_btn_left, "");
        header.setOnHeaderBarListener(new HeaderBarClickListener(this));
        listView.setSelector(android.R.color.transparent);
        Drawable drawable = new ColorDrawable(mContext.getResources().getColor(R.color.new_bg_listview));
        listView.setDivider(drawable);
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.new_20px));
        // Added as a ListView header, so it sits above the first article and shifts adapter
        // positions by one in item clicks.
        View dividerView = getLayoutInflater().inflate(R.layout.item_listview_divider, null);
        listView.addHeaderView(dividerView);
    }

    @Override
    protected void initData() {
        super.initData();
        refreshView.setOnHeaderRefreshListener(new MvListRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new MvListLoadMoreListener(this));
        adapter = new ArticleAdapter(mContext);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        loadData();
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_mv_list;
    }

    private void handleList(int requestMode, String data) {
        // A null parse result counts as bad data and only shows a toast; the list and adapter stay
        // unchanged.
        List<ArticleInfo> _article = (List) logicBase.fromJsonList(new MvListTypeToken(this), data);
        if (_article != null) {
            // 清空集合
            if (requestMode == 100)
                articles.clear();
            else if (_article.size() == 0) {
                // An empty load-more page keeps pull-down enabled, turns load-more off and returns
                // without touching the adapter. An empty refresh instead clears the list, falls
                // through and also turns load-more off, because 0 is not 20.
                refreshView.setRefreshEnabled(true, false);
                return;
            }

            // a full page of 20 means more items may follow
            refreshView.setRefreshEnabled(true, _article.size() == 20 ? true : false);
            // Example: a refresh returning 20 items keeps load-more on; a following page of 7
            // brings the list to 27 and turns load-more off.
            articles.addAll(_article);
            adapter.setArticleList(articles);
        } else {
            UiUtils.showToast(mContext, "数据有误");
        }
    }

    @Override
    public void callBack(int resultType, String resultContent, JSONObject resultObject, int resultCode, String resultMsg,
                  String resultData, int requestId, Object requestObject) {
        super.callBack(resultType, resultContent, resultObject, resultCode, resultMsg, resultData, requestId, requestObject);
        // Stays 0 for callbacks of other requests; those never reach handleList.
        int requestMode = 0;
        if (requestId == REQUEST_ID) {
            // 100: pull-down refresh, otherwise load more
            requestMode = (int) requestObject;
            // The header animation is told whether resultType is 2; load-more completion takes no
            // flag.
            if (requestMode == 100)
                refreshView.onHeaderRefreshComplete(resultType == 2);
            else
                refreshView.onFooterRefreshComplete();
        }
        // Every resultType except 1 is parsed, so types other than 1 and 2 also reach handleList.
        if (resultType != 1
                && requestId == REQUEST_ID)
            handleList(requestMode, resultData);
    }
}
