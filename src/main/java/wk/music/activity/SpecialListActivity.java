/*
 * Shows recommended lists page by page in a pull-to-refresh ListView, and opens
 * SpecialDetailActivity for a tapped row. onPageInit and both pulls call
 * MainLogic.loadRecommendList with a tag of 100 for the first page or 200 for the next page, and
 * callBack reads the tag back from paramsObj. A status 2 reply ends the refresh indicator and
 * passes extr to a SpecialListLoadTask. A status 1 reply also shows vEmpty, and tapping vEmpty
 * hides it and starts a header refresh. Playback broadcasts are forwarded to the header bar.
 */
package wk.music.activity;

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
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AdapterSpecialList;
import wk.music.bean.SpecialListInfo;
import wk.music.global.BaseActivity;
import wk.music.logic.MainLogic;
import wk.music.view.layout.HeaderBar;

public class SpecialListActivity extends BaseActivity implements AdapterView.OnItemClickListener,HeaderBarBase.OnHeaderBarListener,
        PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    @ViewInject(id = R.id.a_special_list_header)
    private HeaderBar vHeaderBar;

    @ViewInject(id = R.id.a_special_list_lv)
    private ListView vLv;

    /**
     * Retry view, shown on every status 1 reply. click = true routes its taps to onClick.
     */
    @ViewInject(id = R.id.a_special_list_empty,click = true)
    LinearLayout vEmpty;

    @ViewInject(id = R.id.a_special_list_body)
    PullToRefreshView vBody;

    /**
     * Rows of the list. onItemClick reads the tapped entry from here by position.
     */
    List<SpecialListInfo> specialListInfos = new ArrayList<SpecialListInfo>();
    AdapterSpecialList mAdapter;

    private MainLogic logicMain;

    /**
     * Last page requested. A footer pull raises it, a header pull resets it to 1, and a status 1
     * footer reply lowers it again.
     */
    int page = 1;
    private int rType;
    private long columnId;

    @Override
    public void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_special_list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Hides the retry view and puts the body into its header-refresh state.
        if(v == vEmpty){
            vEmpty.setVisibility(View.GONE);
            vBody.headerRefreshing();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        vHeaderBar.setTitle("歌单");
        vHeaderBar.setOnHeaderBarListener(this);
        vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
        vLv.setOnItemClickListener(this);
        vLv.setDivider(null);
    }

    @Override
    protected void initData() {
        super.initData();
        columnId = 1;

        vBody.setOnHeaderRefreshListener(this);
        vBody.setOnFooterRefreshListener(this);
        mAdapter = new AdapterSpecialList(mContext);
        vLv.setAdapter(mAdapter);
        vLv.setOnItemClickListener(this);

        logicMain = MainLogic.getInstance(mContext);

    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // The first load asks for page 1 with tag 100, the same tag a header pull uses.
        logicMain.loadRecommendList(ID_GET_SPECIAL_LIST_DATA, page, 100, getHttpHelper(),true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request so the reply covers the next page. callBack undoes this
        // on a status 1 reply, so page 2 becomes 3 and then 2 again.
        page++;
        logicMain.loadRecommendList(ID_GET_SPECIAL_LIST_DATA, page, 200, getHttpHelper(),false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        logicMain.loadRecommendList(ID_GET_SPECIAL_LIST_DATA, page, 100, getHttpHelper(),false);
    }


    @Override
    public void callBack(int status, String url, JSONObject jo, int id, String ex, String extr, int byId, Object paramsObj) {
        super.callBack(status, url, jo, id, ex, extr, byId, paramsObj);
        // rType changes only for this request id. A reply with another id reuses the tag of the
        // last list request.
        if (byId == ID_GET_SPECIAL_LIST_DATA){
            rType = (Integer)paramsObj;
        }

        // Any status 1 reply shows the retry view, whatever request it belongs to.
        if (status == 1){
            vEmpty.setVisibility(View.VISIBLE);
            if (rType == 100){
                vBody.onHeaderRefreshComplete(false);
            }else if(rType == 200){
                vBody.onFooterRefreshComplete();
                if (byId == ID_GET_SPECIAL_LIST_DATA){
                    page--;
                }
            }
        }else if (status == 2 && byId == ID_GET_SPECIAL_LIST_DATA){
            if (rType == 100){
                vBody.onHeaderRefreshComplete(true);
            }else if(rType == 200){
                vBody.onFooterRefreshComplete();
            }
            SpecialListLoadTask task = new SpecialListLoadTask(SpecialListActivity.this);
            task.execute(extr);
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
        // No header view is added to this list, so position indexes specialListInfos directly. The
        // item becomes paras[0], which SpecialDetailActivity.handleObject reads.
        goToActivity(SpecialDetailActivity.class,intentTag,new Object[]{specialListInfos.get(position)});
    }

    @Override
    public void onReceiveBcrMsg(String tag, Object[] paras) {
        super.onReceiveBcrMsg(tag, paras);
        if (tag.equals("WKMUSICBCR_2") || tag.equals("WKMUSICBCR_3") || tag.equals("WKMUSICBCR_4")) {
            if (vHeaderBar != null) {
                vHeaderBar.onBroadcast(tag);
            }
        }
    }

    /**
     * Request id passed to loadRecommendList and compared with byId in callBack.
     */
    private final int ID_GET_SPECIAL_LIST_DATA = 1211;

}
