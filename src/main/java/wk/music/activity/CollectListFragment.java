/*
 * Lists the account's collected articles with pull-to-refresh and lets each article be shared or
 * uncollected. Header pulls reload page 1 and footer pulls fetch the next page through
 * MainLogic.loadCollectList, passing 100 for header loads and 200 for footer loads. callBack takes
 * loadMode from the list request's tag and treats 100 as a header refresh. CollectListLoadTask
 * parses the response data and writes into collectList and the views. Item taps go through
 * CollectListCallback to the popup menu, whose clicks return to OnPopupImgMenuClick. Sharing is
 * deferred through the handler, and uncollecting updates the local list after callBack's reply.
 */
package wk.music.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;

import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.CollectArticleAdapter;
import wk.music.bean.CollectArcticleInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.global.MusicBaseFragment;
import wk.music.global.ShareHelper;
import wk.music.logic.MainLogic;

/**
 * 收藏文化
 */
public class CollectListFragment extends MusicBaseFragment implements 
        PopupImgMenu.OnMenuClickListener, HeaderBarBase.OnHeaderBarListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Views are bound by id through ViewInject; emptyView is declared click = true, and its clicks
     * are handled in onClick.
     */
    @ViewInject(id = R.id.fm_collect_list_lv)
    ListView listView;
    @ViewInject(id = R.id.fm_collect_list_empty, click = true)
    LinearLayout emptyView;
    @ViewInject(id = R.id.fm_collect_list_body)
    PullToRefreshView refreshView;

    /**
     * Created lazily by CollectListCallback on the first item event, with this fragment as its
     * click listener.
     */
    PopupImgMenu popupMenu;
    /**
     * Created in initViews; CollectListLoadTask hands it the merged collectList after each load.
     */
    CollectArticleAdapter adapter;

    /**
     * The two request codes let callBack tell list loads from uncollect replies, whose tags differ
     * in type.
     */
    private final int listRequestCode = 989;
    private final int cancelRequestCode = 198;
    // 加载类型
    int loadMode;

    // 收藏集合
    List<CollectArcticleInfo> collectList;

    /**
     * Set in initPresenter; every load call below dereferences it.
     */
    private MainLogic collectLogic;
    /**
     * Page of the next list request: footer pulls add one, header pulls reset it to 1, and a
     * failed footer load takes the one back.
     */
    private int page = 1;

    /**
     * Matched by index to popup positions: 0 shares and 1 uncollects in OnPopupImgMenuClick.
     */
    Integer[] shareIcons = new Integer[] {R.drawable.icon_share, R.drawable.icon_collect};
    String[] shareTitles = new String[] {"分享", "取消收藏"};
    /**
     * Message code for the delayed share posted by OnPopupImgMenuClick and consumed in handleMsg.
     */
    private final int shareMsgCode = 222;

    /**
     * 处理分享消息
     * 
     * @param msg
     *            Message
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == shareMsgCode) {
            // The article arrives serialized in the bundle under the key that OnPopupImgMenuClick
            // used.
            CollectArcticleInfo articleInfo = (CollectArcticleInfo) msg.getData().getSerializable(
                    "MSG_DO_SHARE");
            ShareHelper.getInstance(getActivity(), activity).share(
                    getActivity(), getView(), articleInfo);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 刷新事件
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        getResources().getDimensionPixelSize(R.dimen.new_20px);
        adapter = new CollectArticleAdapter(activity);
        // menuCallback is a field initializer, so it is already set when initViews runs.
        adapter.setUniversalListener(menuCallback);
        listView.setAdapter(adapter);
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(null);
    }

    /**
     * 初始化逻辑
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        collectLogic = MainLogic.getInstance(activity);
    }

    /**
     * 如果为空，则加载
     */
    public void loadIfEmpty() {
        // Loads only when nothing is held yet, using header mode 100 but the current page value
        // rather than resetting it to 1.
        if (collectList == null || collectList.size() == 0) {
            collectLogic.loadCollectList(listRequestCode, 0, mApp.getUserVo().getAccount(), page,
                    100, this.getHttpHelper(), true);
        }
    }

    @Override
    public void initLayoutId() {
        super.initLayoutId();
        layoutResId = R.layout.fm_collect_list;
    }
    
    /**
     * 加载下一页
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    	// Incremented before the request; if callBack sees status 1 for it, page is decremented.
    	// So going from 2 to 3 and failing leaves 2 for the next pull.
    	page++;
    	collectLogic.loadCollectList(listRequestCode, 0, mApp.getUserVo().getAccount(), page,
                200, this.getHttpHelper(), false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    	// Mode 100 later makes CollectListLoadTask clear collectList before adding page 1.
    	page = 1;
    	collectLogic.loadCollectList(listRequestCode, 0, mApp.getUserVo().getAccount(), page,
                100, this.getHttpHelper(), false);
    }
    
    /**
     * 加载收藏文章...
     * 
     * @param data
     */
    private void loadCollects(String data) {
        // Parsing runs on a background thread; the list and views change only in the task's
        // onPostExecute.
        new CollectListLoadTask(this).execute(data);
    }

    private OnEventListener menuCallback = new CollectListCallback(this);

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == emptyView) {
            emptyView.setVisibility(View.GONE);
            refreshView.headerRefreshing(); // 自动刷新
        }
    }

    /**
     * 数据回调
     * 
     * @param status
     * @param message
     * @param json
     * @param count
     * @param info
     * @param data
     * @param requestCode
     * @param tag
     */
    @Override
    public void callBack(int status, String message, JSONObject json, int count, String info,
            String data, int requestCode, Object tag) {
        super.callBack(status, message, json, count, info, data, requestCode, tag);
        if (requestCode == listRequestCode) {
            // Only list requests carry an Integer tag. For uncollect requests the tag is the
            // article, so loadMode keeps its last list value.
            loadMode = (Integer) tag;
        }
        // Status 1 takes the failure path for either request code. The last loadMode picks which
        // indicator to complete, and only a failed list footer load rolls page back.
        if (status == 1) {
            emptyView.setVisibility(View.VISIBLE);
            if (loadMode == 100) {
                refreshView.onHeaderRefreshComplete(false);
            }else {
                refreshView.onFooterRefreshComplete();
                if (requestCode == listRequestCode) {
                	page--;
                }
            }
        } else if (requestCode == listRequestCode) { // 列表加载
            if (loadMode == 100) {
                refreshView.onHeaderRefreshComplete(true);
            }else {
                refreshView.onFooterRefreshComplete();
            }
            loadCollects(data);
        } else if (requestCode == cancelRequestCode) {
            UiUtils.showToast(activity, "取消收藏文章成功");
            // For cancel requests the tag is the article passed to delCollect.
            CollectArcticleInfo articleInfo = (CollectArcticleInfo) tag;
            // The local collect record is deleted with type 0, keyed by the article object's id as
            // a string.
            CollectInfoDAO.getInstance(activity).delCollectInfo(mApp.getUserVo().getAccount(),
                    articleInfo.getObj().getId() + "",
                    0);

            // remove finds the row only when the tag equals an element of collectList.
            collectList.remove(articleInfo); // 取消收藏后，立即删除相应的项
            adapter.notifyDataSetChanged();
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
    public void OnPopupImgMenuClick(int func, int position, Object obj) {
        CollectArcticleInfo articleInfo = (CollectArcticleInfo) obj;
        // func is the menu id given to showMenu (0 from CollectListCallback), and position indexes
        // shareTitles.
        if (func == 0) {
            if (position == 0) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("MSG_DO_SHARE", articleInfo);
                msg.setData(bundle);
                msg.what = shareMsgCode;
                // handleMsg performs the share 500 ms later on the fragment's handler.
                handler.sendMessageDelayed(msg, 500);
            }else if (position == 1) {
                // The article doubles as the request tag, which callBack's cancel branch casts
                // back and removes.
                collectLogic.delCollect(cancelRequestCode, articleInfo.getId(), articleInfo,
                        getHttpHelper(), true);
            }
        } else if (func == 1) {
            UiUtils.showToast(activity, "分享  --  " + position);
        }
    }
}
