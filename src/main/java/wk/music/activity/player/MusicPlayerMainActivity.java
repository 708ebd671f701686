/*
 * Runs the full-screen player page: a two-page ViewPager (play list at position 0, cover at
 * position 1, opened on the cover), the transport buttons, a progress bar and a header whose right
 * button collects or uncollects the current song. Song, list and play-mode state are read from
 * shared app objects and PlayerLogic rather than kept here. showMusicInfos and updatePlayBtn
 * re-render from that state on resume, on button clicks and on broadcasts. A handler message that
 * reschedules itself every 500 ms moves the progress bar while playback runs. Collect requests go
 * through MainLogic, and their results arrive in callBack, which mirrors them into the local
 * collect table and the header icon.
 */
package wk.music.activity.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.frame.base.pager.FragmentListPagerAdapter;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.DateUtil;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.widget.WgIndex;
import wk.music.R;
import wk.music.bean.CollectInfo;
import wk.music.bean.MusicInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.App;
import wk.music.global.BaseActivity;
import wk.music.global.ShareHelper;
import wk.music.logic.MainLogic;
import wk.music.logic.MusicNotice;
import wk.music.logic.PlayerLogic;
import wk.music.view.layout.HeaderBar;
import wk.music.view.widget.WgPlayProgressBar;
import wk.uploader.LogicUploader;

/**
 * 播放器主页面
 * 
 */
public class MusicPlayerMainActivity extends BaseActivity implements PopupImgMenu.OnMenuClickListener, HeaderBarBase.OnHeaderBarListener {
	public static final boolean isCollected = false;
	
    /** 上一曲btn */
    @ViewInject(id = R.id.a_wk_music_player_main_btn_back, click = true)
    private ImageButton vBtnBack;
    /** 播放btn */
    @ViewInject(id = R.id.a_wk_music_player_main_btn_play, click = true)
    ImageButton vBtnPlay;
    /** 下一曲btn */
    @ViewInject(id = R.id.a_wk_music_player_main_btn_next, click = true)
    private ImageButton vBtnNext;
    /** 播放模式Btn */
    @ViewInject(id = R.id.a_wk_music_player_main_btn_mode, click = true)
    private ImageButton vBtnMode;
    /** 功能btn */
    @ViewInject(id = R.id.a_wk_music_player_main_btn_func, click = true)
    private ImageButton vBtnFunc;

    /** 播放进度条 */
    @ViewInject(id = R.id.a_wk_music_player_main_progress_bar)
    WgPlayProgressBar vPlayProgressBar;
    /** 当前播放时间 */
    @ViewInject(id = R.id.a_wk_music_player_main_progress_cur_time)
    private TextView vCurPlayTime;
    /** 总播放时间 */
    @ViewInject(id = R.id.a_wk_music_player_main_progress_total_time)
    private TextView vTotlePlayTime;

    /** 背景heade */
    @ViewInject(id = R.id.a_wk_music_player_main_header_bar)
    HeaderBar vHeaderBar;
    /** 主界面 */
    @ViewInject(id = R.id.a_wk_music_player_main)
    private RelativeLayout vRootView;
    /** 背景图片 */
    @ViewInject(id = R.id.a_wk_music_player_main_bg)
    private ImageView vPlayerBg;
    /** 分屏索引   */
    @ViewInject(id = R.id.a_wk_music_player_main_index)
    WgIndex vIndex;
    /**
     * Hosts the list and cover fragments; page changes are reported to PageChangeListener.
     */
    @ViewInject(id = R.id.a_wk_music_player_main_body)
    private ViewPager vViewPager;
    /**
     * Order matters: position 0 is the play list and position 1 is the cover, matching the two
     * index dots and setCurrentItem(1).
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    private FragmentListPagerAdapter mAdapterFragment;

    private PlayerCoverFragment musicPlayerCoverFm;
    private PlayListFragment musicPlayerListFm;
    private MainLogic logicMain;
    private CollectInfoDAO collectInfoDAO;
    private CollectInfo collectInfo;
    PopupImgMenu popupImgMenu;

    private LogicUploader logicUploader;
    /**
     * Both arrays are indexed by playConfig.getPlayingMode(), so mode values must stay within 0..2
     * and the two arrays must keep the same order.
     */
    private int[] modeIconId = {R.drawable.icon_mode_loop_all, R.drawable.icon_mode_loop_one, R.drawable.icon_mode_random};
    private String[] modeHint = {"已切换到顺序循环", "已切换到单曲循环", "已切换到随机播放"};

    /** 更新播放进度条 */
    private final int MSG_UPDATE_PROGRESS = 90;
    /** 更新UI */
    private final int MSG_UPDATE_UI = 190;
    /** 分享 */
    private final int MSG_DO_SHARE = 222;
    /** 取消收藏 */
    private final int ID_CANCEL_COLLECT_MUSIC = 129;
    /** 收藏音乐 */
    private final int ID_COLLECT_MUSIC = 130;
    PlayConfigInfoDao playConfigInfoDao;
    PlayerLogic logicWkMusicPlayer;
    /**
     * Music id last rendered by showMusicInfos; the starting value -1 forces the first render, and
     * later calls redo the header only when the id changes.
     */
    private long curShowId = -1;
    private boolean isInited;

    /**
     * Builds both fragments and wires them to mIUniversal, which is already set because field
     * initializers run before any method; initData relies on these fragment instances existing.
     */
    @Override
    protected void initView() {
        super.initView();
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_return, "");
        vHeaderBar.setOnHeaderBarListener(this);
        vHeaderBar.getLine().setVisibility(View.GONE);
        vHeaderBar.setBackgroundColor(android.R.color.transparent);
        vHeaderBar.getTitle().setTextColor(Color.WHITE);

        musicPlayerCoverFm = new PlayerCoverFragment();
        musicPlayerCoverFm.setCallback(mIUniversal);
        musicPlayerCoverFm.setBackgroundView(vPlayerBg);

        musicPlayerListFm = new PlayListFragment();
        musicPlayerListFm.setCallback(mIUniversal);

        // The bar width is the screen width minus twice the sum of two dimensions; e.g. with 100
        // and 40 pixels on a 1080-pixel screen the width is 1080 − 2×140 = 800.
        vPlayProgressBar.setProgressW(App.getGridConfig().getScreenWidth() - (getResources().getDimensionPixelSize(R.dimen.new_100px) + getResources().getDimensionPixelSize(R.dimen.new_40px)) * 2);
        vPlayProgressBar.setPlayId(-1);
        vPlayProgressBar.setIndex(0);

        // Two dots with dot 1 highlighted, because the pager opens on the cover at position 1.
        vIndex.setDotCount(2);
        vIndex.setCurIndex(1);
        vIndex.setBackgroundColor(android.R.color.transparent);
        vViewPager.setOnPageChangeListener(new PageChangeListener(this));
    }


	/**
	 * Hands the fragment list to the adapter before selecting position 1. logicWkMusicPlayer must
	 * be fetched before updatePlayBtn, which dereferences it.
	 */
	@Override
    protected void initData() {
        super.initData();
        logicMain = MainLogic.getInstance(mContext);
        popupImgMenu = new PopupImgMenu(mContext);
        popupImgMenu.setOnMenuClickListener(this);

        mAdapterFragment = new FragmentListPagerAdapter(this, fragmentManager);
        vViewPager.setAdapter(mAdapterFragment);

        mFragments.add(musicPlayerListFm);
        mFragments.add(musicPlayerCoverFm);
        mAdapterFragment.setFragments(mFragments);
        vViewPager.setCurrentItem(1);

        collectInfoDAO = CollectInfoDAO.getInstance(mContext);
        playConfigInfoDao = PlayConfigInfoDao.getInstance(mContext);
        logicWkMusicPlayer = PlayerLogic.getInstance(mContext);
        vPlayProgressBar.setIndex(0);

        updatePlayBtn();
    }

    @Override
    protected void onPageChanged() {
        super.onPageChanged();
        // Each page change starts a new InitCurListTask.
        new InitCurListTask(this).execute();
    }

    @Override
    protected void onPageInit()
    {
        super.onPageInit();
        isInited=true;
        // The slide listener is attached only here, so seeking through the bar is not handled
        // before page init.
        vPlayProgressBar.setOnWgPlayProgressBarListener(new SlideFinishListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-renders from shared state on every resume; curShowId keeps this cheap when the song
        // has not changed.
        showMusicInfos();
        updatePlayBtn();
    }

	@Override
    protected void setRootView() {
        super.setRootView();
        // Layout resource used for this page.
        rootViewId = R.layout.a_wk_music_player_main;
    }

    @Override
    protected void initBase() {
        super.initBase();
        // With no songs the page closes at once; the rest of the code reads the current music
        // without checking for it.
        if (mApp.getMusicList() == null || mApp.getMusicList().size() == 0) {
            finishPage();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Function button shares the song; music id 0 means no song was found, and type 1 marks a
        // local song that cannot be shared.
        if (v == vBtnFunc) {
            if (mApp.getCurrentMusic().getMusicId() == 0) {
                UiUtils.showToast(mContext, "未找到歌曲");
            } else if (mApp.getCurrentMusic().getMusicType() == 1) {
                UiUtils.showToast(mContext, "本地歌曲暂不支持对外分享");
            } else {
                ShareHelper.getInstance(this, mContext).share(this, vHeaderBar, mApp.getCurrentMusic());
            }
        } else if (v == vBtnPlay) {
            // Pausing saves the position into playConfig and persists it; the play branch passes
            // that saved position to playMusic, so playback resumes where it stopped, caching
            // under musicCacheDir/<id>.
            if (logicWkMusicPlayer.getPlayer().isPlaying()) {
                logicWkMusicPlayer.getPlayer().pause();
                mApp.playConfig.setPlayingPosition(logicWkMusicPlayer.getPlayer().getCurrentPosition());
                playConfigInfoDao.updateData(mApp.playConfig);
                vBtnPlay.setImageResource(R.drawable.selector_btn_play);
            } else {
                if (mApp.getCurrentMusic().getMusicDuration() > -1) {
                    logicWkMusicPlayer.playMusic(mApp.getCurrentMusic().getId(), mApp.getCurrentMusic().getMusicUrl(), AppPaths.musicCacheDir + "/"
                    + mApp.getCurrentMusic().getId(), mApp.playConfig.getPlayingPosition());
                }
                vBtnPlay.setImageResource(R.drawable.selector_btn_pause);
            }
            // Runs after either branch, so a newly valid song restarts the progress loop.
            showMusicInfos();
            MusicNotice.getInstance(mContext).showNotice(mApp.getCurrentMusic());
        } else if (v == vBtnBack) {
            // Previous and next both run only for a non-empty list; showMusicInfos runs before the
            // track switch, and the bar is reset to 0 with the pause icon shown.
            if (mApp.getMusicList() != null && mApp.getMusicList().size() > 0) {
                showMusicInfos();
                vPlayProgressBar.setIndex(0);
                vBtnPlay.setImageResource(R.drawable.selector_btn_pause);
                logicWkMusicPlayer.playPrevious();
                MusicNotice.getInstance(mContext).showNotice(mApp.getCurrentMusic());
            }
        } else if (v == vBtnNext) {
            if (mApp.getMusicList() != null && mApp.getMusicList().size() > 0) {
                showMusicInfos();
                vPlayProgressBar.setIndex(0);
                vBtnPlay.setImageResource(R.drawable.selector_btn_pause);
                logicWkMusicPlayer.playNext();
                MusicNotice.getInstance(mContext).showNotice(mApp.getCurrentMusic());
            }
        } else if (v == vBtnMode) {
            // changeMode advances the mode, which is persisted before the new value picks the icon
            // and the toast text.
            mApp.playConfig.changeMode();
            playConfigInfoDao.updateData(mApp.playConfig);
            vBtnMode.setImageResource(modeIconId[mApp.playConfig.getPlayingMode()]);
            UiUtils.showToast(mContext, modeHint[mApp.playConfig.getPlayingMode()]);
        }
    }

    @Override
    public void onLeftBtnClick() {
        finish();
    }

    @Override
    public void onRightBtnClick() {
        // Skipped for local songs (type 1) and for invalid ones (duration −1); a non-null
        // collectInfo means the song is currently collected, so the click removes it; callBack
        // handles the reply by the request id.
        if (mApp.getCurrentMusic().getMusicType() != 1 && mApp.getCurrentMusic().getMusicDuration() > -1) {
            if (collectInfo != null) {
                	logicMain.delCollect(ID_CANCEL_COLLECT_MUSIC, mApp.getCurrentMusic().getMusicId(), mApp.getCurrentMusic(), getHttpHelper(), true);
            } else {
                logicMain.addCollect(ID_COLLECT_MUSIC, mApp.getCurrentMusic().getMusicId(), 1, mApp.getCurrentMusic(), getHttpHelper(), true);
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // The progress tick runs only while playing and reschedules itself every 500 ms until
        // progress reaches 1.0; once paused it stops and is restarted by showMusicInfos or a
        // WKMUSICBCR_2 broadcast. The position is in ms, so 83500 ms becomes 83 s for
        // DateUtil.getTime.
        if (msg.what == MSG_UPDATE_PROGRESS && logicWkMusicPlayer.getPlayer().isPlaying()) {//更新进度条
            vPlayProgressBar.setIndex(logicWkMusicPlayer.getProgress());
            vCurPlayTime.setText(DateUtil.getTime(logicWkMusicPlayer.getPlayer().getCurrentPosition() / 1000));
            if (logicWkMusicPlayer.getProgress() < 1.0f) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
            }
        } else if (msg.what == MSG_DO_SHARE) {
            // Song delayed by the popup menu's share entry, passed through the Bundle under the
            // same key.
            MusicInfo musicInfo = (MusicInfo) msg.getData().getSerializable("MSG_DO_SHARE");
            ShareHelper.getInstance(this, mContext).share(this, vHeaderBar, musicInfo);
        }else if(msg.what == MSG_UPDATE_UI){
            showMusicInfos();
        }
    }
    /**
     * With a valid duration it rebuilds the title, collect icon, time labels and mode icon only
     * when the song id differs from curShowId, and it starts the progress loop; the singer name is
     * pushed on every call. Duration −1 means no playable song, so the times are hidden and a
     * default title is shown.
     */
    final void showMusicInfos() {
        if (mApp.getCurrentMusic().getMusicDuration() > -1) {
            if (curShowId != mApp.getCurrentMusic().getMusicId()) {
                curShowId = mApp.getCurrentMusic().getMusicId();
                vHeaderBar.setTitle(mApp.getCurrentMusic().getMusicName());
                vHeaderBar.setRightBtn(R.drawable.selector_btn_collect, "");
                // Looks up this account's collect record for the song (type 1), which decides the
                // right-button icon and what onRightBtnClick does.
                collectInfo = CollectInfoDAO.getInstance(mContext).getCollectInfo(mApp.getUserVo().getAccount(),
                        "" + mApp.getCurrentMusic().getMusicId(), 1);
                // Local songs and id 0 get no right button (icon 0).
                if (mApp.getCurrentMusic().getMusicType() == 1 || mApp.getCurrentMusic().getMusicId() == 0) {
                    vHeaderBar.setRightBtn(0, "");
                } else if (collectInfo != null) {
                    vHeaderBar.setRightBtn(R.drawable.selector_btn_collected, "");
                } else {
                    vHeaderBar.setRightBtn(R.drawable.selector_btn_collect, "");
                }
                vCurPlayTime.setText("00:00");
                vCurPlayTime.setVisibility(View.VISIBLE);
                vTotlePlayTime.setVisibility(View.VISIBLE);
                vTotlePlayTime.setText(DateUtil.getTime(mApp.getCurrentMusic().getMusicDuration()));
                vBtnMode.setImageResource(modeIconId[mApp.playConfig.getPlayingMode()]);
                vPlayProgressBar.setIndex(logicWkMusicPlayer.getProgress());
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
            }
            musicPlayerCoverFm.setSingerName(mApp.currentMusic.getSingerName());
        } else {
            vCurPlayTime.setVisibility(View.INVISIBLE);
            vTotlePlayTime.setVisibility(View.INVISIBLE);
            vHeaderBar.setTitle("悟空音乐");
        }
    }
    @Override
    public void onReceiveBcrMsg(String action, Object[] values) {
        super.onReceiveBcrMsg(action, values);
        // WKMUSICBCR_5 refreshes the play icon and schedules a full re-render after 500 ms;
        // WKMUSICBCR_2 restarts the progress loop after 100 ms. Every action is also forwarded to
        // the cover fragment.
        if (action.equals("WKMUSICBCR_5")) {
            updatePlayBtn();
            handler.sendEmptyMessageDelayed(MSG_UPDATE_UI, 500);
        } else if (action.equals("WKMUSICBCR_2")) {
            updatePlayBtn();
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 100);
        }
        if (musicPlayerCoverFm != null) {
            musicPlayerCoverFm.onDataReceived(action, values);
        }
    }

    /**
     * Parallel icon and title arrays: the same index is the same entry. Index 0 shares, 1 collects
     * or uncollects and 2 deletes, matching the index checks for menus 1 and 2 in
     * OnPopupImgMenuClick.
     */
    Integer[] collectMenuIcons = new Integer[]{R.drawable.icon_share, R.drawable.icon_collect, R.drawable.icon_remove};
    String[] collectMenuTitles = new String[]{"分享", "收藏", "删除"};

    Integer[] collectedMenuIcons = new Integer[]{R.drawable.icon_share, R.drawable.icon_collect, R.drawable.icon_remove};
    String[] collectedMenuTitles = new String[]{"分享", "取消收藏", "删除"};

    /**
     * Local songs offer only delete.
     */
    Integer[] localMenuIcons ={R.drawable.icon_remove};
	String[] localMenuTitles ={"删除"};

    /**
     * id picks the menu: 0 removes from the current list, 1 is the menu for an uncollected song, 2
     * the menu for a collected one, 3 only toasts the index. Delete removes the song from the play
     * list and from the music table by its _id. In menu 2, share is deferred 500 ms through
     * MSG_DO_SHARE, whereas menu 1 shares at once.
     */
    @Override
    public void OnPopupImgMenuClick(int id, int index, Object data) {
        MusicInfo musicInfo = (MusicInfo) data;
        if (id == 0) {//当前播放列表
            musicPlayerListFm.removeMusic(musicInfo);
        } else if (id == 1) {// main menu
            if (index == 0) {
                ShareHelper.getInstance(MusicPlayerMainActivity.this, MusicPlayerMainActivity.this).share(MusicPlayerMainActivity.this, vHeaderBar, musicInfo);
            } else if (index == 1) {
                MainLogic.getInstance(mContext).addCollect(ID_COLLECT_MUSIC, musicInfo.getMusicId(), 1, musicInfo, getHttpHelper(), true);
            } else if (index == 2) {// delete
            	musicPlayerListFm.removeMusic(musicInfo);
            	MusicInfoDAO.getInstance(mContext).delete(musicInfo.get_id());
            }
        } else if (id == 2) {
            if (index == 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putSerializable("MSG_DO_SHARE", musicInfo);
				msg.setData(b);
				msg.what = MSG_DO_SHARE;
				handler.sendMessageDelayed(msg, 500);
            } else if (index == 1) {// 取消收藏
                MainLogic.getInstance(mContext).delCollect(ID_CANCEL_COLLECT_MUSIC, musicInfo.getMusicId(), musicInfo, getHttpHelper(), true);
            } else if (index == 2) {
            	musicPlayerListFm.removeMusic(musicInfo);
            	MusicInfoDAO.getInstance(mContext).delete(musicInfo.get_id());
            }
        } else if (id == 3) {
            UiUtils.showToast(mContext, "分享  --  " + index );
        }
    }

    @Override
    public void callBack(int state, String result, JSONObject json, int stateCode, String stateString, String data, int id, Object tag) {
        super.callBack(state, result, json, stateCode, stateString, data, id, tag);
        // Only state 2 is handled. Code 101 means the server already has the collection, so a
        // local row is added if one is missing; code 200 confirms the add or the cancel, told
        // apart by request id.
        if (state == 2) {
            if (stateCode == 101) {// 收藏过
                if (id == ID_COLLECT_MUSIC) {
                    MusicInfo musicInfo = (MusicInfo) tag;
                    if (collectInfoDAO == null) {
                        collectInfoDAO = CollectInfoDAO.getInstance(mContext);
                    }
                    collectInfo = collectInfoDAO.getCollectInfo(mApp.getUserVo().getAccount(),
                            musicInfo.getMusicId() + "", 1);
                    if (collectInfo == null) {//未收藏过
                                // Uses the same account, music id and type 1 that showMusicInfos
                                // and delCollectInfo use for lookup.
                                collectInfo = new CollectInfo();
                                collectInfo.setBelongUserId(mApp.getUserVo().getAccount());
                                collectInfo.setCollect_id(musicInfo.getMusicId());
                                collectInfo.setDate(DateUtil.getCurrentDataStr());
                                collectInfo.setType(1);
                                collectInfoDAO.insert(collectInfo);
                    }
                    UiUtils.showToast(mContext, "已收藏过");
                    vHeaderBar.setRightBtn(R.drawable.selector_btn_collected, "");
                }
            } else if (stateCode == 200) {
                if (id == ID_COLLECT_MUSIC) {// 收藏成功
                    UiUtils.showToast(mContext, "收藏成功");
                    vHeaderBar.setRightBtn(R.drawable.selector_btn_collected, "");
                    MusicInfo musicInfo = (MusicInfo) tag;
                        // Replaces collectInfo so the next right-button click sends a cancel.
                        collectInfo = new CollectInfo();
                        collectInfo.setBelongUserId(mApp.getUserVo().getAccount());
                        collectInfo.setCollect_id(musicInfo.getMusicId());
                        collectInfo.setDate(DateUtil.getCurrentDataStr());
                        collectInfo.setType(1);
                        collectInfoDAO.insert(collectInfo);
                } else if (id == ID_CANCEL_COLLECT_MUSIC) {
                    vHeaderBar.setRightBtn(R.drawable.selector_btn_collect, "");
                    UiUtils.showToast(mContext, "已取消收藏");
                    // Cleared so the next right-button click sends addCollect again.
                    collectInfo = null;
                    MusicInfo musicInfo = (MusicInfo) tag;
                    collectInfoDAO.delCollectInfo(mApp.getUserVo().getAccount(), musicInfo.getMusicId() + "", 1);
                }
            }
        }
    }

    /**
     * Shows the pause icon only when the song is valid, the player exists and it is playing;
     * otherwise it shows the play icon.
     */
    public void updatePlayBtn() {
        if (mApp.getCurrentMusic().getMusicDuration() > -1 && logicWkMusicPlayer.getPlayer()!=null
                &&logicWkMusicPlayer.getPlayer().isPlaying()) {
            vBtnPlay.setImageResource(R.drawable.selector_btn_pause);
        } else {
            vBtnPlay.setImageResource(R.drawable.selector_btn_play);
        }
    }

    /**
     * One callback object shared by both fragments.
     */
    private OnEventListener mIUniversal=new PlayerCallback(this);


}
