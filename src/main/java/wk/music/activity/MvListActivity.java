package wk.music.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.ToastUtil;
import wk.frame.module.ui.BindView;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.adapter.ArticleListAdapter;
import wk.music.bean.ArticleInfo;
import wk.music.global.BaseActivity;
import wk.music.manager.MusicRequestManager;
import wk.music.view.layout.HeaderBar;

/**
 * Paged article list with pull-down refresh and load-more.
 */
public class MvListActivity extends BaseActivity {

    @BindView(id = R.id.a_mv_list_header)
    private HeaderBar header;
    @BindView(id = R.id.a_mv_list_body)
    private PullToRefreshView refreshView;
    @BindView(id = R.id.a_mv_list_lv)
    private ListView listView;
    private ArticleListAdapter adapter;
    /**
     * Paging starts at 1, and loadData requests the current page.
     */
    int page = 1;
    private final int REQUEST_ID = 12132;
    private List<ArticleInfo> articles = new ArrayList<>();

    @Override
    public void onEvent(int eventId, Object[] params) {
        super.onEvent(eventId, params);
        switch (eventId) {
            case 107:
            case 108:
            case 109:
                // 刷新头部
                header.handleEvent(eventId, params);
                break;
        }
    }

    final void loadData() {
        // onResponse casts requestObject for this id to int and uses it as the mode, where 100
        // means refresh.
        MusicRequestManager.getInstance(activity).requestArticleList(REQUEST_ID, 2, page, getRequestListener());
    }

    @Override
    protected void initViews() {
        super.initViews();
        header.setTitle("MV");
        header.setRightButton(R.drawable.anim_playing_index, "");
        header.setLeftButton(R.drawable.selector_btn_left, "");
        header.setOnHeaderBarListener(new MvListHeaderListener(this));
        listView.setSelector(android.R.color.transparent);
        Drawable drawable = new ColorDrawable(activity.getResources().getColor(R.color.new_bg_listview));
        listView.setDivider(drawable);
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.new_20px));
        View dividerView = getLayoutInflater().inflate(R.layout.item_listview_divider, null);
        // Adds a spacer row above the first article.
        listView.addHeaderView(dividerView);
    }

    @Override
    protected void initData() {
        super.initData();
        refreshView.setOnHeaderRefreshListener(new MvListRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new MvListLoadMoreListener(this));
        adapter = new ArticleListAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadContent() {
        super.loadContent();
        loadData();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        layoutId = R.layout.a_mv_list;
    }

    private void handleList(int requestMode, String data) {
        // A null parse result counts as bad data and leaves the list untouched.
        List<ArticleInfo> _article = jsonHelper.parseList(data, new MvListResultParser(this));
        if (_article != null) {
            // 清空集合
            if (requestMode == 100)
                articles.clear();
            else if (_article.size() == 0) {
                refreshView.setRefreshEnabled(true, false);
                return;
            }

            // a full page of 20 means more items may follow
            refreshView.setRefreshEnabled(true, _article.size() == 20 ? true : false);
            articles.addAll(_article);
            // The adapter is handed the same list instance that keeps growing here.
            adapter.setList(articles);
        } else {
            ToastUtil.showToast(activity, "数据有误");
        }
    }

    @Override
    public void onResponse(int resultType, String resultContent, JSONObject resultObject, int resultCode, String resultMsg,
                  String resultData, int requestId, Object requestObject) {
        super.onResponse(resultType, resultContent, resultObject, resultCode, resultMsg, resultData, requestId, requestObject);
        // Stays 0 for other request ids, but handleList only runs for REQUEST_ID.
        int requestMode = 0;
        if (requestId == REQUEST_ID) {
            // 100: pull-down refresh, otherwise load more
            requestMode = (int) requestObject;
            if (requestMode == 100)
                refreshView.onHeaderRefreshComplete(resultType == 2);
            else
                refreshView.onFooterRefreshComplete();
        }
        // Any resultType other than 1 goes on to parsing.
        if (resultType != 1
                && requestId == REQUEST_ID)
            handleList(requestMode, resultData);
    }
}
