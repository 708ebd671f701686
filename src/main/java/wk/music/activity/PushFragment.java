/*
 * Shows the recommended-articles page, with an ad banner as the list header above a
 * pull-to-refresh article list. On first entry it shows the cached reply for the account at once
 * and schedules a fresh first-page request one second later through RefreshRunnable. When no cache
 * exists it asks the server directly instead. Each request passes 100 (first page) or 200 (next
 * page) as params, and callBack stores that value in loadMode. callBack also writes first-page
 * replies back to the cache and hands every successful reply to ArticleLoadTask. Player broadcasts
 * refresh the header bar and the adapter.
 */
package wk.music.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wk.frame.base.BroadcastConstants;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.DateUtil;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.frame.view.widget.WgADsBar;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.ArticleAdapter;
import wk.music.bean.AdInfo;
import wk.music.bean.ArticleInfo;
import wk.music.bean.DataCacheInfo;
import wk.music.dao.DataCacheInfoDAO;
import wk.music.global.MusicBaseFragment;
import wk.music.logic.MainLogic;
import wk.music.view.layout.HeaderBar;

public class PushFragment extends MusicBaseFragment implements HeaderBarBase.OnHeaderBarListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, WgADsBar.OnItemClickListener{

    /**
     * Cache record of type 0 for the account. It is kept so later first-page replies reuse this
     * record object, and it is created only when none was found.
     */
    private DataCacheInfo cacheInfo;
    List<AdInfo> adList;
    List<ArticleInfo> articleList;

    @ViewInject(id = R.id.fm_wk_music_main_push_body, optional = true)
    PullToRefreshView refreshView;
    @ViewInject(id = R.id.fm_wk_music_main_push_lv)
    private ListView listView;
    @ViewInject(id = R.id.fm_wk_music_main_push_empty, click = true, optional = true)
    LinearLayout emptyView;
    @ViewInject(id = R.id.fm_wk_music_main_hot_header_bar)
    private HeaderBar headerBar;

    private WgADsBar adsBar;
    ArticleAdapter adapter;
    MainLogic dataLogic;
    private DataCacheInfoDAO cacheDao;

    int pageIndex = 1;
    /**
     * Holds 100 until the first reply arrives, then the params of the latest REQ_PUSH reply, 100
     * or 200.
     */
    int loadMode = 100;
    /**
     * Package-visible so RefreshRunnable can send the same request code.
     */
    final int REQ_PUSH = 989;
    private final int MSG_HEADER_REFRESH = 1989;

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == MSG_HEADER_REFRESH) {
            refreshView.headerRefreshing();
        }
    }

    /**
     * Jumps to the top of the list, then starts the header refresh 300 ms later through handleMsg.
     */
    public void scrollToTop() {
        listView.setSelection(0);
        handler.sendEmptyMessageDelayed(MSG_HEADER_REFRESH, 300);
    }

    @Override
    protected void initViews() {
        super.initViews();
        headerBar.setTitle("推荐");
        headerBar.setOnHeaderBarListener(this);
        headerBar.setRightBtn(R.drawable.anim_playing_index, "");
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        adsBar = new WgADsBar(activity);

        FrameLayout frame = new FrameLayout(activity);
        frame.addView(adsBar);
        // The banner height keeps playerRatio's proportions at full grid width. A width of 720
        // with ratio {16, 9} gives 720 * 9 / 16 = 405.
        adsBar.setImageSize(mApp.getGridConfig().getWidth(),
                mApp.getGridConfig().getWidth() * mApp.getAppConfig().playerRatio[1] / mApp.getAppConfig().playerRatio[0]);
        adsBar.setOnWgADsBarListener(this);

        int dividerHeight = getResources().getDimensionPixelSize(
                R.dimen.new_40px);
        // The banner frame becomes the list's header view, so list positions run one ahead of
        // adapter positions.
        listView.addHeaderView(frame);
        adapter = new ArticleAdapter(activity);
        listView.setAdapter(adapter);
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.new_split_music_article)));
        listView.setDividerHeight(dividerHeight);
        listView.setHeaderDividersEnabled(true);//打开顶部绘制分割线
    }

    @Override
    protected void clearFirstIn() {
        super.clearFirstIn();
        dataLogic = MainLogic.getInstance(activity);
        cacheDao = DataCacheInfoDAO.getInstance(activity);

        // Type 0 is the cache slot that this page reads here and writes in callBack.
        cacheInfo = cacheDao.getCacheByType(0, mApp.getUserVo().getAccount());
        if (cacheInfo == null) {// 本地缓存没有数据,则直接向服务器获取服务器新数据
            pageIndex = 1;
            dataLogic.loadMusicUpdates(REQ_PUSH, pageIndex, 0, null, 100,
                    getHttpHelper(), true);
        } else {
            JSONObject json = null;
            // A cache that fails to parse is only logged, and the page then waits for the delayed
            // reload.
            try {
                json = new JSONObject(cacheInfo.getCache());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                parseCacheJson(json);
            }
            // The cached content shows first. The reload still runs one second later, even if
            // parsing failed.
            handler.postDelayed(new RefreshRunnable(this), 1000);
        }
    }

    @Override
    public void initLayoutId() {
        super.initLayoutId();
        layoutResId = R.layout.fm_wk_music_main_push;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // dataLogic is set in clearFirstIn. Fetching it here as well covers a refresh that comes
        // before that call.
        if(dataLogic == null){
            dataLogic = MainLogic.getInstance(activity);
        }
        // With no articles yet there is no next page to ask for: the footer closes again.
        if (articleList == null || articleList.isEmpty()) {
            refreshView.onFooterRefreshComplete();
            return;
        }
        pageIndex  += 1;
        // The first article's operation time is sent with the next page number.
        dataLogic.loadMusicUpdates(REQ_PUSH, pageIndex, 1, articleList.get(0).getOperationTime(), 200,
                getHttpHelper(), false);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if(dataLogic == null){
            dataLogic = MainLogic.getInstance(activity);
        }
        // Header refresh always restarts from page 1 and sends 100, so callBack saves the reply as
        // the new cache.
        pageIndex = 1;
        dataLogic.loadMusicUpdates(REQ_PUSH, pageIndex, 0, null, 100,
                getHttpHelper(), false);
    }

    public void loadAdBanner() {
        List<String> list = new ArrayList<String>();
        // adList must be set before this call. The banner gets the image urls in adList order, so
        // banner position i maps back to adList.get(i) in onItemClick.
        for (int i = 0; i < adList.size(); i++) {
            list.add(adList.get(i).getAdvImgUrl());
        }
        adsBar.setImageUrls(list,null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == emptyView) {
            emptyView.setVisibility(View.GONE);
            refreshView.headerRefreshing();
        }
    }

    private void parseCacheJson(JSONObject json) {
        ArticleLoadTask task = new ArticleLoadTask(this);
        task.execute(json);
    }

    @Override
    public void callBack(int status, String url, JSONObject json,
                         int code, String msg, String data, int reqCode, Object params) {
        super.callBack(status, url, json, code, msg, data, reqCode, params);
        // Only REQ_PUSH replies update loadMode.
        if (reqCode == REQ_PUSH) {
            loadMode = (Integer) params;
        }
        if (status == 1) {
            // Any failed reply shows the empty view. A failed next-page request also undoes the
            // pageIndex increment, for example from 3 back to 2.
            emptyView.setVisibility(View.VISIBLE);
            if(loadMode == 100){
                refreshView.onHeaderRefreshComplete(false);
            }else{
                refreshView.onFooterRefreshComplete();
                if(reqCode == REQ_PUSH){
                    pageIndex -= 1;
                }
            }
        } else {
            if (loadMode == 100) {
                refreshView.onHeaderRefreshComplete(true);
                // A first-page reply is saved as the cache with the current date. On the first
                // save the record is created with type 0 and the account.
                if (cacheInfo == null) {
                    cacheInfo = new DataCacheInfo();
                    cacheInfo.setBelongUserId(mApp.getUserVo().getAccount());
                    cacheInfo.setType(0);
                }
                cacheInfo.setDate(DateUtil.getCurrentDataStr());
                cacheInfo.setCache(json.toString());
                cacheDao.doInsert(cacheInfo);
            } else {
                refreshView.onFooterRefreshComplete();
            }
            // Parses json, the reply object, rather than data.
            parseCacheJson(json);
        }
    }

    @Override
    public void onLeftBtnClick() {
        startPage(CollectActivity.class);
    }

    @Override
    public void onRightBtnClick() {
        startPage(MusicPlayerMainActivity.class);
    }

    @Override
    public void onDataReceived(String action, Object[] dataArgs) {
        super.onDataReceived(action, dataArgs);
        // These three broadcasts redraw the header bar and the list only after the page is
        // initialised.
        if (pageInited
                && (action.equals("WKMUSICBCR_2")
                || action.equals("WKMUSICBCR_3")
                || action.equals("WKMUSICBCR_4"))) {
            if (headerBar != null) {
                headerBar.onBroadcast(action);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position) {
        // A non-empty link url is opened in WebActivity. Otherwise a positive artId opens
        // WebActivity with an ArticleInfo carrying that id. Items with neither a link nor a
        // positive artId do nothing.
        if (!TextUtils.isEmpty(adList.get(position).getLinkUrl())) {
            startPageWithData(WebActivity.class, intentTag,new Object[]{WebActivity.TYPE_LINK, adList.get(position).getLinkUrl()});
        }else if(adList.get(position).getArtId() >0){
            int type  = WebActivity.TYPE_LINK;
            if(adList.get(position).getArtId() > -1){
                ArticleInfo articleInfo = new ArticleInfo();
                type  = WebActivity.TYPE_ARTICEL;
                articleInfo.setId(adList.get(position).getArtId());
                mApp.startPage(activity, WebActivity.class, BroadcastConstants.intentTag, new Object[]{type, articleInfo});
            }else{
                mApp.startPage(activity, WebActivity.class, BroadcastConstants.intentTag,
                        new Object[]{type,adList.get(position).getLinkUrl(),false});
            }
        }
    }
}
