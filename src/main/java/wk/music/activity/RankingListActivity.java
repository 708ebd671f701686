/*
 * Shows a paged list of special lists whose kind, 0 or 1, comes from handleObject and sets the
 * title. The first load, pull-down and pull-up all call requestSpecialList with a mode of 100 for
 * the first page or 200 for more. callBack reads the mode back, ends the matching animation, shows
 * the empty view on failure and rolls the page back. On success it hands the data to
 * RankingListParseTask. A tap on an item opens RankingDetailActivity with that entry, and a tap on
 * the empty view hides it and starts a pull-down refresh.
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
import wk.music.adapter.AdapterSpecialList;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.SpecialListInfo;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.BaseActivity;
import wk.music.logic.PlayerLogic;
import wk.music.manager.MusicRequestManager;
import wk.music.adapter.AdapterSpecialList.OnSpecialClickListener;
import wk.music.view.layout.HeaderBar;

public class RankingListActivity extends BaseActivity implements AdapterView.OnItemClickListener, HeaderBarBase.OnHeaderBarListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    @ViewInject(id = R.id.a_special_list_header)
    private HeaderBar header;
    @ViewInject(id = R.id.a_special_list_body)
    PullToRefreshView refreshView;
    @ViewInject(id = R.id.a_special_list_lv)
    private ListView listView;
    /**
     * click = true routes taps on this view to onClick, which retries through a header refresh.
     */
    @ViewInject(click = true, id = R.id.a_special_list_empty)
    LinearLayout emptyView;

    AdapterSpecialList adapter;
    /**
     * onItemClick indexes this list directly with the clicked position.
     */
    List<SpecialListInfo> specialLists = new ArrayList<>();
    int page = 1;
    private int refreshMode;
    private long listId;

    private final int REQUEST_ID = 1211;
    private MusicRequestManager requestManager;
    /**
     * Sent as the list type with every request; handleObject sets it, and 0 or 1 also select the
     * header title.
     */
    private int listType = 0;
    PlayerLogic playerLogic;
    PlayConfigInfoDao playConfigInfoDao;
    private OnSpecialClickListener itemCallback = new RankingListItemCallback(this);

    @Override
    public void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_special_list;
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
        header.setTitle("唱片");
        header.setOnHeaderBarListener(this);
        header.setRightBtn(R.drawable.anim_playing_index, "");
        header.setLeftBtn(R.drawable.selector_btn_left, "");
        listView.setOnItemClickListener(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.new_20px);
        listView.setSelector(android.R.color.transparent);
        Drawable drawable = new ColorDrawable(mContext.getResources().getColor(R.color.new_bg_listview));
        listView.setDivider(drawable);
        listView.setDividerHeight(padding);
    }

    @Override
    public void handleObject(String messageId, Object[] params) {
        super.handleObject(messageId, params);
        if (params != null && params.length > 0) {
            // params[0] must be an Integer or the cast throws; values other than 0 and 1 keep the
            // title set in initView.
            listType = (int) params[0];
            if (listType == 0) {
                header.setTitle("唱片");
            } else if (listType == 1)
                header.setTitle("榜单");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        listId = 1;
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        adapter = new AdapterSpecialList(mContext);
        adapter.setItemCallback(itemCallback);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestManager = MusicRequestManager.getInstance(mContext);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // The last argument is true only for this first load; the refresh paths pass false.
        requestManager.requestSpecialList(listType, REQUEST_ID, page, 100, getHttpHelper(), true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page advances before the request; callBack steps it back if a load-more fails.
        page++;
        requestManager.requestSpecialList(listType, REQUEST_ID, page, 200, getHttpHelper(), false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        requestManager.requestSpecialList(listType, REQUEST_ID, page, 100, getHttpHelper(), false);
    }

    @Override
    public void callBack(int resultType, String resultContent, JSONObject resultObject, int resultCode, String resultMsg, String resultData, int requestId, Object requestObject) {
        super.callBack(resultType, resultContent, resultObject, resultCode, resultMsg, resultData, requestId, requestObject);
        // refresh mode 100: pull-down refresh, 200: load more
        if (requestId == REQUEST_ID)
            refreshMode = (int) requestObject;
        // refreshMode keeps the value from the last callback for this request id, so a failed
        // callback for another id reuses it. Type 1 shows the empty view even when a load-more
        // fails. Example: page 3 fails, page drops back to 2, and the next pull-up asks for 3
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
                // Only results for this request id are parsed; the list is not changed directly in
                // this method.
                new RankingListParseTask(this).execute(resultData);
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
        goToActivity(RankingDetailActivity.class, intentTag, new Object[]{specialLists.get(position)});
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
