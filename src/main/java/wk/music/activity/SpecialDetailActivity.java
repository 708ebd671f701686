/*
 * Shows the songs of one list opened from SpecialListActivity. initData and onPageInit both read
 * specialListInfo, which only handleObject sets, so handleObject has to run first. The list's
 * plate name becomes the title, its head image becomes the cover in the HeaderSpecialDetail list
 * header, and its id selects the songs loaded page by page with MainLogic.loadPlateMusic. Each
 * row's popup menu offers share, which is posted to handleMsg and run by ShareHelper, and collect
 * or cancel collect, which go through MainLogic. callBack matches replies by byId, parses song
 * pages in a SpecialDetailLoadTask and mirrors collect changes in the local collect table.
 */
package wk.music.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.DateUtil;
import wk.frame.utils.LoadImgUtils;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AdapterSpecialDetail;
import wk.music.bean.CollectInfo;
import wk.music.bean.SpecialInfo;
import wk.music.bean.SpecialListInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.AppConfig;
import wk.music.global.BaseActivity;
import wk.music.global.ShareHelper;
import wk.music.logic.MainLogic;
import wk.music.logic.PlayerLogic;
import wk.music.view.layout.HeaderBar;
import wk.music.view.layout.HeaderSpecialDetail;

public class SpecialDetailActivity extends BaseActivity implements
        PopupImgMenu.OnMenuClickListener, HeaderBarBase.OnHeaderBarListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(id = R.id.a_special_detail_header)
    HeaderBar vHeaderBar;

    @ViewInject(id = R.id.a_special_detail_lv)
    private ListView vLv;

    /**
     * Built in initView rather than injected, and added to vLv before initData sets the adapter.
     * It supplies the cover view that onPageInit fills.
     */
    HeaderSpecialDetail vHeaderSpecialDetail;

    @ViewInject(id = R.id.a_special_detail_body)
    PullToRefreshView vBody;
    List<SpecialInfo> specialInfos = new ArrayList<SpecialInfo>();
    AdapterSpecialDetail mAdapter;

    MainLogic logicMain;
    int page = 1;
    /**
     * Tag of the last song-page request: 100 for the first page or a header pull, 200 for a footer
     * pull.
     */
    private int rType;

    /**
     * List chosen on the previous screen. Only handleObject sets it.
     */
    private SpecialListInfo specialListInfo;

    // 播放配置数据访问
    PlayConfigInfoDao playConfigInfoDao;
    // 音乐收藏数据访问
    CollectInfoDAO collectInfoDAO;

    PlayerLogic logicWkMusicPlayer;

    // 当前列表项选择菜单
    PopupImgMenu popupImgMenu;
    // 列表项选择菜单的图标
    Integer iconIds0[] = new Integer[]{
            R.drawable.icon_share
            , R.drawable.icon_collect
    };
    // 列表项选择菜单的标题
    String titleStr0[] = new String[]{
            "分享"
            , "收藏"
    };

    // 第二种类型的弹出菜单
    Integer iconIds1[] = new Integer[]{
            R.drawable.icon_share
            , R.drawable.icon_collect
    };
    // 列表项选择菜单的标题
    String titleStr1[] = new String[]{
            "分享"
            , "取消收藏"
    };

    @Override
    public void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_special_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        vHeaderBar.setOnHeaderBarListener(this);
        vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
        // The header is attached in initView, which runs before initData calls setAdapter.
        // ListView accepts header views added before the adapter is set.
        vHeaderSpecialDetail = new HeaderSpecialDetail(mContext);
        vLv.addHeaderView(vHeaderSpecialDetail);
        vLv.setDivider(null);
    }

    /**
     * Receives the objects passed by the opening screen. paras[0] must be a SpecialListInfo, or
     * the cast throws.
     */
    @Override
    public void handleObject(String tag, Object[] paras) {
        super.handleObject(tag, paras);
        if (paras != null) {
            specialListInfo = (SpecialListInfo) paras[0];
        }
    }

    @Override
    protected void initData() {
        super.initData();

        if (specialInfos != null) {
            vHeaderBar.setTitle(specialListInfo.getPlateName());
        }

        vBody.setOnHeaderRefreshListener(this);
        vBody.setOnFooterRefreshListener(this);
        mAdapter = new AdapterSpecialDetail(mContext);
        mAdapter.setUniversalListener(mIUniversal);
        vLv.setAdapter(mAdapter);

        logicMain = MainLogic.getInstance(mContext);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // The cover height keeps the thumbRatio proportion of the grid width. With a 720 px width
        // and a ratio of 4 to 3 ([0]=4, [1]=3), the height is 3*720/4 = 540. Multiplying before
        // dividing avoids losing the integer fraction.
        mApp.displayImage(LoadImgUtils.getImgUrl(specialListInfo.getHeadImg(),
                mApp.getGridConfig().getWidth(), AppConfig.thumbRatio[1] * mApp.getGridConfig().getWidth() / AppConfig.thumbRatio[0])
                , vHeaderSpecialDetail.getCover());
        // Song request keyed by the list id as a string, for page 1 with tag 100.
        logicMain.loadPlateMusic(ID_GET_SPECIAL_DATA, specialListInfo.getId() + "", page, 100, getHttpHelper(), true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page rises before the request. A status 1 reply with tag 200 decrements it again, so
        // page 3 falls back to 2 and the next pull retries 3.
        page++;
        logicMain.loadPlateMusic(ID_GET_SPECIAL_DATA, specialListInfo.getId() + "", page, 200, getHttpHelper(), false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        logicMain.loadPlateMusic(ID_GET_SPECIAL_DATA, specialListInfo.getId() + "", page, 100, getHttpHelper(), false);
    }

    @Override
    public void callBack(int status, String url, JSONObject jo, int id, String ex, String extr, int byId, Object paramsObj) {
        super.callBack(status, url, jo, id, ex, extr, byId, paramsObj);
        // Only song-page replies update rType. Collect replies carry a SpecialInfo in paramsObj,
        // which must not be cast to Integer.
        if (byId == ID_GET_SPECIAL_DATA) {
            rType = (Integer) paramsObj;
        }
        if (status == 1) {
            if (rType == 100) {
                vBody.onHeaderRefreshComplete(false);
            } else if (rType == 200) {
                vBody.onFooterRefreshComplete();
                if (byId == ID_GET_SPECIAL_DATA) {
                    page--;
                }
            }
        } else if (status == 2) {
            if (byId == 101) {
                if (byId == ID_COLLECT_MUSIC) {
                    SpecialInfo specialInfo = (SpecialInfo) paramsObj;
                    if (collectInfoDAO == null) {
                        collectInfoDAO = CollectInfoDAO.getInstance(mContext);
                    }
                    if (collectInfoDAO.getCollectInfo(mApp.getUserVo().getAccount(), "" + specialInfo.getMusicId(), 1) == null) {
                        CollectInfo collectInfo = new CollectInfo();
                        collectInfo.setBelongUserId(mApp.getUserVo().getAccount());
                        collectInfo.setCollect_id(specialInfo.getMusicId());
                        collectInfo.setDate(DateUtil.getCurrentDataStr());
                        collectInfo.setType(1);
                        collectInfoDAO.insert(collectInfo);
                    }
                    UiUtils.showToast(mContext, "音乐已收藏");
                }
            } else if (byId == ID_GET_SPECIAL_DATA) {
                if (rType == 100) {
                    vBody.onHeaderRefreshComplete(true);
                } else if (rType == 200) {
                    vBody.onFooterRefreshComplete();
                }

                // getString throws JSONException when the data key is missing or null. In that
                // case the method returns after the indicator is stopped, and no load task starts.
                try {
                    jo.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The whole reply object goes to the load task, not the extr string.
                SpecialDetailLoadTask task = new SpecialDetailLoadTask(this);
                task.execute(jo);
            } else if (byId == ID_COLLECT_MUSIC) {
                // 音乐收藏
                UiUtils.showToast(mContext, "收藏成功");
                // paramsObj is the SpecialInfo passed to addCollect, so the reply names the song
                // to record. The local row is keyed by account, song id and type 1.
                SpecialInfo specialInfo = (SpecialInfo) paramsObj;
                CollectInfo collectInfo = new CollectInfo();
                collectInfo.setBelongUserId(mApp.getUserVo().getAccount());
                collectInfo.setCollect_id(specialInfo.getMusicId());
                collectInfo.setDate(DateUtil.getCurrentDataStr());
                collectInfo.setType(1);
                collectInfoDAO.insert(collectInfo);
            } else if (byId == ID_CANCEL_COLLECT_MUSIC) {
                // 取消收藏
                UiUtils.showToast(mContext, "已取消收藏");
                // Removes the local row with the same account, song id string and type 1 that a
                // collect writes.
                SpecialInfo specialInfo = (SpecialInfo) paramsObj;
                collectInfoDAO.delCollectInfo(mApp.getUserVo().getAccount(), specialInfo.getMusicId() + "", 1);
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
    public void onReceiveBcrMsg(String tag, Object[] paras) {
        super.onReceiveBcrMsg(tag, paras);
        if (tag.equals("WKMUSICBCR_2") || tag.equals("WKMUSICBCR_3") || tag.equals("WKMUSICBCR_4")) {
            if (vHeaderBar != null) {
                vHeaderBar.onBroadcast(tag);
            }
        }
    }


    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // Reads back the SpecialInfo that OnPopupImgMenuClick stored under the MSG_DO_SHARE
            // key, and shares it with the header bar as the anchor view.
            case MSG_DO_SHARE:
                Bundle bundle = msg.getData();
                // 分享
                SpecialInfo specialInfo = (SpecialInfo) bundle.getSerializable("MSG_DO_SHARE");
                ShareHelper shareHelper = ShareHelper.getInstance(this, mContext);
                shareHelper.share(this, vHeaderBar, specialInfo);
                break;
        }
    }

    /**
     * 当列表项选择菜单项被点击时调用
     *
     * @param menuId 菜单索引
     * @param position 当前选择项目项
     */
    @Override
    public void OnPopupImgMenuClick(int menuId, int position, Object tag) {
        // The menu is hidden first, whichever item was chosen.
        popupImgMenu.hideMenu();
        // menuId selects the menu. 0 holds share and collect (titleStr0), 1 holds share and cancel
        // collect (titleStr1). position is the item within it.
        switch (menuId) {
            case 0:
                SpecialInfo specialInfo = (SpecialInfo) tag;
                switch (position) {
                    case 0:
                        // 分享
                        Message msg = new Message();
                        // The share runs 500 ms later through handler and handleMsg, not inside
                        // this callback.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MSG_DO_SHARE", specialInfo);
                        msg.setData(bundle);
                        msg.what = MSG_DO_SHARE;
                        handler.sendMessageDelayed(msg, 500);
                        break;
                    // Collect sends ID_COLLECT_MUSIC with the SpecialInfo as the request object,
                    // so callBack receives that item back as paramsObj.
                    case 1:
                        // 收藏
                        logicMain.addCollect(ID_COLLECT_MUSIC, specialInfo.getMusicId(), 1, specialInfo, getHttpHelper(), true);
                        break;
                }
                break;
            case 1:
                SpecialInfo info = (SpecialInfo) tag;
                switch (position) {
                    case 0:
                        // 分享
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MSG_DO_SHARE", info);
                        msg.setData(bundle);
                        msg.what = MSG_DO_SHARE;
                        handler.sendMessageDelayed(msg, 500);
                        break;
                    // Cancel collect sends ID_CANCEL_COLLECT_MUSIC with the SpecialInfo, and
                    // callBack then deletes the matching local row.
                    case 1:
                        // 取消收藏
                        logicMain.delCollect(ID_CANCEL_COLLECT_MUSIC, info.getMusicId(), info, getHttpHelper(), true);
                        break;
                }
                break;
        }
    }


    /**
     * Request ids matched against byId in callBack. MSG_DO_SHARE is a separate Handler what code
     * used only by handleMsg.
     */
    private final int ID_GET_SPECIAL_DATA = 1211;
    private final int ID_COLLECT_MUSIC = 1212;
    private final int ID_CANCEL_COLLECT_MUSIC = 1213;
    private final int MSG_DO_SHARE = 222;

    // 列表项事件监听
    private OnEventListener mIUniversal = new SpecialDetailCallback(this);
}
