package wk.music.activity.singer;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wk.frame.base.Config;
import wk.frame.base.ToastUtil;
import wk.frame.module.ui.BindView;
import wk.frame.util.DateUtil;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.popup.PopupMenu;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AlbumAdapter2;
import wk.music.bean.CollectInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.SingerInfo;
import wk.music.global.BaseActivity;
import wk.music.global.ShareManager;
import wk.music.manager.CollectDao;
import wk.music.manager.PlayQueue;
import wk.music.manager.PlayerManager;
import wk.music.net.AudioPlayer;
import wk.music.net.MusicRequestManager;
import wk.music.view.layout.HeaderBar;

/**
 * 描述：歌手歌曲列表
 */
public class SingerSongListActivity extends BaseActivity implements
		PopupMenu.OnPopupItemClickListener, HeaderBarBase.OnHeaderBarListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	/** 收藏 取消收藏 弹出非选项 */
	private PopupMenu actionPopup;
	/**
	 * Player and downloader are created lazily on the first play click and reused after that.
	 */
	private PlayerManager playerManager;
	private AudioPlayer downloader;
	private CollectDao collectDao;
	/**
	 * Icons and labels are paired by index. Index 0 is share and index 1 is collect, which matches
	 * the actionId checks in onPopupItemClick.
	 */
	private Integer[] collectIcons = { R.drawable.icon_share,
			R.drawable.icon_collect };
	private String[] collectLabels = { "分享", "收藏" };
	/**
	 * Used for popup id 1, when the track is already collected. Index 1 here means cancel collect.
	 */
	private Integer[] cancelCollectIcons = { R.drawable.icon_share,
			R.drawable.icon_collect };
	private String[] cancelCollectLabels = { "分享", "取消收藏" };

	/** request type */
	private final int songListRequestId = 1246;
	private final int collectRequestId = 1242;
	private final int cancelCollectRequestId = 1243;
	/** 分享消息 */
	private final int shareMessageWhat = 222;

	/** refresh mode [ 100:下拉 ，200: 上拉 ] */
	private int refreshMode;
	/**
	 * Pages start at 1. requestSongList resets the page, pull-up advances it, and a failed pull-up
	 * steps it back.
	 */
	int pageIndex = 1;

	@BindView(id = R.id.a_singer_song_list_header)
	private HeaderBar headerBar;
	@BindView(id = R.id.a_singer_song_list_body)
	private PullToRefreshView refreshView;
	@BindView(id = R.id.a_singer_song_list_lv)
	ListView listView;
	@BindView(id = R.id.a_singer_song_list_empty, click = true)
	LinearLayout emptyView;
	private SingerInfo singer;
	private MusicRequestManager requestManager;
	private AlbumAdapter2 songAdapter;
	List<MusicInfo> musicList;

	@Override
	public void initLayout() {
		super.initLayout();
		layoutId = R.layout.a_singer_song_list;
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		headerBar.setOnHeaderBarListener(this);
		headerBar.setRightButton(R.drawable.anim_playing_index, "");
		headerBar.setLeftButton(R.drawable.selector_btn_left, "");

		listView.setDivider(null);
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
	 * Always restarts at page 1. The 100 matches the pull-down refresh mode that onResponse
	 * compares against.
	 */
	public void requestSongList() {
		pageIndex = 1;
		requestManager.getSingerSongList(songListRequestId, singer.getId() + "", pageIndex, 100,
				requestCallback(), false);
	}

	/**
	 * Callers must pass a SingerInfo as params[0]. musicList is taken from it here, and
	 * refreshList reads it in loadData, so it must be non-null by then.
	 */
	@Override
	public void onReceiveParams(String tag, Object[] params) {
		super.onReceiveParams(tag, params);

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
		// params[0] selects the action. 0 plays the whole list from the start, and n > 0 plays
		// item n-1, so 1 means the first track. The player screen opens in every case.
		int action = (Integer) params[0];
		if (action == 0 && singer.getMusicList().size() > 0) {
			// The queue is replaced, not merged. Null entries are skipped, so the queue can be
			// shorter than the singer's list.
			app.getPlayList().clear();
			for (int i = 0; i < singer.getMusicList().size(); i++) {
				MusicInfo info = singer.getMusicList().get(i);
				if (info != null) {
					info.setMusicType(100);
					app.getPlayList().add(info);
					app.getPlayConfig().setPlayingMode(PlayConfigInfo.MODE_NORMAL);
				}
			}
			// Nothing is prepared when every entry was null.
			if (app.getPlayList().size() > 0) {
				app.playingMusic = app.getPlayList().get(0);

				if (playerManager == null) {
					playerManager = PlayerManager.getInstance(context);
				}

				// The index is set before prepare. The track then caches to MUSIC_CACHE_DIR/<id>,
				// for example ".../42" for id 42, starting from offset 0.
				app.getPlayConfig().setPlayingIndex(0);
				playerManager.prepare();
				if (downloader == null) {
					downloader = AudioPlayer.getInstance(context);
				}

				downloader.load(app.getPlayingMusic().getId(), app
						.getPlayingMusic().getMusicUrl(), Config.MUSIC_CACHE_DIR
						+ "/" + app
						.getPlayingMusic().getId(), 0);

				// Persists the whole new queue, unlike the single-track branch below.
				PlayQueue.getInstance(context).saveList(1, app.getPlayList());
			}
		} else if(action > 0){
			MusicInfo musicInfo = singer.getMusicList().get(action - 1);
			if (musicInfo != null) {
				musicInfo.setMusicType(100);
				// Drops every copy of this track already queued. The i-- re-checks the slot that
				// removal shifted into, so adjacent duplicates are not skipped.
				for (int i = 0; i < app.getPlayList().size(); i++) {
					if (musicInfo.getId() == app.getPlayList().get(i)
							.getId()) {
						app.getPlayList().remove(i);
						i--;
					}
				}
				// 将当前播放移到第一位
				app.getPlayList().add(0, musicInfo);
				app.playingMusic = musicInfo;
				app.getPlayConfig().setPlayingMode(
						PlayConfigInfo.MODE_NORMAL);
				if (playerManager == null) {
					playerManager = PlayerManager.getInstance(context);
				}
				playerManager.prepare();

				if (downloader == null) {
					downloader = AudioPlayer.getInstance(context);
				}
				downloader.load(
						app.getPlayingMusic().getId(),
						app.getPlayingMusic().getMusicUrl(),
						Config.MUSIC_CACHE_DIR
								+ "/" + app.getPlayingMusic()
								.getId(), 0);

				// Only this one track is added to the persisted queue.
				PlayQueue.getInstance(context).addMusic(musicInfo);
			}
		}
		openActivity(MusicPlayerMainActivity.class);
	}

	/**
	 * 添加收藏
	 * 
	 * @param params
	 */
	private void handleCollectClick(Object[] params) {
		
		// The track is in params[1]. params[0] is not read here.
		MusicInfo musicInfo = (MusicInfo) params[1];
		
		if (collectDao == null) {
			collectDao = CollectDao.getInstance(context);
		}
		
		// A local collect record for this account, music id and type 1 selects which popup is
		// shown: id 0 to collect, id 1 to cancel.
		CollectInfo collectInfo = collectDao.query(app.getUserInfo()
				.getAccount(), musicInfo.getMusicId() + "", 1);
		// Created once and reused. The listener routes clicks back to onPopupItemClick.
		if (actionPopup == null) {
			actionPopup = new PopupMenu(context);
			actionPopup.setOnPopupItemClickListener(this);
		}
		if (collectInfo == null) {
			actionPopup.show(0, headerBar, collectIcons,
					collectLabels, musicInfo);
		} else {
			actionPopup.show(1, headerBar, cancelCollectIcons,
					cancelCollectLabels, musicInfo);
		}
	}

	/** Item用户点击的事件 */
	@Override
	public void onAction(int actionId, Object[] params) {
		super.onAction(actionId, params);
		// 10002 plays, 10003 opens the collect popup, and 107–109 are forwarded to the header bar.
		if (actionId == 10002) {
			handlePlayClick(params);
		} else if (actionId == 10003) {
			handleCollectClick(params);
		} else if (actionId == 107 || actionId == 108
				|| actionId == 109) {
			headerBar.handleEvent(actionId, params);
		}
	}

	@Override
	protected void initData() {
		super.initData();

		if (singer != null) {
			headerBar.setTitle(singer.getRealName() + "热门单曲");
		}

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		songAdapter = new AlbumAdapter2(context);
		listView.setAdapter(songAdapter);
		requestManager = MusicRequestManager.getInstance(context);
	}

	@Override
	protected void loadData() {
		super.loadData();
		refreshList();
		requestSongList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		requestManager
				.getSingerSongList(songListRequestId, singer.getId() + "", pageIndex, 200, requestCallback(),
						false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		requestSongList();
	}

	@Override
	public void onResponse(int resType, String resContent, JSONObject resJsonObject,
			int resCode, String resMsg, String resData, int requestCode,
			Object obj) {
		super.onResponse(resType, resContent, resJsonObject, resCode, resMsg, resData, requestCode,
				obj);

		if (requestCode == songListRequestId) {
			// Only song-list requests carry the refresh mode in obj. Collect requests carry a
			// MusicInfo, so the cast is guarded, and refreshMode otherwise keeps its last value.
			refreshMode = (Integer) obj;
		}

		if (resType == 1) {
			// 连接网络失败
			if (refreshMode == 100) {
				refreshView.onHeaderRefreshComplete(false);
			} else if (refreshMode == 200) {
				refreshView.onFooterRefreshComplete();
				if (requestCode == songListRequestId) {
					// Rolls the page back so the next pull-up retries the same page.
					pageIndex--;
				}
			}
			// The empty view is clickable and reloads page 1.
			if (requestCode == songListRequestId) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} else if (resType == 2) {
			if (requestCode == 101) {
				if (requestCode == collectRequestId) {
					MusicInfo musicInfo = (MusicInfo) obj;

					if (collectDao == null) {
						collectDao = CollectDao.getInstance(context);
					}
					CollectInfo collectInfo = collectDao.query(app
							.getUserInfo().getAccount(),
							musicInfo.getMusicId() + "", 1);
					if (collectInfo == null) {
						CollectInfo collectInfo2 = new CollectInfo();
						collectInfo2.setBelongUserId(app
								.getUserInfo().getAccount());
						collectInfo2.setCollect_id(musicInfo
								.getMusicId());
						collectInfo2.setDate(DateUtil
								.getNowTime());
						collectInfo2.setType(1);
						collectDao.insert(collectInfo2);
					}
					ToastUtil.show(context, "音乐已收藏");
				}
			} else if (requestCode == songListRequestId) {
				if (refreshMode == 100) {
					refreshView.onHeaderRefreshComplete(true);
				} else if (refreshMode == 200) {
					refreshView.onFooterRefreshComplete();
				}

				// Acts as a presence check. A response without "data" stops here, after the
				// refresh indicator has been closed, and is not parsed.
				try {
					resJsonObject.getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}

				// resData is parsed in SongListParseTask.
				new SongListParseTask(this).execute(resData);
			} else if (requestCode == collectRequestId) {

				ToastUtil.show(context, "收藏成功");
				MusicInfo musicInfo = (MusicInfo) obj;
				// 存本地数据库
				CollectInfo info = new CollectInfo();
				info.setBelongUserId(app.getUserInfo().getAccount());
				info.setCollect_id(musicInfo.getMusicId());
				info.setDate(DateUtil.getNowTime());
				info.setType(1);
				// collectDao is already set here, because this popup only exists after
				// handleCollectClick has created the DAO.
				collectDao.insert(info);
				
			} else if (requestCode == cancelCollectRequestId) {
				ToastUtil.show(context, "已取消收藏");
				MusicInfo musicInfo = (MusicInfo) obj;
				// 删除本地数据库
				collectDao.delete(app.getUserInfo()
						.getAccount(), musicInfo.getMusicId() + "",
						1);
			}
		}
	}

	/**
	 * 刷新歌手歌单列表
	 */
	public void refreshList() {
		// An empty list disables both pulls. Fewer than 20 items allows pull-down only, for
		// example 15 items. 20 or more also allows pull-up.
		songAdapter.setData(musicList);
		songAdapter.notifyDataSetChanged();
		if (musicList.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			refreshView.setRefreshEnabled(false, false);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (musicList.size() < 20) {
				refreshView.setRefreshEnabled(true, false);
			} else {
				refreshView.setRefreshEnabled(true, true);
			}
		}
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		openActivity(MusicPlayerMainActivity.class);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The track arrives under "MSG_DO_SHARE", as put there by onPopupItemClick.
		if (msg.what == shareMessageWhat) {
			Bundle bundle = msg.getData();

			MusicInfo musicInfo = (MusicInfo) bundle
					.getSerializable("MSG_DO_SHARE");
			ShareManager.getInstance(this, context).share(this,
					headerBar, musicInfo);
		}
	}

	/**
	 * Popup Item点击事件
	 */
	@Override
	public void onPopupItemClick(int popupId, int actionId, Object params) {
		// The popup is dismissed before any action, so it closes even for unknown ids.
		actionPopup.dismiss();

		if (popupId == 0) {
			MusicInfo musicInfo = (MusicInfo) params;
			if (actionId == 0) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("MSG_DO_SHARE",
						musicInfo);
				msg.setData(bundle);
				msg.what = shareMessageWhat;
				// Sharing is posted 500 ms later and runs in handleMessage.
				handler.sendMessageDelayed(msg, 500);
			} else if (actionId == 1) {
				requestManager.collect(collectRequestId,
						musicInfo.getMusicId(), 1,
						musicInfo, requestCallback(), true);
			}
		} else if (popupId == 1) {
			MusicInfo musicInfo = (MusicInfo) params;
			if (actionId == 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putSerializable("MSG_DO_SHARE", musicInfo);
				msg.setData(b);
				msg.what = shareMessageWhat;
				handler.sendMessageDelayed(msg, 500);
			} else if (actionId == 1) {
				// On success, onResponse deletes the local record with the same account, music id
				// and type 1.
				requestManager.cancelCollect(cancelCollectRequestId,
						musicInfo.getMusicId(), musicInfo,
						requestCallback(), true);
			}
		}
	}
}
