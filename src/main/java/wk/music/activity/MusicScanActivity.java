/*
 * Shows the local songs stored with type 1 in the music table, and lets the user run a scan or
 * delete a song. initData wires up the DAOs, the adapter and the player logic, and onPageInit then
 * fills the list. The scan button starts a MusicScanTask, and isScaning blocks a second start
 * while one is running. handleMsg shows one path from mList for each SCAN_LOACAL_MUSIC message and
 * queues the next one. After the last entry it refreshes the list and count and sends
 * WKMUSICBCR_6. A delete from the row menu updates the database, mList and the app-wide music list
 * together.
 */
package wk.music.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import wk.frame.base.OnEventListener;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AdapterMusic;
import wk.music.bean.MusicInfo;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.MusicListInfoDao;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.BaseActivity;
import wk.music.logic.PlayerLogic;
import wk.music.view.layout.HeaderBar;

/**
 * 本地音乐扫描页面
 */
public class MusicScanActivity extends BaseActivity implements PopupImgMenu.OnMenuClickListener,HeaderBarBase.OnHeaderBarListener {

    /**
     * What code of the self-rescheduling scan message. handleMsg reposts it every 20 ms while
     * scanIndex is below mList.size().
     */
    public static final int SCAN_LOACAL_MUSIC = 901;

    @ViewInject(id = R.id.a_wk_music_scan_header)
    HeaderBar vHeaderBar;

    @ViewInject(id = R.id.a_wk_music_scan_lv)
    private ListView vLv;

    @ViewInject(id = R.id.a_wk_music_scan_local, click = true)
    private Button vStartScan;

    @ViewInject(id = R.id.a_wk_music_scan_hint)
    TextView vScanHint;


    private AdapterMusic mAdapter;
    PlayerLogic logicWkMusicPlayer;


    // 本地音乐列表
    List<MusicInfo> mList;

    // 本地音乐数据访问
    MusicInfoDAO musicInfoDAO;
    // 歌单数据访问
    MusicListInfoDao musicListInfoDao;
    // 是否正在扫描歌曲
    private boolean isScaning;
    // 当前列表项选择菜单
    PopupImgMenu popupImgMenu;
    // 列表项选择菜单的图标
    Integer iconIds0[] = new Integer[]{
            R.drawable.icon_remove
            ,0
            ,0
    };
    // 列表项选择菜单的标题
    String titleStr0[] = new String[]{
            "删除"
    };

    // 播放配置数据访问
    PlayConfigInfoDao playConfigInfoDao;

    /**
     * Set after super, so this layout id is the value left in rootViewId.
     */
    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_wk_music_scan_local;
    }

    @Override
    protected void initView() {
        super.initView();
        vHeaderBar.setTitle("本地音乐");
        vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
        vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
        vHeaderBar.setOnHeaderBarListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        musicInfoDAO = MusicInfoDAO.getInstance(mContext);
        musicListInfoDao = MusicListInfoDao.getInstance(mContext);

        mAdapter = new AdapterMusic(mContext);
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
        // Loads the records of type 1. A null result leaves the adapter empty and shows the
        // not-imported hint instead of a count.
        mList = musicInfoDAO.findAllByType(1);
        if (mList != null) {
            mAdapter.setMusicList(mList);
            vScanHint.setText("共" + mList.size() + "首歌");
        }else{
            vScanHint.setText("未导入本地歌曲");
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Walks mList one entry per message. With 3 songs, scanIndex 0, 1 and 2 each show a path
        // and repost after 20 ms, and the fourth message, at scanIndex 3, takes the finish branch.
        if (msg.what == SCAN_LOACAL_MUSIC) {
            if (scanIndex < mList.size()) {
                vScanHint.setText(mList.get(scanIndex).getMusicUrl());
                scanIndex++;
                handler.sendEmptyMessageDelayed(SCAN_LOACAL_MUSIC, 20);
            } else {
                // Finish step: show the full list and count, notify other screens with
                // WKMUSICBCR_6, and clear isScaning so the button can start another scan.
                mAdapter.setMusicList(mList);
                vScanHint.setText("共" + mList.size() + "首歌");
                mApp.sendAppBroadcast("WKMUSICBCR_6", (Object[]) null);
                isScaning = false;
            }
        }
    }

    /**
     * Position of the next mList entry for handleMsg to display. handleMsg advances it by one per
     * message.
     */
    public int scanIndex = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == vStartScan) {
            // isScaning stays true until handleMsg reaches the end of mList, so taps during a scan
            // create no second task.
            if (isScaning == false) {
                isScaning = true;
                showProcessBar();
                MusicScanTask task = new MusicScanTask(this);
                task.execute();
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
    public void onReceiveBcrMsg(String tag, Object[] paras) {
        super.onReceiveBcrMsg(tag, paras);
        // Only these three tags are forwarded to the header bar, and only once vHeaderBar has been
        // set.
        if (tag.equals("WKMUSICBCR_2") || tag.equals("WKMUSICBCR_3") || tag.equals("WKMUSICBCR_4")) {
            if (vHeaderBar != null) {
                vHeaderBar.onBroadcast(tag);
            }
        }
    }

    /**
     * 当列表项选择菜单项被点击时调用
     * @param menuId 菜单索引
     * @param position 当前选择项目项
     */
    @Override
    public void OnPopupImgMenuClick(int menuId, int position, Object tag) {
        // Only menu 1, item 0 (delete) is acted on; tag must be the MusicInfo of the tapped row.
        switch (menuId) {
            case 1:
                switch (position) {
                    case 0:
                        // 删除本地音乐
                        MusicInfo musicInfo = (MusicInfo) tag;
                        // The row is deleted by its database id first, then removed from both
                        // in-memory lists. List.remove matches by equals, so the tag must equal
                        // the entry held in each list.
                        musicInfoDAO.delete(musicInfo.get_id());
                        mList.remove(musicInfo);
                        mApp.getMusicList().remove(musicInfo);
                        // The count text and the adapter refresh come after the removal, so both
                        // show the new size.
                        vScanHint.setText("共" + mList.size() + "首歌");
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    // 列表项事件监听
    private OnEventListener mIUniversal = new MusicScanItemListener(this);
}
