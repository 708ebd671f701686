/*
 * Shows a paged list of singers for a list type given through handleObject. loadData asks for 20
 * singers per page and puts mode 100 for page 1 or 200 for later pages in the request. callBack
 * reads that mode back, ends the matching refresh animation, shows the empty view and rolls the
 * page back on failure, and passes successful data to StarsListParseTask. Tapping a singer opens
 * StarMainPageActivity with that SingerInfo, and tapping the empty view retries with a pull-down
 * refresh.
 */
package wk.music.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.adapter.SingerListAdapter;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.activity.singer.StarMainPageActivity;
import wk.music.bean.SingerInfo;
import wk.music.global.BaseActivity;
import wk.music.manager.MusicRequestManager;
import wk.music.view.layout.HeaderBar;

public class StarsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, HeaderBarBase.OnHeaderBarListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(id = R.id.a_special_list_header)
    private HeaderBar header;
    @ViewInject(id = R.id.a_special_list_body)
    PullToRefreshView refreshView;
    @ViewInject(id = R.id.a_special_list_lv)
    private ListView listView;
    @ViewInject(click = true, id = R.id.a_special_list_empty)
    LinearLayout emptyView;
    SingerListAdapter adapter;
    List<SingerInfo> singers = new ArrayList<>();
    /**
     * One-based page number; page 1 always yields mode 100 in loadData.
     */
    int page = 1;
    private int refreshMode;
    private final int REQUEST_ID = 1335;
    private MusicRequestManager requestManager;
    private int listType;

    @Override
    public void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_singer_list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == emptyView) {
            emptyView.setVisibility(View.GONE);
            refreshView.headerRefreshing();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        header.setTitle("星辰签约歌手");
        header.setOnHeaderBarListener(this);
        header.setRightBtn(R.drawable.anim_playing_index, "");
        header.setLeftBtn(R.drawable.selector_btn_left, "");
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
    }

    @Override
    protected void initData() {
        super.initData();
        requestManager = MusicRequestManager.getInstance(mContext);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.new_16px);
        Drawable drawable = new ColorDrawable(mContext.getResources().getColor(R.color.new_bg_listview));
        listView.setDivider(drawable);
        listView.setDividerHeight(padding);
        // Keeps the colored divider off the boundary below any list header view.
        listView.setHeaderDividersEnabled(false);
        adapter = new SingerListAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        loadData();
    }
    @Override
    public void handleObject(String messageId, Object[] params) {
        super.handleObject(messageId, params);
        // Unlike the ranking list, nothing is checked: params must be non-null with an Integer at
        // index 0, or this throws.
        listType = (int) params[0];
    }

    private void loadData() {
        // Page size is fixed at 20, and listType is whatever handleObject stored. The mode goes
        // with the request: 100 for the first page (first load and refresh), 200 for load-more.
        MusicRequestManager.getInstance(mContext).requestSingerList(REQUEST_ID, listType, page, 20, page == 1 ? 100 : 200, getHttpHelper());
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before loading; a failed load-more steps it back in callBack.
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        loadData();
    }

    @Override
    public void callBack(int resultType, String resultContent, JSONObject resultObject, int resultCode, String resultMsg, String resultData, int requestId, Object requestObject) {
        super.callBack(resultType, resultContent, resultObject, resultCode, resultMsg, resultData, requestId, requestObject);
        // refresh mode 100: pull-down refresh, 200: load more
        if (requestId == REQUEST_ID)
            refreshMode = (int) requestObject;
        // refreshMode is the last one seen for this request id. On failure the empty view shows
        // even for load-more, and a failed page 4 goes back to 3, so the next pull-up requests 4
        // again.
        if (resultType == 1) {
            emptyView.setVisibility(View.VISIBLE);
            if (refreshMode == 100)
                refreshView.onHeaderRefreshComplete(false);
            else if (refreshMode == 200) {
                refreshView.onFooterRefreshComplete();
                if (requestId == REQUEST_ID)
                    page--;
            }
        } else if (resultType == 2) {
            if (requestId == REQUEST_ID) {
                if (refreshMode == 100)
                    refreshView.onHeaderRefreshComplete(true);
                else if (refreshMode == 200)
                    refreshView.onFooterRefreshComplete();
                // Only this request's results are parsed; singers is not changed directly in this
                // method.
                new StarsListParseTask(this).execute(resultData);
            }
        }
    }

    @Override
    public void onLeftBtnClick() {
        onBackPressed();
    }

    @Override
    public void onRightBtnClick() {
        goToActivity(MusicPlayerMainActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes singers directly.
        goToActivity(StarMainPageActivity.class, intentTag, new Object[]{singers.get(position)});
    }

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
}
