/*
 * Lists the locally stored songs of type 1 from the music database and lets the user play one,
 * delete one through a popup menu, or start a scan. A tap on the scan button starts MusicScanTask;
 * SCAN_NEXT_MSG messages then step through musicList in handleMsg, showing each song's URL in the
 * hint line every 20 ms. At the end handleMsg refreshes the list, posts event 10008 on the
 * EventBus and clears isScanning. musicList is shared by the adapter, the popup menu, playback and
 * the delete handler. The header's right button opens the player screen, and broadcasts
 * WKMUSICBCR_2 to WKMUSICBCR_4 drive its playing indicator.
 */
package wk.music.activity.player;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.bean.EventBase;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.adapter.AdapterMusic;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.bean.MusicInfo;
import wk.music.logic.PlayerLogic;
import wk.music.view.layout.HeaderBar;

public class MusicScanActivity extends wk.music.global.BaseActivity
		implements PopupImgMenu.OnMenuClickListener, HeaderBarBase.OnHeaderBarListener, OnEventListener {

	@ViewInject(id = R.id.a_wk_music_scan_header)
	private HeaderBar header;
	@ViewInject(id = R.id.a_wk_music_scan_lv)
	private ListView listView;
	@ViewInject(id = R.id.a_wk_music_scan_hint)
	TextView hintText;
	@ViewInject(click = true, id = R.id.a_wk_music_scan_local)
	private Button scanLocalButton;

	MusicInfoDAO localMusicDao; // 本地音乐数据库管理dao
	CollectInfoDAO favoriteDao; // 最爱音乐
	private  PlayerLogic playerLogic;
	private AdapterMusic localMusicAdapter; // 音乐列表的适配器
	List<MusicInfo> musicList; // 数据集合
	private PopupImgMenu popupMenu; // 弹出菜单popupMenu

	/**
	 * Passed with popupTexts to showMenu; the only text is the delete item, which
	 * OnPopupImgMenuClick matches as position 0.
	 */
	private Integer[] popupIcons = { R.drawable.icon_remove, 0, 0 }; // 菜单项图标
	private String[] popupTexts = { "删除" }; // 菜单项标题
	/**
	 * Set by the scan click and cleared only when the path replay in handleMsg reaches the
	 * end, so a second click meanwhile starts no new task.
	 */
	private boolean isScanning; // 是否在扫描中
	/**
	 * Index of the next song whose URL handleMsg shows; with 3 songs, three messages show indexes
	 * 0, 1 and 2, and the fourth finds 3 equal to the size and finishes.
	 */
	public int scanIndex = 0;

	@Override
	protected void setRootView() {
		super.setRootView();
		rootViewId = R.layout.a_wk_music_scan_local;
	}

	void initHeader() {
		header.setTitle("本地音乐");
		header.setLeftBtn(R.drawable.selector_btn_left, "");
		header.setRightBtn(R.drawable.anim_playing_index, "");
		header.setOnHeaderBarListener(this);
	}

	@Override
	protected void initView() {
		super.initView();
		initHeader();
		localMusicDao = MusicInfoDAO.getInstance(mContext);
		favoriteDao = CollectInfoDAO.getInstance(mContext);
		localMusicAdapter = new AdapterMusic(mContext);
		localMusicAdapter.setUniversalListener(this);
		localMusicAdapter.setMode(4);
		listView.setAdapter(localMusicAdapter);
		listView.setDivider(null);
		// playMusic saves the play configuration through this store, so it must be set before any
		// item is tapped.
		playerStateStore = PlayConfigInfoDao.getInstance(mContext);
		playerLogic = PlayerLogic.getInstance(mContext);
	}

	@Override
	protected void onPageInit() {
		super.onPageInit();
		// A null result leaves musicList null, and handleMsg, showPopupMenu and playMusic all
		// read it without a check.
		musicList = localMusicDao.findAllByType(1);
		if (musicList != null) {
			localMusicAdapter.setMusicList(musicList);
			hintText.setText("共" + musicList.size() + "首歌");
		} else {
			hintText.setText("未导入本地歌曲");
		}
	}

	/**
	 * @Description: 逐条显示扫描结果的消息
	 */
	public static final int SCAN_NEXT_MSG = 901;

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		if (msg.what == SCAN_NEXT_MSG) {
			// Each SCAN_NEXT_MSG shows one path and schedules the next message, so the list is
			// replayed one entry per message rather than in a loop.
			if (scanIndex < musicList.size()) {
				hintText.setText(musicList.get(scanIndex).getMusicUrl());
				scanIndex++;
				// The 20 ms delay keeps each path on screen briefly; 100 songs take about two
				// seconds to replay.
				handler.sendEmptyMessageDelayed(SCAN_NEXT_MSG, 20);
			} else {
				localMusicAdapter.setMusicList(musicList);
				hintText.setText("共" + musicList.size() + "首歌");
				// Event 10008 has no payload and goes to the default bus only after the last path
				// has been shown.
				EventBase eb = new EventBase(10008, null);
				de.greenrobot.event.EventBus.getDefault().post(eb);
				isScanning = false;
			}

		}
	}

	/**
	 * 功能描述:点击事件处理
	 * 
	 * @param v
	 *            点击的View
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// While isScanning is true, clicks on the scan button do nothing.
		if (v == scanLocalButton && !isScanning) {
			isScanning = true;
			showProcessBar();
			MusicScanTask scanTask = new MusicScanTask(this);
			scanTask.execute();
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

	/**
	 * 处理菜单的弹出事件
	 * 
	 * @param objects
	 *            回调参数
	 */
	private void showPopupMenu(Object[] objects) {
		// objects[0] is the list position sent by the adapter with event 2.
		int position = (Integer) objects[0];
		if (popupMenu == null) {
			popupMenu = new PopupImgMenu(mContext);
			popupMenu.setOnMenuClickListener(this);
		}
		MusicInfo info = musicList.get(position);
		// Only songs of type 1 get the delete menu; for other types the tap has no visible effect.
		if (info.getMusicType() == 1) {
			popupMenu.showMenu(1, header, popupIcons, popupTexts, info);
		} 
	}
	private PlayConfigInfoDao playerStateStore;
	/**
	 * 功能描述:列表项事件处理 (ItemMusic: 1 播放, 2 菜单)
	 * 
	 * @param what
	 *            事件标识
	 * @param objects
	 *            回调参数
	 */
	@Override
	public void onEvent(int what, Object[] objects) {
		if (what == 1) {
			playMusic(objects);
		} else if (what == 2) {
			showPopupMenu(objects);
		}
	}

	@Override
	public void onReceiveBcrMsg(String what, Object[] objects) {
		super.onReceiveBcrMsg(what, objects);
		if (what.equals("WKMUSICBCR_2") || what.equals("WKMUSICBCR_3") || what.equals("WKMUSICBCR_4")) { // 设置播放指示器动画
			header.onBroadcast(what);
		}
	}

	/**
	 * 弹出菜单的点击事件
	 */
	@Override
	public void OnPopupImgMenuClick(int mode, int position, Object data) {
		// Mode 1 is the value passed to popupMenu.showMenu in showPopupMenu.
		if (mode == 1) { // popupMenu为本地音乐弹出菜单
			if (position == 0) { // 点击了删除
				MusicInfo info = (MusicInfo) data;
				localMusicDao.delete(info.get_id()); // 删除该音乐
				// info is the same object that showPopupMenu took from musicList, so List.remove
				// finds it through equals.
				musicList.remove(info); // 删除列表项
				mApp.getMusicList().remove(info); // 播放列表解除绑定

				hintText.setText("共" + musicList.size() + "首歌");
				localMusicAdapter.notifyDataSetChanged(); // 刷新列表
			}
		}
	}

	private void playMusic(Object[] objects) {
		int index = (Integer) objects[0];
		// Order matters: the list is given to the app first, then the index is set and saved, and
		// only then is currentMusic read from the app's list at that index.
		mApp.setMusicList(musicList);
		mApp.playConfig.setPlayingIndex(index);
		playerStateStore.updateData(mApp.playConfig);
		mApp.currentMusic = mApp.getMusicList().get(index);
		// The third argument is AppPaths.musicDir plus "/" plus the song id, e.g. id 42 gives
		// musicDir/42.
		playerLogic.playMusic(mApp.getCurrentMusic().getId(), mApp.getCurrentMusic().getMusicUrl(),
				AppPaths.musicDir + "/" + mApp.getCurrentMusic().getId(), 0);
		goToActivity(MusicPlayerMainActivity.class);
	}

}
