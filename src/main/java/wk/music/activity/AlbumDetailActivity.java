/*
 * Shows one album as a cover header above a paged list of its tracks, with play, share and collect
 * actions on each row. handleObject receives the AlbumInfo with its first track list. initData
 * builds the adapter and the requester, and onPageInit loads the cover and requests a page, so
 * albumInfo must be set before onPageInit runs. Responses come back through callBack, which ends
 * the pull states, hands album pages to ParseAlbumTask and records collect changes in
 * CollectInfoDAO. Row events reach onEvent and lead to the player screen or to a popup whose
 * choices post a delayed share or send a collect request.
 */
package wk.music.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.DateUtil;
import wk.frame.utils.LoadImgUtils;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AdapterCurMusic;
import wk.music.bean.AlbumInfo;
import wk.music.bean.CollectInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.App;
import wk.music.global.AppConfig;
import wk.music.global.BaseActivity;
import wk.music.global.ShareHelper;
import wk.music.logic.MainLogic;
import wk.music.logic.PlayerLogic;
import wk.music.manager.MusicRequestManager;
import wk.music.view.layout.HeaderSpecialDetail;
import wk.music.view.layout.HeaderBar;

public class AlbumDetailActivity extends BaseActivity
		implements PopupImgMenu.OnMenuClickListener, OnEventListener, HeaderBarBase.OnHeaderBarListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@Override
	public void setRootView() {
		super.setRootView();
		// The layout id is set after super.setRootView so this value is the one kept.
		rootViewId = R.layout.a_album_detail;
	}

	@Override
	protected void initView() {
		super.initView();
		headerBar.setOnHeaderBarListener(this);
		headerBar.setRightBtn(R.drawable.anim_playing_index, "");
		headerBar.setLeftBtn(R.drawable.selector_btn_left, "");
		
		coverHeader = new HeaderSpecialDetail(mContext);
		listView.addHeaderView(coverHeader);
		listView.setDivider(null);
	}

	private AlbumInfo albumInfo;
	@Override
	public void handleObject(String tag, Object[] objects) {
		super.handleObject(tag, objects);
		if(objects != null){
			// objects[0] must be an AlbumInfo. A missing track list becomes an empty list, so
			// later size() calls work on it.
			this.albumInfo = (AlbumInfo) objects[0];
			musicList = albumInfo.getMusicList();
			if(musicList == null){ musicList = new ArrayList<>(); }
		}
	}
	
	@Override
	public void onEvent(int type, Object[] objects) {
		// The track rows send 1 (play) and 2 (collect menu), each with {position, track}.
		if(type == 1){
			onPlayAction(objects);
		} else if(type == 2){
			showCollectMenu(objects);
		}
	}

	@Override
	public void onReceiveBcrMsg(String type, Object[] objects) {
		super.onReceiveBcrMsg(type, objects);
		// The player broadcasts WKMUSICBCR_2 to _4 go to the header bar.
		if(type.equals("WKMUSICBCR_2")
				|| type.equals("WKMUSICBCR_3")
				|| type.equals("WKMUSICBCR_4")){
			headerBar.onBroadcast(type);
		}
	}

	private HeaderSpecialDetail coverHeader;

	@Override
	protected void initData() {
		super.initData();
		
		if(albumInfo != null){
			headerBar.setTitle(albumInfo.getName());
		}
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		musicAdapter = new AdapterCurMusic(mContext);
		musicAdapter.setUniversalListener(this);
		listView.setAdapter(musicAdapter);
		
		musicRequester = MusicRequestManager.getInstance(mContext);
	}
	private MusicRequestManager musicRequester;
	
	@Override
	protected void onPageInit() {
		super.onPageInit();
		
		// coverRatio[1] * width / coverRatio[0], e.g. a 1080 px screen requests 1080 x 607 for 16:9.
		mApp.displayImage(LoadImgUtils.getImgUrl(albumInfo.getCoverImg(), 
				App.getGridConfig().getWidth(), AppConfig.coverRatio[1]*App.getGridConfig().getWidth()/AppConfig.coverRatio[0]), 
				coverHeader.getCover());
		
		// 200 and 100 are the values callBack compares lastRequestType against: 200 finishes a
		// footer load, 100 a header refresh.
		musicRequester.requestAlbumMusic(albumListRequestId, albumInfo.getId()+"", pageIndex, 200, getHttpHelper(), false);
		// updateList shows the tracks that came with AlbumInfo at once, before the requested page
		// returns.
		updateList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves on to the next page, and callBack lowers the index again if this request fails.
		pageIndex++;
		musicRequester.requestAlbumMusic(albumListRequestId, albumInfo.getId()+"", pageIndex, 200, getHttpHelper(), false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull restarts from page 1 and tags its request 100.
		pageIndex = 1;
		musicRequester.requestAlbumMusic(albumListRequestId, albumInfo.getId()+"", pageIndex, 100, getHttpHelper(), false);
	}

	/**
	 * Only album-list responses set this field, from the 100 or 200 passed with the request. The
	 * failure branch reads it for a response to any request.
	 */
	private int lastRequestType;

	@Override
	public void callBack(int resType, String resContent, JSONObject resJsonObject,
			int resCode, String resMsg, String resData,
			int reqId, Object reqObject) {
		super.callBack(resType, resContent, resJsonObject, resCode, resMsg, resData, reqId, reqObject);
		if(reqId == albumListRequestId){
			// reqObject is unboxed to int, so album-list requests must carry an Integer tag.
			lastRequestType = (int) reqObject;
		}
		
		// A failed header refresh closes with false. A failed footer load closes and, for the
		// album list, moves pageIndex back: a failed request for page 3 leaves it at 2, so the
		// next pull asks for page 3 again.
		if(resType == 1){ // 请求失败
			if(lastRequestType == 100){
				refreshView.onHeaderRefreshComplete(false);
			} else if(lastRequestType == 200){
				refreshView.onFooterRefreshComplete();
				if(reqId == albumListRequestId){
					pageIndex--;
				}
			}
			return;
		} else if(resType != 2){ // 仅处理请求成功
			return;
		}
		
		// 请求结果按照reqId区分
		if(reqId == 101){
			if(reqId == collectRequestId){ // 收藏音乐
				MusicInfo info = (MusicInfo) reqObject;
				if(collectDao == null){
					collectDao = CollectInfoDAO.getInstance(mContext);
				}
				CollectInfo co = collectDao.getCollectInfo(mApp.getUserVo().getAccount(), info.getMusicId()+"", 1);
				if(co == null){
					CollectInfo newCo = new CollectInfo();
					newCo.setBelongUserId(mApp.getUserVo().getAccount());
					newCo.setCollect_id(info.getMusicId());
					newCo.setDate(DateUtil.getCurrentDataStr());
					newCo.setType(1);
					collectDao.insert(newCo);
				}
				UiUtils.showToast(mContext, "音乐已收藏");
			}
		} else if(reqId == albumListRequestId){ // 专辑列表
			// The refresh indicators close before parsing, so they close even when the data check
			// below returns early.
			if(lastRequestType == 100){
				refreshView.onHeaderRefreshComplete(true);
			} else if(lastRequestType == 200){
				refreshView.onFooterRefreshComplete();
			}
			// getString throws when the key is missing, which ends handling here without touching
			// the list.
			try {
				// 确认返回中含有data字段
				resJsonObject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// 做耗时解析操作放入异步任务中执行
			new ParseAlbumTask(this).execute(resData);
		} else if(reqId == collectRequestId){ // 收藏音乐
			// reqObject is the MusicInfo passed in OnPopupImgMenuClick, and a CollectInfo of type
			// 1 for the current account is stored for it. collectDao is not null here because
			// showCollectMenu creates it before the menu can send this request.
			UiUtils.showToast(mContext, "收藏成功");
			MusicInfo info = (MusicInfo) reqObject;
			CollectInfo co = new CollectInfo();
			co.setBelongUserId(mApp.getUserVo().getAccount());
			co.setCollect_id(info.getMusicId());
			co.setDate(DateUtil.getCurrentDataStr());
			co.setType(1);
			collectDao.insert(co);
		} else if(reqId == uncollectRequestId){ // 取消收藏音乐
			UiUtils.showToast(mContext, "已取消收藏");
			MusicInfo info = (MusicInfo) reqObject;
			// Removes the local record with the same account, track id and type 1 that
			// showCollectMenu looks up.
			collectDao.delCollectInfo(mApp.getUserVo().getAccount(), info.getMusicId()+"", 1);
		}
	}
	
	/**
	 * Refreshes the adapter from musicList and sets which pulls are allowed. An empty or null list
	 * shows emptyView and turns both pulls off. Fewer than 20 tracks allows only the header pull,
	 * and 20 or more also allows the footer pull, so 35 tracks enables both.
	 */
	public void updateList(){
		musicAdapter.setMusicList(musicList);
		musicAdapter.notifyDataSetChanged();
		if(musicList == null || musicList.isEmpty()){
			emptyView.setVisibility(View.VISIBLE);
			refreshView.setRefreshEnabled(false, false);
		} else {
			emptyView.setVisibility(View.GONE);
			if(musicList.size() < 20){
				refreshView.setRefreshEnabled(true, false);
			} else {
				refreshView.setRefreshEnabled(true, true);
			}
		}
	}

	/**
	 * These ids tell responses apart in callBack, so they must differ from each other.
	 */
	private final int albumListRequestId = 1216;
	private final int collectRequestId = 1212;
	private final int uncollectRequestId = 1213;

	/**
	 * Page of the album list last requested, starting at 1.
	 */
	int pageIndex = 1;
	private AdapterCurMusic musicAdapter;
	List<MusicInfo> musicList;

	@ViewInject(id = R.id.a_album_detail_header)
	private HeaderBar headerBar;
	@ViewInject(id = R.id.a_album_detail_body)
	private PullToRefreshView refreshView;
	@ViewInject(id = R.id.a_album_detail_lv)
	private ListView listView;
	@ViewInject(click = true, id = R.id.a_album_detail_empty)
	private LinearLayout emptyView;

	@Override
	public void onLeftBtnClick() {
		onBackPressed();
	}

	@Override
	public void onRightBtnClick() {
		goToActivity(MusicPlayerMainActivity.class);
	}
	
	private PlayConfigInfoDao playQueueStore;
	private CollectInfoDAO collectDao;
	private PlayerLogic playManager;
	/**
	 * Position 0 replaces the app queue with every non-null album track, each marked type 100 in
	 * normal mode. It then plays the first track and saves the play index and the queue. A
	 * position above 0 plays musicList entry position - 1 alone, without changing the queue, so
	 * position 3 plays the third entry. The player screen opens in every case, even when nothing
	 * started.
	 */
	private void onPlayAction(Object[] objects){
		int position = (int) objects[0];
		if(position == 0 && musicList.size() > 0){
			mApp.getMusicList().clear();
			for(int i=0; i<musicList.size(); i++){
				MusicInfo mi = musicList.get(i);
				if(mi != null){
					mi.setMusicType(100);
					mApp.getMusicList().add(mi);
					mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
				}
			}
			if(mApp.getMusicList().size() > 0){
				mApp.currentMusic = mApp.getMusicList().get(0);
				if(playQueueStore == null){ playQueueStore = PlayConfigInfoDao.getInstance(mContext); }
				// The index is set to 0 before updateData so the stored config matches the track
				// that starts here.
				mApp.playConfig.setPlayingIndex(0);
				playQueueStore.updateData();
				
				if(playManager == null){ playManager = PlayerLogic.getInstance(mContext); }
				// The cache file is AppPaths.musicDir/<track id>, and playback starts from 0.
				playManager.playMusic(mApp.getCurrentMusic().getId(), mApp.getCurrentMusic().getMusicUrl(), AppPaths.musicDir+"/"+mApp.getCurrentMusic().getId(), 0);
				MusicInfoDAO.getInstance(mContext).insert(1, mApp.getMusicList());
			}
		} else if(position > 0){
			MusicInfo info = musicList.get(position - 1);
			if(info != null){
				mApp.currentMusic = info;
				PlayerLogic.getInstance(mContext).playMusic(info.getId(), info.getMusicUrl(), AppPaths.musicDir+"/"+info.getId(), 0);
			}
		}
		goToActivity(MusicPlayerMainActivity.class);
	}
	
	private PopupImgMenu popupMenu;
	/**
	 * Both menus use the same icons, and only the second label differs: collect in one, uncollect
	 * in the other.
	 */
	private Integer normalIcons[] = {R.drawable.icon_share, R.drawable.icon_collect};
	private String normalLabels[] = {"分享", "收藏"};
	private Integer collectedIcons[] = {R.drawable.icon_share, R.drawable.icon_collect};
	private String collectedLabels[] = {"分享", "取消收藏"};

	@SuppressWarnings("deprecation")
	private void showCollectMenu(Object[] objects){
		// objects[1] is the track. Whether the current account holds a type-1 CollectInfo for it
		// decides which menu opens.
		MusicInfo info = (MusicInfo) objects[1];
		if(collectDao == null){
			collectDao = CollectInfoDAO.getInstance(mContext);
		}
		CollectInfo co = collectDao.getCollectInfo(mApp.getUserVo().getAccount(), info.getMusicId()+"", 1);
		if(popupMenu == null){
			popupMenu = new PopupImgMenu(mContext);
			popupMenu.setOnMenuClickListener(this);
		}
		if(co == null){
			// Menu id 0 is the uncollected menu and 1 the collected one. OnPopupImgMenuClick uses the
			// id to choose between collect and uncollect for item 1.
			popupMenu.showMenu(0, headerBar, normalIcons, normalLabels, info);
		} else {
			popupMenu.showMenu(1, headerBar, collectedIcons, collectedLabels, info);
		}
	}
	
	private final int shareMessageWhat = 222;
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		if(msg.what == shareMessageWhat){
			// The key and the what value must match the ones set in OnPopupImgMenuClick.
			MusicInfo info = (MusicInfo) msg.getData().getSerializable("MSG_DO_SHARE");
			ShareHelper.getInstance(this, mContext).share(this, headerBar, info);
		}
	}
	
	@Override
	public void OnPopupImgMenuClick(int popupId, int position, Object object) {
		popupMenu.dismiss();
		// Item 0 shares in both menus. Item 1 sends addCollect with collectRequestId from menu 0,
		// or delCollect with uncollectRequestId from menu 1. Each passes info as the request
		// object, which callBack casts back to MusicInfo.
		if(popupId == 0){
			MusicInfo info = (MusicInfo) object;
			if(position == 0){
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("MSG_DO_SHARE", info);
				msg.setData(bundle);
				msg.what = shareMessageWhat;
				// The share is posted 500 ms after the menu is dismissed and runs in
				// handleMsg.
				handler.sendMessageDelayed(msg, 500);
			} else if(position == 1){
				MainLogic.getInstance(mContext).addCollect(collectRequestId, info.getMusicId(), 1, info, getHttpHelper(), true);
			}
		} else if(popupId == 1){
			MusicInfo info = (MusicInfo) object;
			if(position == 0){
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("MSG_DO_SHARE", info);
				msg.setData(bundle);
				msg.what = shareMessageWhat;
				handler.sendMessageDelayed(msg, 500);
			} else if(position == 1){
				MainLogic.getInstance(mContext).delCollect(uncollectRequestId, info.getMusicId(), info, getHttpHelper(), true);
			}
		}
	}

}
