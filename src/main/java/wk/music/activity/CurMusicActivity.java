/*
 * Lists the network music rows from MusicInfoDAO. The user can remove one entry through a popup
 * menu or remove all of them with the clean button. onPageInit loads the rows into mList and hands
 * them to AdapterCurMusic, whose row events go to CurMusicCallback. Each removal updates the
 * database and the in-memory lists before the adapter is notified.
 */
package wk.music.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.List;

import wk.frame.base.OnEventListener;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AdapterCurMusic;
import wk.music.bean.MusicInfo;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.BaseActivity;
import wk.music.logic.PlayerLogic;
import wk.music.view.layout.HeaderBar;

public class CurMusicActivity extends BaseActivity implements
		PopupImgMenu.OnMenuClickListener, HeaderBarBase.OnHeaderBarListener {

	public static final int SCAN_LOACAL_MUSIC = 0x385;
	MusicInfoDAO musicInfoDAO;
	PlayConfigInfoDao playConfigInfoDao;

	@ViewInject(id = R.id.a_cur_music_lv)
	private ListView vLv;
	@ViewInject(id = R.id.a_cur_music_clean,click=true)
	private ImageButton vClean;

	@ViewInject(id = R.id.a_cur_music_header)
	HeaderBar vHeaderBar;

	/**
	 * Popup menu entries by position; OnPopupImgMenuClick acts only on position 0.
	 */
	Integer[] iconIds0 = { R.drawable.ic_launcher, 0, 0 };
	String[] titleStr0 = { "移除", "", "" };
	public int scanIndex = 0;
	List<MusicInfo> mList;

	private AdapterCurMusic mAdapter;
	PopupImgMenu popupImgMenu;

	private OnEventListener mIUniversal = new CurMusicCallback(this);

	PlayerLogic logicWkMusicPlayer;

	@Override
	protected void setRootView() {
		super.setRootView();
		rootViewId = R.layout.a_cur_music;
	}

	@Override
	protected void initView() {
		super.initView();
		vHeaderBar.setTitle("最近播放");
		vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
		vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
		vHeaderBar.setOnHeaderBarListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		musicInfoDAO = MusicInfoDAO.getInstance(mContext);

		mAdapter = new AdapterCurMusic(mContext);
		mAdapter.setUniversalListener(mIUniversal);
		mAdapter.setMode(4);
		vLv.setAdapter(mAdapter);
		vLv.setDivider(null);
		playConfigInfoDao = PlayConfigInfoDao.getInstance(mContext);

		logicWkMusicPlayer = PlayerLogic.getInstance(mContext);

	}

	@Override
	protected void onPageInit() {
		super.onPageInit();

		// mList stays null until this runs, and both OnPopupImgMenuClick and onClick use it.
		mList = musicInfoDAO.findAllCurNetWorkMusic();
		mAdapter.setMusicList(mList);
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
	public void onReceiveBcrMsg(String action, Object[] param) {
		super.onReceiveBcrMsg(action, param);
		if (action.equals("WKMUSICBCR_2")
				|| action.equals("WKMUSICBCR_3")
				|| action.equals("WKMUSICBCR_4")) {
			if (vHeaderBar != null)
				vHeaderBar.onBroadcast(action);
		}
	}

	@Override
	public void OnPopupImgMenuClick(int num, int itemPosition, Object tag) {
		// Only menu number 1 is handled; any other number returns at once.
		if(num==1){} else {
			return;
		}
		
		if (itemPosition == 0) {
			// The tag must be the row's MusicInfo; the two list removals below match it through
			// equals.
			MusicInfo tmpMusicInfo = (MusicInfo) tag;
			musicInfoDAO.delete(tmpMusicInfo.get_id());
			mList.remove(tmpMusicInfo);
			// The entry is also removed from the app-wide music list, not only from this screen's
			// list.
			mApp.getMusicList().remove(tmpMusicInfo);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==vClean){
			// Deletes every network row in the database, empties mList, then broadcasts
			// WKMUSICBCR_6 with no parameters.
			musicInfoDAO.delAllNetworkMusicInfo();
			mList.clear();
			mAdapter.notifyDataSetChanged();
			mApp.sendAppBroadcast("WKMUSICBCR_6", (Object[]) null);
		}
	}
}
