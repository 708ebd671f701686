package wk.music.activity.player;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import wk.frame.base.Config;
import wk.frame.bean.EventBase;
import wk.frame.module.ui.BindView;
import wk.frame.view.popup.PopupMenu;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.adapter.LocalMusicAdapter;
import wk.music.db.FavoriteDao;
import wk.music.db.PlayQueue;
import wk.music.db.PlayerManager;
import wk.music.bean.MusicInfo;
import wk.music.manager.AudioPlayer;
import wk.music.view.layout.HeaderBar;

/**
 * Lists local songs of type 1. After a scan it shows their paths one at a time, and a type 1 song
 * can be deleted or played.
 */
public class MusicScanActivity extends wk.music.global.BaseActivity
		implements PopupMenu.OnPopupItemClickListener, HeaderBarBase.OnHeaderBarListener {

	@BindView(id = R.id.a_wk_music_scan_header)
	private HeaderBar header;
	@BindView(id = R.id.a_wk_music_scan_lv)
	private ListView listView;
	@BindView(id = R.id.a_wk_music_scan_hint)
	TextView hintText;
	@BindView(click = true, id = R.id.a_wk_music_scan_local)
	private Button scanLocalButton;

	PlayQueue localMusicDao; // 本地音乐数据库管理dao
	FavoriteDao favoriteDao; // 最爱音乐
	private  AudioPlayer musicDownloader;
	private LocalMusicAdapter localMusicAdapter; // 音乐列表的适配器
	List<MusicInfo> musicList; // 数据集合
	private PopupMenu popupMenu; // 弹出菜单popupMenu

	private Integer[] popupIcons = { R.drawable.icon_remove, 0, 0 }; // 菜单项图标
	private String[] popupTexts = { "删除" }; // 菜单项标题
	/**
	 * Set by the scan click and cleared only when the path replay in handleMessage reaches the
	 * end, so a second click meanwhile starts no new task.
	 */
	private boolean isScanning; // 是否在扫描中
	public int scanIndex = 0;

	@Override
	protected void setContentLayout() {
		super.setContentLayout();
		layoutId = R.layout.a_wk_music_scan_local;
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		header.setTitle("本地音乐");
		header.setLeftButton(R.drawable.selector_btn_left, "");
		header.setRightButton(R.drawable.anim_playing_index, "");
		header.setOnHeaderBarListener(this);
	}

	@Override
	protected void initView() {
		super.initView();
		localMusicDao = PlayQueue.getInstance(context);
		favoriteDao = FavoriteDao.getInstance(context);
		localMusicAdapter = new LocalMusicAdapter(context);
		localMusicAdapter.setMode(4);
		listView.setAdapter(localMusicAdapter);
		listView.setDivider(null);
		playerStateStore = PlayerManager.getInstance(context);
		musicDownloader = AudioPlayer.getInstance(context);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// A null result leaves musicList null, and handleMessage, showPopupMenu and playMusic all
		// read it without a check.
		musicList = localMusicDao.queryByType(1);
		if (musicList != null) {
			localMusicAdapter.setData(musicList);
			hintText.setText("共" + musicList.size() + "首歌");
		} else {
			hintText.setText("未导入本地歌曲");
		}
	}

	/**
	 * @Description: 逐条显示扫描结果的消息
	 */
	public static final int SCAN_NEXT_MSG = 901;

	/**
	 * Each SCAN_NEXT_MSG shows one path and reposts itself after 20 ms, so 500 songs take at least
	 * 10 seconds before the count and event 10008 appear.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == SCAN_NEXT_MSG) {
			if (scanIndex < musicList.size()) {
				hintText.setText(musicList.get(scanIndex).getMusicUrl());
				scanIndex++;
				handler.sendEmptyMessageDelayed(SCAN_NEXT_MSG, 20);
			} else {
				localMusicAdapter.setData(musicList);
				hintText.setText("共" + musicList.size() + "首歌");
				EventBase eb = new EventBase(10008, null);
				a.a.a.c_2.a().e(eb);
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
		if (v == scanLocalButton && !isScanning) {
			isScanning = true;
			showLoading();
			MusicScanTask scanTask = new MusicScanTask(this);
			scanTask.execute();
		}
	}

	@Override
	public void onHeaderLeftClick() {
		onBackPressed();
	}

	@Override
	public void onHeaderRightClick() {
		openActivity(MusicPlayerMainActivity.class);
	}

	/**
	 * 处理菜单的弹出事件
	 * 
	 * @param objects
	 *            回调参数
	 */
	private void showPopupMenu(Object[] objects) {
		// objects[0] must be an Integer position within musicList.
		int position = (Integer) objects[0];
		if (popupMenu == null) {
			popupMenu = new PopupMenu(context);
			popupMenu.setOnPopupItemClickListener(this);
		}
		MusicInfo info = musicList.get(position);
		// Only type 1 songs get the menu; other positions are ignored.
		if (info.getMusicType() == 1) {
			popupMenu.show(1, header, popupIcons, popupTexts, info);
		} 
	}
	private PlayerManager playerStateStore;
	/**
	 * 功能描述:事件处理
	 * 
	 * @param what
	 *            事件标识
	 * @param objects
	 *            回调参数
	 */
	@Override
	public void onEvent(int what, Object[] objects) {
		super.onEvent(what, objects);
		if (what == 10002) {
			playMusic(objects);
		} else if (what == 10003) {
			showPopupMenu(objects);
		} else if (what == 107 || what == 108 || what == 109) { // 设置播放指示器动画
			header.setPlayingIndicator(what, objects);
		}
	}

	/**
	 * 弹出菜单的点击事件
	 */
	@Override
	public void onPopupItemClick(int mode, int position, Object anchor) {
		// Mode 1 is the value passed to popupMenu.show in showPopupMenu.
		if (mode == 1) { // popupMenu为本地音乐弹出菜单
			if (position == 0) { // 点击了删除
				MusicInfo info = (MusicInfo) anchor;
				// The song leaves the database, the shown list and the play list in that order,
				// then the count and adapter are refreshed.
				localMusicDao.deleteById(info.get_id()); // 删除该音乐
				musicList.remove(info); // 删除列表项
				playManager.getPlayList().remove(info); // 播放列表解除绑定

				hintText.setText("共" + musicList.size() + "首歌");
				localMusicAdapter.notifyDataSetChanged(); // 刷新列表
			}
		}
	}

	private void playMusic(Object[] objects) {
		int index = (Integer) objects[0];
		// The play list becomes musicList itself, so index must be valid for it.
		playManager.setPlayList(musicList);
		playManager.getPlayState().setPlayingIndex(index);
		// The state with the new index is saved before playback starts.
		playerStateStore.save(playManager.getPlayState());
		playManager.currentMusic = (MusicInfo) playManager.getPlayList().get(index);
		// The third argument is Config.DOWNLOAD_PATH plus "/" plus the song id, e.g. id 42 gives
		// DOWNLOAD_PATH/42.
		musicDownloader.play(playManager.getCurrentMusic().getId(), playManager.getCurrentMusic().getMusicUrl(),
				Config.DOWNLOAD_PATH + "/" + playManager.getCurrentMusic().getId(), 0);
		localMusicDao.close();
		openActivity(MusicPlayerMainActivity.class);
	}

}
