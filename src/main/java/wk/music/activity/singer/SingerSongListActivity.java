/*
 * Shows a singer's songs and lets a row start playback or open a share/collect popup. handleObject
 * stores the singer and its song list, initData builds the adapter and request manager, and
 * onPageInit first shows the songs the singer already carries and then asks for page 1. Every
 * network reply comes back through callBack: it finishes the pull-to-refresh animation, passes
 * song-list data to SongListParseTask, and updates local collect records. Row events arrive in
 * onEvent and popup choices in OnPopupImgMenuClick, while sharing is posted to the handler and
 * finished in handleMsg. refreshMode and pageIndex are shared between the request methods and
 * callBack.
 */
package wk.music.activity.singer;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.DateUtil;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AdapterCurMusic;
import wk.music.bean.CollectInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.SingerInfo;
import wk.music.global.BaseActivity;
import wk.music.global.ShareHelper;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.logic.MainLogic;
import wk.music.logic.PlayerLogic;
import wk.music.manager.MusicRequestManager;
import wk.music.view.layout.HeaderBar;

/**
 * 描述：歌手歌曲列表
 */
public class SingerSongListActivity extends BaseActivity implements
		PopupImgMenu.OnMenuClickListener, OnEventListener, HeaderBarBase.OnHeaderBarListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	/** 收藏 取消收藏 弹出非选项 */
	private PopupImgMenu actionPopup;
	/**
	 * The play config DAO and the player are created lazily on the first play click and reused after that.
	 */
	private PlayConfigInfoDao playConfigInfoDao;
	private PlayerLogic audioPlayer;
	/**
	 * Created lazily by handleCollectClick or the 101 branch of callBack. The collect-success and
	 * cancel branches of callBack use it directly; they are reached only after a popup that
	 * handleCollectClick opened, and that method has already set it.
	 */
	private CollectInfoDAO collectDao;
	/**
	 * Icons and labels are paired by index. Index 0 is share and index 1 is collect, which matches
	 * the actionId checks in OnPopupImgMenuClick.
	 */
	private Integer[] collectIcons = { R.drawable.icon_share,
			R.drawable.icon_collect };
	private String[] collectLabels = { "分享", "收藏" };
	private Integer[] cancelCollectIcons = { R.drawable.icon_share,
			R.drawable.icon_collect };
	/**
	 * Shown in popup 1, for a song that is already collected, so index 1 here leads to delCollect
	 * instead of addCollect.
	 */
	private String[] cancelCollectLabels = { "分享", "取消收藏" };

	/** request type */
	private final int songListRequestId = 1246;
	/**
	 * Passed to addCollect and delCollect as request codes so that callBack can tell their replies
	 * apart from song-list replies.
	 */
	private final int collectRequestId = 1242;
	private final int cancelCollectRequestId = 1243;
	/** 分享消息 */
	private final int shareMessageWhat = 222;

	/** refresh mode [ 100:下拉 ，200: 上拉 ] */
	private int refreshMode;
	/**
	 * Page of the singer's song list. requestSongList sets it back to 1, onFooterRefresh adds one,
	 * and a failed pull-up in callBack takes one away.
	 */
	int pageIndex = 1;

	@ViewInject(id = R.id.a_singer_song_list_header)
	private HeaderBar headerBar;
	@ViewInject(id = R.id.a_singer_song_list_body)
	private PullToRefreshView refreshView;
	@ViewInject(id = R.id.a_singer_song_list_lv)
	ListView listView;
	@ViewInject(id = R.id.a_singer_song_list_empty, click = true)
	LinearLayout emptyView;
	private SingerInfo singer;
	private MusicRequestManager requestManager;
	private AdapterCurMusic songAdapter;
	/**
	 * Taken from the singer in handleObject and given to the adapter by refreshList. refreshList
	 * calls isEmpty on it, so it must not be null.
	 */
	List<MusicInfo> musicList;

	@Override
	public void setRootView() {
		super.setRootView();
		rootViewId = R.layout.a_singer_song_list;
	}

	@Override
	protected void initView() {
		super.initView();
		headerBar.setOnHeaderBarListener(this);
		// The right button shows the playing animation and opens the player screen through
		// onRightBtnClick.
		headerBar.setRightBtn(R.drawable.anim_playing_index, "");
		headerBar.setLeftBtn(R.drawable.selector_btn_left, "");

		listView.setDivider(null);
		// A tap on the empty view reaches onClick and requests page 1 again.
		emptyView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == emptyView) {
			requestSongList();
		}

	}

	/**
	 * Always restarts at page 1. The 100 matches the pull-down refresh mode that callBack
	 * compares against.
	 */
	public void requestSongList() {
		pageIndex = 1;
		requestManager.getSingerSongList(songListRequestId, singer.getId() + "", pageIndex, 100,
				getHttpHelper(), false);
	}

	/**
	 * Callers must pass a SingerInfo as params[0]. musicList is taken from it here, and
	 * refreshList reads it in onPageInit, so it must be non-null by then.
	 */
	@Override
	public void handleObject(String tag, Object[] params) {
		super.handleObject(tag, params);

		if (params != null) {
			singer = (SingerInfo) params[0];
			musicList = singer.getMusicList();
		}
	}

	/**
	 * 单击播放，序列播放。
	 * 
	 * @param params
	 */
	private void handlePlayClick(Object[] params) {
		int action = (Integer) params[0];
		// Action 0 plays the whole list in order. A positive action N plays song N-1, so action 3
		// plays singer.getMusicList().get(2). Any other value plays nothing but still opens the
		// player screen.
		if (action == 0 && singer.getMusicList().size() > 0) {
			// Play-all replaces the whole global queue with this singer's songs.
			mApp.getMusicList().clear();
			for (int i = 0; i < singer.getMusicList().size(); i++) {
				MusicInfo info = singer.getMusicList().get(i);
				// Null entries are skipped. If every entry is null the queue stays empty, nothing
				// plays, and only the player screen opens.
				if (info != null) {
					info.setMusicType(MusicInfo.TYPE_CUR_NETWORK);
					mApp.getMusicList().add(info);
					mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
				}
			}
			if (mApp.getMusicList().size() > 0) {
				// The first non-null song becomes the current track.
				mApp.currentMusic = mApp.getMusicList().get(0);

				if (playConfigInfoDao == null) {
					playConfigInfoDao = PlayConfigInfoDao.getInstance(mContext);
				}

				// The index is set before updateData. The track then caches to musicCacheDir/<id>,
				// for example ".../42" for id 42, starting from offset 0.
				mApp.playConfig.setPlayingIndex(0);
				playConfigInfoDao.updateData();
				if (audioPlayer == null) {
					audioPlayer = PlayerLogic.getInstance(mContext);
				}

				audioPlayer.playMusic(mApp.getCurrentMusic().getId(), mApp
						.getCurrentMusic().getMusicUrl(), AppPaths.musicCacheDir
						+ "/" + mApp
						.getCurrentMusic().getId(), 0);

				// Saves the whole new queue in one call, unlike the single-song branch, which
				// inserts only the tapped song.
				MusicInfoDAO.getInstance(mContext).insert(1, mApp.getMusicList());
			}
		} else if(action > 0){
			MusicInfo musicInfo = singer.getMusicList().get(action - 1);
			if (musicInfo != null) {
				musicInfo.setMusicType(MusicInfo.TYPE_CUR_NETWORK);
				// Removes every queued copy with the same id. The i-- makes the loop check again
				// the element that shifts into slot i, so with [A, A, B] both copies of A are
				// removed.
				for (int i = 0; i < mApp.getMusicList().size(); i++) {
					if (musicInfo.getId() == mApp.getMusicList().get(i)
							.getId()) {
						mApp.getMusicList().remove(i);
						i--;
					}
				}
				// 将当前播放移到第一位
				mApp.getMusicList().add(0, musicInfo);
				mApp.currentMusic = musicInfo;
				mApp.playConfig.setPlayingMode(
						PlayConfigInfo.MODE_NORMAL);
				if (playConfigInfoDao == null) {
					playConfigInfoDao = PlayConfigInfoDao.getInstance(mContext);
				}
				playConfigInfoDao.updateData();

				if (audioPlayer == null) {
					audioPlayer = PlayerLogic.getInstance(mContext);
				}
				audioPlayer.playMusic(
						mApp.getCurrentMusic().getId(),
						mApp.getCurrentMusic().getMusicUrl(),
						AppPaths.musicCacheDir
								+ "/" + mApp.getCurrentMusic()
								.getId(), 0);

				MusicInfoDAO.getInstance(mContext).insert(musicInfo);
			}
		}
		// Runs on every path, so the player screen opens even when nothing new was started.
		goToActivity(MusicPlayerMainActivity.class);
	}

	/**
	 * 添加收藏
	 * 
	 * @param params
	 */
	private void handleCollectClick(Object[] params) {
		
		// params holds {position, song}, and only the song is used here.
		MusicInfo musicInfo = (MusicInfo) params[1];
		
		if (collectDao == null) {
			collectDao = CollectInfoDAO.getInstance(mContext);
		}
		
		// Looks up whether the logged-in account has already collected this music id. The result
		// chooses which popup is shown.
		CollectInfo collectInfo = collectDao.getCollectInfo(mApp.getUserVo()
				.getAccount(), musicInfo.getMusicId() + "", CollectInfo.TYPE_MUSIC);
		// Created once and reused. The listener routes clicks back to OnPopupImgMenuClick.
		if (actionPopup == null) {
			actionPopup = new PopupImgMenu(mContext);
			actionPopup.setOnMenuClickListener(this);
		}
		// Popup id 0 (share or collect) is used when no record exists and id 1 (share or cancel)
		// when one does. The song is passed as the popup's params and comes back in
		// OnPopupImgMenuClick.
		if (collectInfo == null) {
			actionPopup.showMenu(0, headerBar, collectIcons,
					collectLabels, musicInfo);
		} else {
			actionPopup.showMenu(1, headerBar, cancelCollectIcons,
					cancelCollectLabels, musicInfo);
		}
	}

	/** Item用户点击的事件 */
	@Override
	public void onEvent(int actionId, Object[] params) {
		// The song rows send 1 (play) and 2 (collect popup), each with {position, song}.
		if (actionId == 1) {
			handlePlayClick(params);
		} else if (actionId == 2) {
			handleCollectClick(params);
		}
	}

	@Override
	public void onReceiveBcrMsg(String actionId, Object[] params) {
		super.onReceiveBcrMsg(actionId, params);
		// The player broadcasts WKMUSICBCR_2 to _4 are forwarded to the header bar.
		if (actionId.equals("WKMUSICBCR_2") || actionId.equals("WKMUSICBCR_3")
				|| actionId.equals("WKMUSICBCR_4")) {
			headerBar.onBroadcast(actionId);
		}
	}

	@Override
	protected void initData() {
		super.initData();

		if (singer != null) {
			// The title is the singer's real name followed by "热门单曲". It stays unset when no
			// singer was passed.
			headerBar.setTitle(singer.getRealName() + "热门单曲");
		}

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		// The adapter's listener is this activity, so row taps reach onEvent.
		songAdapter = new AdapterCurMusic(mContext);
		songAdapter.setUniversalListener(this);
		listView.setAdapter(songAdapter);
		requestManager = MusicRequestManager.getInstance(mContext);
	}

	@Override
	protected void onPageInit() {
		super.onPageInit();
		// Shows the songs already held by the singer while page 1 loads. This needs songAdapter
		// from initData and a non-null musicList.
		refreshList();
		requestSongList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The 200 marks a pull-up. If the request fails to connect, callBack takes pageIndex back
		// down so that the next pull-up asks for the same page again.
		pageIndex++;
		requestManager
				.getSingerSongList(songListRequestId, singer.getId() + "", pageIndex, 200, getHttpHelper(),
						false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		requestSongList();
	}

	@Override
	public void callBack(int resType, String resContent, JSONObject resJsonObject,
			int resCode, String resMsg, String resData, int requestCode,
			Object reqObject) {
		super.callBack(resType, resContent, resJsonObject, resCode, resMsg, resData, requestCode,
				reqObject);

		if (requestCode == songListRequestId) {
			// Only song-list requests carry the refresh mode in reqObject. Collect requests carry a
			// MusicInfo, so the cast is guarded, and refreshMode otherwise keeps its last value.
			refreshMode = (Integer) reqObject;
		}

		// resType 1 is the connection-failure path and resType 2 is the path that handles replies.
		if (resType == 1) {
			// 连接网络失败
			if (refreshMode == 100) {
				refreshView.onHeaderRefreshComplete(false);
			} else if (refreshMode == 200) {
				refreshView.onFooterRefreshComplete();
				if (requestCode == songListRequestId) {
					// Example: a pull-up for page 2 fails, pageIndex drops back to 1, and the next
					// pull-up requests page 2 again.
					pageIndex--;
				}
			}
			if (requestCode == songListRequestId) {
				// On any failed song-list request the list is hidden and the retry view is shown,
				// even if rows were loaded before.
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} else if (resType == 2) {
			if (requestCode == 101) {
				if (requestCode == collectRequestId) {
					MusicInfo musicInfo = (MusicInfo) reqObject;

					if (collectDao == null) {
						collectDao = CollectInfoDAO.getInstance(mContext);
					}
					CollectInfo collectInfo = collectDao.getCollectInfo(mApp
							.getUserVo().getAccount(),
							musicInfo.getMusicId() + "", CollectInfo.TYPE_MUSIC);
					if (collectInfo == null) {
						CollectInfo newCollectInfo = new CollectInfo();
						newCollectInfo.setBelongUserId(mApp
								.getUserVo().getAccount());
						newCollectInfo.setCollect_id(musicInfo
								.getMusicId());
						newCollectInfo.setDate(DateUtil
								.getCurrentDataStr());
						newCollectInfo.setType(CollectInfo.TYPE_MUSIC);
						collectDao.insert(newCollectInfo);
					}
					UiUtils.showToast(mContext, "音乐已收藏");
				}
			} else if (requestCode == songListRequestId) {
				// Ends whichever animation matches the mode the request carried.
				if (refreshMode == 100) {
					refreshView.onHeaderRefreshComplete(true);
				} else if (refreshMode == 200) {
					refreshView.onFooterRefreshComplete();
				}

				try {
					// The reply must hold a "data" string. Without it the method returns after the
					// animation has ended, and nothing is parsed.
					resJsonObject.getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}

				// The raw data string and this activity are handed to SongListParseTask.
				new SongListParseTask(this).execute(resData);
			} else if (requestCode == collectRequestId) {

				UiUtils.showToast(mContext, "收藏成功");
				// The song comes back as reqObject because OnPopupImgMenuClick passed it to
				// addCollect. A local record is then stored for the account.
				MusicInfo musicInfo = (MusicInfo) reqObject;
				// 存本地数据库
				CollectInfo info = new CollectInfo();
				info.setBelongUserId(mApp.getUserVo().getAccount());
				info.setCollect_id(musicInfo.getMusicId());
				info.setDate(DateUtil.getCurrentDataStr());
				info.setType(CollectInfo.TYPE_MUSIC);
				collectDao.insert(info);
				
			} else if (requestCode == cancelCollectRequestId) {
				UiUtils.showToast(mContext, "已取消收藏");
				// Deletes the local record that matches the account, music id and music type,
				// which makes handleCollectClick show popup 0 next time.
				MusicInfo musicInfo = (MusicInfo) reqObject;
				// 删除本地数据库
				collectDao.delCollectInfo(mApp.getUserVo()
						.getAccount(), musicInfo.getMusicId() + "",
						CollectInfo.TYPE_MUSIC);
			}
		}
	}

	/**
	 * 刷新歌手歌单列表
	 */
	public void refreshList() {
		// The adapter always gets the current musicList. An empty list shows the retry view and
		// turns off both pull directions.
		songAdapter.setMusicList(musicList);
		songAdapter.notifyDataSetChanged();
		if (musicList.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			refreshView.setRefreshEnabled(false, false);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Fewer than 20 songs allow only pull-down. With 20 or more, pull-up paging is allowed
			// too, so 19 songs leave load-more off.
			if (musicList.size() < 20) {
				refreshView.setRefreshEnabled(true, false);
			} else {
				refreshView.setRefreshEnabled(true, true);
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
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		// The track arrives under "MSG_DO_SHARE", as put there by OnPopupImgMenuClick.
		if (msg.what == shareMessageWhat) {
			Bundle bundle = msg.getData();

			MusicInfo musicInfo = (MusicInfo) bundle
					.getSerializable("MSG_DO_SHARE");
			// Shares the song through ShareHelper, with the header bar as the anchor view.
			ShareHelper.getInstance(this, mContext).share(this,
					headerBar, musicInfo);
		}
	}

	/**
	 * Popup Item点击事件
	 */
	@Override
	public void OnPopupImgMenuClick(int popupId, int actionId, Object params) {
		// The popup is closed before any choice is acted on.
		actionPopup.dismiss();

		// popupId is the id given to showMenu: 0 means not yet collected and 1 means already
		// collected.
		if (popupId == 0) {
			MusicInfo musicInfo = (MusicInfo) params;
			if (actionId == 0) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("MSG_DO_SHARE",
						musicInfo);
				msg.setData(bundle);
				msg.what = shareMessageWhat;
				// Sharing is posted 500 ms later and runs in handleMsg.
				handler.sendMessageDelayed(msg, 500);
			} else if (actionId == 1) {
				// The song is passed as the request object, and callBack reads it back as
				// reqObject when the collect reply arrives.
				MainLogic.getInstance(mContext).addCollect(collectRequestId,
						musicInfo.getMusicId(), 1,
						musicInfo, getHttpHelper(), true);
			}
		} else if (popupId == 1) {
			MusicInfo musicInfo = (MusicInfo) params;
			if (actionId == 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putSerializable("MSG_DO_SHARE", musicInfo);
				msg.setData(b);
				msg.what = shareMessageWhat;
				// Sharing works the same way as in popup 0, through a message posted with a delay
				// and handled in handleMsg.
				handler.sendMessageDelayed(msg, 500);
			} else if (actionId == 1) {
				// On success, callBack deletes the local record with the same account, music id
				// and type 1.
				MainLogic.getInstance(mContext).delCollect(cancelCollectRequestId,
						musicInfo.getMusicId(), musicInfo,
						getHttpHelper(), true);
			}
		}
	}
}
