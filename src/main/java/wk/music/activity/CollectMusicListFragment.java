/*
 * Shows the signed-in user's collected songs in a pull-to-refresh list, loading pages through
 * MainLogic and handling replies in callBack. Each list request passes 100 (first page, header
 * refresh) or 200 (next page, footer refresh) as its params. callBack stores that value in
 * loadMode, and CollectLoadTask uses it to replace or append the parsed items. Item taps go to
 * CollectCallback, which opens the popup menu. The menu's choices come back to
 * OnPopupImgMenuClick, which either shares after a delay through handleMsg or cancels the
 * collection, and the cancel reply removes the item locally.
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
import wk.music.adapter.AdapterCollectMusic;
import wk.music.bean.CollectMusicInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.MusicBaseFragment;
import wk.music.global.ShareHelper;
import wk.music.logic.MainLogic;
import wk.music.logic.PlayerLogic;

public class CollectMusicListFragment extends MusicBaseFragment implements
		PopupImgMenu.OnMenuClickListener, HeaderBarBase.OnHeaderBarListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	/**
	 * Set from the params of each list reply: 100 for a first page, 200 for a following page.
	 * callBack and CollectLoadTask both read it.
	 */
	int loadMode;
    @ViewInject(id = R.id.fm_collect_list_body)
    PullToRefreshView refreshView;
    @ViewInject(id = R.id.fm_collect_list_lv)
    ListView listView;
    
    @ViewInject(id = R.id.fm_collect_list_empty, click = true, optional = true)
    LinearLayout emptyView;
    
    AdapterCollectMusic adapter;
	private MainLogic musicLogic;
    PlayerLogic playerLogic;
    List<CollectMusicInfo> musicList;
    /**
     * Number of the last requested page. Footer refresh raises it before sending the request, and
     * a failed footer load lowers it again.
     */
    private int pageIndex = 1;// 默认加载第一页
    private final int MSG_SHARE = 222;
	private final int REQ_COLLECT_LIST = 989;// 获取列表
	private final int REQ_CANCEL_COLLECT = 189;
	PopupImgMenu popupMenu;
	PlayConfigInfoDao playConfigDao;
	/**
	 * The icon and title arrays go to PopupImgMenu together, so entry i of each describes menu
	 * position i. Position 0 shares and position 1 cancels the collection in OnPopupImgMenuClick.
	 */
	Integer[] iconIds = new Integer[] { R.drawable.icon_share,
			R.drawable.icon_collect };
	String[] titles = new String[] { "分享", "取消收藏" };
	
	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		// The item comes in the message bundle under MSG_DO_SHARE, where OnPopupImgMenuClick put
		// it.
		if (msg.what == MSG_SHARE) {
			CollectMusicInfo collectMusicInfo = (CollectMusicInfo) msg
					.getData().getSerializable("MSG_DO_SHARE");
			ShareHelper.getInstance(getActivity(), activity).share(getActivity(),
					getView(), collectMusicInfo);
		}
	}
	
	 @Override
	    protected void initViews() {
	        super.initViews();
	        refreshView.setOnHeaderRefreshListener(this);
	        refreshView.setOnFooterRefreshListener(this);

	        getResources().getDimensionPixelSize(
	                R.dimen.new_20px);
		        adapter = new AdapterCollectMusic(activity);
		        // popupCallback is a field initialised when the fragment is constructed, so it is
		        // already set when the adapter receives it here.
		        adapter.setUniversalListener(popupCallback);
		        adapter.setMode(4);
		        listView.setAdapter(adapter);
		listView.setDivider(null);
	}

	 @Override
    protected void initPresenter() {
        super.initPresenter();
        musicLogic = MainLogic.getInstance(activity);
        playerLogic = PlayerLogic.getInstance(activity);
    }

    public void loadCollectList() {
        // Requests the first page only when nothing is loaded yet, so calling it again after a
        // load does nothing. pageIndex is sent as it stands and is not reset.
        if (musicList == null || musicList.size() == 0) {
        	musicLogic.loadCollectList(REQ_COLLECT_LIST, 1,
					mApp.getUserVo().getAccount(), pageIndex,
					100, getHttpHelper(), true);
		}
	}
	
    @Override
    public void initLayoutId() {
        super.initLayoutId();
        layoutResId = R.layout.fm_collect_list;
    }
	
	

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With page 2 shown, the footer asks for page 3. If that reply fails, callBack sets
        // pageIndex back to 2.
        pageIndex +=1;
        musicLogic.loadCollectList(REQ_COLLECT_LIST, 1,
				mApp.getUserVo().getAccount(), pageIndex,
				200, getHttpHelper(), false);
    }

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	        pageIndex = 1;
	        musicLogic.loadCollectList(REQ_COLLECT_LIST, 1,
					mApp.getUserVo().getAccount(), pageIndex,
					100, getHttpHelper(), false);
	}
	
	 @Override
	    public void onClick(View v) {
	        super.onClick(v);
	        // Tapping the empty view hides it and starts the header refresh indicator.
	        if (v == emptyView) {
	            emptyView.setVisibility(View.GONE);
	            refreshView.headerRefreshing();
	        }
	    }

    private void parseCollectJson(String jsonStr) {
        CollectLoadTask task = new CollectLoadTask(this);
        task.execute(jsonStr);
    }

    @Override
    public void callBack(int status, String url, JSONObject json,
                         int code, String msg, String data, int reqCode, Object params) {
        super.callBack(status, url, json, code, msg, data, reqCode, params);
        
        // Only list replies carry an Integer params. The cancel reply carries the item, so
        // loadMode keeps the value from the last list reply.
        if(reqCode == REQ_COLLECT_LIST){
        	loadMode = (Integer) params;
        }
        // Status 1 is handled as a failed load. The empty view is shown, and the header or footer
        // indicator is closed according to loadMode.
        if (status == 1) {
            emptyView.setVisibility(View.VISIBLE);
            if(loadMode == 100){
                refreshView.onHeaderRefreshComplete(false);
            }else{
                refreshView.onFooterRefreshComplete();
                // A failed cancel reply also closes the indicator chosen by the last list
                // loadMode, but it leaves pageIndex alone.
                if(reqCode == REQ_COLLECT_LIST){
                	pageIndex -= 1;
				}
            }
        } else {
            if (reqCode == REQ_COLLECT_LIST) {
            	if(loadMode == 100){
                    refreshView.onHeaderRefreshComplete(true);
            	}else{
                    refreshView.onFooterRefreshComplete();
            	}
                // Parsing runs in CollectLoadTask, which replaces or appends according to
                // loadMode.
                parseCollectJson(data);
			} else if (reqCode == REQ_CANCEL_COLLECT) {
				UiUtils.showToast(activity, "已取消收藏");
				// params here is the item passed to delCollect in OnPopupImgMenuClick. Its local
				// record is deleted and the item is removed from the shown list.
				CollectMusicInfo vo = (CollectMusicInfo) params;
				// The local collection record is keyed by the account and by the song's music id
				// as a string.
				CollectInfoDAO collectInfoDAO = CollectInfoDAO
						.getInstance(activity);
				collectInfoDAO.delCollectInfo(mApp.getUserVo().getAccount(),
						vo.getObj().getMusicId() + "", 1);
				musicList.remove(vo);
				adapter.notifyDataSetChanged();
			}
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

    /**
     * Created during construction with this fragment passed in, so the callback works on the
     * fragment's own fields.
     */
    OnEventListener popupCallback = new CollectCallback(this);
    @Override
	public void OnPopupImgMenuClick(int type, int position, Object data) {
		CollectMusicInfo vo = (CollectMusicInfo) data;
		if (type == 0) {
			switch (position) {
			case 0:
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("MSG_DO_SHARE", vo);
				msg.setData(bundle);
				msg.what = MSG_SHARE;
				// Sharing runs 500 ms later through handler and reaches handleMsg as MSG_SHARE.
				handler.sendMessageDelayed(msg, 500);
				break;
			case 1:
				musicLogic.delCollect(REQ_CANCEL_COLLECT, vo.getId(),
						vo, getHttpHelper(), true);
				break;
			}
		} else if (type == 1) {
			// Menus of type 1 only show a toast with the position.
			UiUtils.showToast(activity, "分享  --  " + position);
		}
	}


}
