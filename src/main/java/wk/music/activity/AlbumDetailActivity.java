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

import wk.frame.base.Config;
import wk.frame.base.ToastUtil;
import wk.frame.module.ui.BindView;
import wk.frame.util.DateUtil;
import wk.frame.util.ImageUtils;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.popup.PopupMenu;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AlbumAdapter2;
import wk.music.bean.AlbumInfo;
import wk.music.bean.CollectInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.data.CollectDao;
import wk.music.data.PlayQueue;
import wk.music.data.PlayerManager;
import wk.music.global.App;
import wk.music.global.BaseActivity;
import wk.music.global.ScreenConfig;
import wk.music.global.ShareManager;
import wk.music.manager.AudioPlayer;
import wk.music.manager.MusicRequestManager;
import wk.music.view.layout.AlbumHeaderView;
import wk.music.view.layout.HeaderBar;

/**
 * Shows one album's cover and track list, with paging, play, share and collect actions.
 */
public class AlbumDetailActivity extends BaseActivity
		implements PopupMenu.OnPopupItemClickListener, HeaderBarBase.OnHeaderBarListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@Override
	public void initLayout() {
		super.initLayout();
		// The layout id is set after super.initLayout so this value is the one kept.
		layoutId = R.layout.a_album_detail;
	}

	@Override
	protected void initView() {
		super.initView();
		headerBar.setOnHeaderBarListener(this);
		headerBar.setRightButton(R.drawable.anim_playing_index, "");
		headerBar.setLeftButton(R.drawable.selector_btn_left, "");
		
		coverHeader = new AlbumHeaderView(context);
		// The cover header takes list position 0, so track n sits at position n + 1, which
		// onPlayAction maps back with position - 1.
		listView.addHeaderView(coverHeader);
		listView.setDivider(null);
	}

	private AlbumInfo albumInfo;
	@Override
	public void onReceiveParams(String tag, Object[] objects) {
		super.onReceiveParams(tag, objects);
		if(objects != null){
			this.albumInfo = (AlbumInfo) objects[0];
			musicList = albumInfo.getMusicList();
			if(musicList == null){ musicList = new ArrayList<>(); }
		}
	}
	
	@Override
	public void onEvent(int type, Object[] objects) {
		super.onEvent(type, objects);
		
		// 10002 plays a track, 10003 opens the collect menu, and 107 to 109 go to the header bar.
		if(type == 10002){
			onPlayAction(objects);
		} else if(type == 10003){
			showCollectMenu(objects);
		} else if(type == 107
				|| type == 108
				|| type == 109){
			headerBar.handleEvent(type, objects);
		}
	}

	private AlbumHeaderView coverHeader;

	@Override
	protected void initData() {
		super.initData();
		
		if(albumInfo != null){
			headerBar.setTitle(albumInfo.getName());
		}
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		musicAdapter = new AlbumAdapter2(context);
		listView.setAdapter(musicAdapter);
		
		musicRequester = MusicRequestManager.getInstance(context);
	}
	private MusicRequestManager musicRequester;
	
	@Override
	protected void loadData() {
		super.loadData();
		
		// coverRatio[1] * width / coverRatio[1] cancels to the screen width, e.g. a 1080 px screen
		// requests 1080 x 1080.
		app.displayImage(ImageUtils.getImageUrl(albumInfo.getCoverImg(), 
				App.getScreen().getWidth(), ScreenConfig.coverRatio[1]*App.getScreen().getWidth()/ScreenConfig.coverRatio[1]), 
				coverHeader.getCover());
		
		// 200 and 100 are the values onResponse compares lastRequestType against: 200 finishes a
		// footer load, 100 a header refresh.
		musicRequester.requestAlbumMusic(albumListRequestId, albumInfo.getId()+"", pageIndex, 200, getRequestListener(), false);
		// Shows the tracks that came with the album before the request returns.
		updateList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number moves forward before the request. A failed album response moves it back.
		pageIndex++;
		musicRequester.requestAlbumMusic(albumListRequestId, albumInfo.getId()+"", pageIndex, 200, getRequestListener(), false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageIndex = 1;
		musicRequester.requestAlbumMusic(albumListRequestId, albumInfo.getId()+"", pageIndex, 100, getRequestListener(), false);
	}

	private int lastRequestType;

	@Override
	public void onResponse(int resType, String resContent, JSONObject resJsonObject,
			int resCode, String resMsg, String resData,
			int reqId, Object reqObject) {
		super.onResponse(resType, resContent, resJsonObject, resCode, resMsg, resData, reqId, reqObject);
		// Only album-list responses update this value. Failures of other request ids use the value
		// left by the last album response.
		if(reqId == albumListRequestId){
			lastRequestType = (int) reqObject;
		}
		
		if(resType == 1){ // 请求失败
			if(lastRequestType == 100){
				refreshView.finishHeaderRefresh(false);
			} else if(lastRequestType == 200){
				refreshView.finishFooterRefresh();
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
					collectDao = CollectDao.getInstance(context);
				}
				CollectInfo co = collectDao.findCollect(app.getUserInfo().getAccount(), info.getMusicId()+"", 1);
				if(co == null){
					CollectInfo newCo = new CollectInfo();
					newCo.setBelongUserId(app.getUserInfo().getAccount());
					newCo.setCollect_id(info.getMusicId());
					newCo.setDate(DateUtil.getNowDate());
					newCo.setType(1);
					collectDao.insert(newCo);
				}
				ToastUtil.showToast(context, "音乐已收藏");
			}
		} else if(reqId == albumListRequestId){ // 专辑列表
			// The refresh indicator is finished before the data check, so a response without data
			// still stops it.
			if(lastRequestType == 100){
				refreshView.finishHeaderRefresh(true);
			} else if(lastRequestType == 200){
				refreshView.finishFooterRefresh();
			}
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
			// collectDao is already set here because showCollectMenu creates it before the menu
			// can send this request.
			ToastUtil.showToast(context, "收藏成功");
			MusicInfo info = (MusicInfo) reqObject;
			CollectInfo co = new CollectInfo();
			co.setBelongUserId(app.getUserInfo().getAccount());
			co.setCollect_id(info.getMusicId());
			co.setDate(DateUtil.getNowDate());
			co.setType(1);
			collectDao.insert(co);
		} else if(reqId == uncollectRequestId){ // 取消收藏音乐
			ToastUtil.showToast(context, "已取消收藏");
			MusicInfo info = (MusicInfo) reqObject;
			collectDao.delete(app.getUserInfo().getAccount(), info.getMusicId()+"", 1);
		}
	}
	
	/**
	 * An empty list hides the list and disables both refresh directions. Below 20 tracks the
	 * second refresh flag stays false; from 20 tracks up both are true.
	 */
	public void updateList(){
		musicAdapter.setData(musicList);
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
	 * These ids tell responses apart in onResponse, so they must differ from each other.
	 */
	private final int albumListRequestId = 1216;
	private final int collectRequestId = 1212;
	private final int uncollectRequestId = 1213;

	int pageIndex = 1;
	private AlbumAdapter2 musicAdapter;
	List<MusicInfo> musicList;

	@BindView(id = R.id.a_album_detail_header)
	private HeaderBar headerBar;
	@BindView(id = R.id.a_album_detail_body)
	private PullToRefreshView refreshView;
	@BindView(id = R.id.a_album_detail_lv)
	private ListView listView;
	@BindView(click = true, id = R.id.a_album_detail_empty)
	private LinearLayout emptyView;

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		openActivity(MusicPlayerMainActivity.class);
	}
	
	private PlayerManager playQueueStore;
	private CollectDao collectDao;
	private AudioPlayer playManager;
	private void onPlayAction(Object[] objects){
		// Position 0 replaces the play list with the whole album and starts at its first track.
		// Position n plays musicList[n - 1]. The player screen opens in every case.
		int position = (int) objects[0];
		if(position == 0 && musicList.size() > 0){
			app.getPlayList().clear();
			for(int i=0; i<musicList.size(); i++){
				MusicInfo mi = musicList.get(i);
				if(mi != null){
					mi.setMusicType(100);
					app.getPlayList().add(mi);
					app.getPlayConfig().setPlayingMode(PlayConfigInfo.MODE_NORMAL);
				}
			}
			if(app.getPlayList().size() > 0){
				app.currentMusic = (MusicInfo) app.getPlayList().get(0);
				if(playQueueStore == null){ playQueueStore = PlayerManager.getInstance(context); }
				// The index is set to 0 before saveConfig so the stored config matches the track
				// that starts here.
				app.getPlayConfig().setPlayingIndex(0);
				playQueueStore.saveConfig();
				
				if(playManager == null){ playManager = AudioPlayer.getInstance(context); }
				// The cache file is Config.musicDir/<track id>, and playback starts from 0.
				playManager.playWithCache(app.getPlayingMusic().getId(), app.getPlayingMusic().getMusicUrl(), Config.musicDir+"/"+app.getPlayingMusic().getId(), 0);
				PlayQueue.getInstance(context).savePlayList(1, app.getPlayList());
			}
		} else if(position > 0){
			MusicInfo info = musicList.get(position - 1);
			if(info != null){
				AudioPlayer.getInstance(context).playMusic(info);
			}
		}
		openActivity(MusicPlayerMainActivity.class);
	}
	
	private PopupMenu popupMenu;
	private Integer normalIcons[] = {R.drawable.icon_share, R.drawable.icon_collect};
	private String normalLabels[] = {"分享", "收藏"};
	/**
	 * Only the labels differ from the normal menu; the icons are the same.
	 */
	private Integer collectedIcons[] = {R.drawable.icon_share, R.drawable.icon_collect};
	private String collectedLabels[] = {"分享", "取消收藏"};

	@SuppressWarnings("deprecation")
	private void showCollectMenu(Object[] objects){
		MusicInfo info = (MusicInfo) objects[1];
		if(collectDao == null){
			collectDao = CollectDao.getInstance(context);
		}
		CollectInfo co = collectDao.findCollect(app.getUserInfo().getAccount(), info.getMusicId()+"", 1);
		if(popupMenu == null){
			popupMenu = new PopupMenu(context);
			popupMenu.setOnPopupItemClickListener(this);
		}
		if(co == null){
			// Menu id 0 is the uncollected menu and 1 the collected one. onPopupItemClick uses the
			// id to choose between collect and uncollect for item 1.
			popupMenu.show(0, headerBar, normalIcons, normalLabels, info);
		} else {
			popupMenu.show(1, headerBar, collectedIcons, collectedLabels, info);
		}
	}
	
	private final int shareMessageWhat = 222;
	@Override
	public void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		if(msg.what == shareMessageWhat){
			// The key and the what value must match the ones set in onPopupItemClick.
			MusicInfo info = (MusicInfo) msg.getData().getSerializable("MSG_DO_SHARE");
			ShareManager.getInstance(this, context).shareMusic(this, headerBar, info);
		}
	}
	
	@Override
	public void onPopupItemClick(int popupId, int position, Object object) {
		popupMenu.dismiss();
		if(popupId == 0){
			MusicInfo info = (MusicInfo) object;
			if(position == 0){
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("MSG_DO_SHARE", info);
				msg.setData(bundle);
				msg.what = shareMessageWhat;
				// The share is posted 500 ms after the menu is dismissed and runs in
				// onHandleMessage.
				handler.sendMessageDelayed(msg, 500);
			} else if(position == 1){
				musicRequester.requestCollect(collectRequestId, info.getMusicId(), 1, info, getRequestListener(), true);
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
				musicRequester.requestUncollect(uncollectRequestId, info.getMusicId(), info, getRequestListener(), true);
			}
		}
	}

}
