/*
 * Shows a pull-to-refresh list of hot articles, fetched page by page through
 * MainLogic.loadNewList. Each request carries a tag that comes back to callBack as paramsObj: 100
 * for the first page and header pulls, 200 for footer pulls that fetch the next page. callBack
 * stores that tag in rType and ends the matching refresh indicator. On status 2 it hands the extr
 * string to a MusicZoneHotTask, and on status 1 after a footer pull it steps page back. The header
 * bar forwards playback broadcasts and opens the player screen.
 */
package wk.music.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.ZoneChildAdapter;
import wk.music.bean.ArticleInfo;
import wk.music.global.BaseActivity;
import wk.music.logic.MainLogic;
import wk.music.view.layout.HeaderBar;

public class MusicZoneHotActivity extends BaseActivity implements HeaderBarBase.OnHeaderBarListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(id = R.id.a_article_list_header)
    private HeaderBar vHeaderBar;

    @ViewInject(id = R.id.a_article_list_lv)
    private ListView vLv;

    @ViewInject(id = R.id.a_article_list_body)
    PullToRefreshView vBody;
    List<ArticleInfo> musicArtcleInfos = new ArrayList<ArticleInfo>();
    ZoneChildAdapter mAdapter;

    private MainLogic logicMain;

    /**
     * Last page requested. It starts at 1, rises on each footer pull, resets on a header pull, and
     * drops back after a status 1 footer reply.
     */
    int page = 1;
    /**
     * Tag of the latest list reply, either 100 or 200, copied from paramsObj in callBack.
     */
    private int rType;

    @Override
    public void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_article_list;
    }

    @Override
    protected void initView() {
        super.initView();
        vHeaderBar.setTitle("热门");
        vHeaderBar.setOnHeaderBarListener(this);
        vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
    }

    @Override
    protected void initData() {
        super.initData();
        vBody.setOnHeaderRefreshListener(this);
        vBody.setOnFooterRefreshListener(this);
        mAdapter = new ZoneChildAdapter(mContext);

        logicMain = MainLogic.getInstance(mContext);

        // The 20px dimension is used as the divider height. An item_listview_divider view is added
        // above the first row and another below the last.
        int mListViewHeaderH = getResources().getDimensionPixelSize(R.dimen.new_20px);
        vLv.setSelector(android.R.color.transparent);
        ColorDrawable divider = new ColorDrawable(mContext.getResources().getColor(R.color.new_bg_listview));
        vLv.setDivider(divider);
        vLv.setDividerHeight(mListViewHeaderH);

        View listView_topSpace = getLayoutInflater().inflate(R.layout.item_listview_divider,null);
        vLv.addHeaderView(listView_topSpace);
        vLv.addFooterView(getLayoutInflater().inflate(R.layout.item_listview_divider,null));

        vLv.setAdapter(mAdapter);
    }


    @Override
    protected void onPageInit() {
        super.onPageInit();
        // The first load uses tag 100 like a header pull, but passes true as the last argument
        // where both pulls pass false.
        logicMain.loadNewList(ID_GET_MUSIC_LIST_DATA , page, 100, getHttpHelper(),true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request. If the reply has status 1, callBack decrements
        // it again, so page 2 becomes 3 and returns to 2, and the next footer pull asks for the
        // same page.
        page++;
        logicMain.loadNewList(ID_GET_MUSIC_LIST_DATA , page, 200, getHttpHelper(),false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        logicMain.loadNewList(ID_GET_MUSIC_LIST_DATA , page, 100, getHttpHelper(),false);
    }

    @Override
    public void callBack(int status, String url, JSONObject jo, int id, String ex, String extr, int byId, Object paramsObj) {
        super.callBack(status, url, jo, id, ex, extr, byId, paramsObj);
        // rType is only overwritten for this request id, so replies with other ids are judged by
        // the tag of the last list request.
        if (byId == ID_GET_MUSIC_LIST_DATA){
            rType = (Integer)paramsObj;
        }

        if (status == 1){
            if (rType == 100){
                vBody.onHeaderRefreshComplete(false);
            }else if(rType == 200){
                vBody.onFooterRefreshComplete();
                if (byId == ID_GET_MUSIC_LIST_DATA){
                    page--;
                }
            }
        }else if (status == 2 && byId == ID_GET_MUSIC_LIST_DATA){
            if (rType == 100){
                vBody.onHeaderRefreshComplete(true);
            }else if(rType == 200){
                vBody.onFooterRefreshComplete();
            }
            MusicZoneHotTask task = new MusicZoneHotTask(MusicZoneHotActivity.this);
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
    public void onReceiveBcrMsg(String tag, Object[] paras) {
        super.onReceiveBcrMsg(tag, paras);
        if (tag.equals("WKMUSICBCR_2") || tag.equals("WKMUSICBCR_3") || tag.equals("WKMUSICBCR_4")) {
            if (vHeaderBar != null) {
                vHeaderBar.onBroadcast(tag);
            }
        }
    }

    /**
     * Request id passed to loadNewList and matched against byId in callBack.
     */
    private final int ID_GET_MUSIC_LIST_DATA = 1311;
}
