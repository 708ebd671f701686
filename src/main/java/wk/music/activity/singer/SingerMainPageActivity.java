/*
 * Shows the detail page of one singer and handles the actions on it. handleObject stores the
 * singer, onPageInit and both refresh pulls call requestSingerDetail, and a successful detail
 * response goes to SingerInfoParseTask. fillViews builds a cover, a hot-songs section, albums, MVs
 * and comments, and stacks them with margin views into bodyLayout. callBack dispatches on request
 * id. Song collect and cancel responses update the local CollectInfo table, praise and singer
 * collect responses update the singer object, and failures restore the bottom bar state that was
 * set before the reply. Song rows report play and popup events through onEvent, and a share is
 * posted to the handler and performed in handleMsg.
 */
package wk.music.activity.singer;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.frame.utils.DateUtil;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.dlg.DialogHelper;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.adapter.CommentAdapter;
import wk.music.adapter.AdapterMusic;
import wk.music.activity.WebActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.CollectInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.SingerInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.logic.MainLogic;
import wk.music.logic.PlayerLogic;
import wk.music.manager.MusicRequestManager;
import wk.music.global.ApiUrls;
import wk.music.global.App;
import wk.music.global.BaseActivity;
import wk.music.global.ShareHelper;
import wk.music.view.item.AlbumsItem;
import wk.music.view.item.ItemSingerBottom;
import wk.music.view.item.ItemSingerCover;
import wk.music.view.item.SectionItem;
import wk.music.view.item.VideoListItem;
import wk.music.view.layout.HeaderBar;

/**
 * Detail page for the singer handed over in handleObject. Nothing is requested while singer is null,
 * and fillViews rebuilds every section from it after each detail load.
 */
public class SingerMainPageActivity extends BaseActivity implements AdapterView.OnItemClickListener, PopupImgMenu.OnMenuClickListener, OnEventListener, HeaderBarBase.OnHeaderBarListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    //取出歌手详细资料
    MusicRequestManager singerRequester;
    /**
     * callBack dispatches on request id, so these ids and the ones at the end of the class must
     * stay distinct.
     */
    private final int loadSingerRequestId = 1245;
    private final int praiseRequestId = 1246;
    SingerInfo singer;

    /**
     * fillViews creates these section views and adapters anew each time, so the fields always
     * point to the latest set.
     */
    private ItemSingerCover coverItem;
    private SectionItem songsItem;
    private AlbumsItem albumsItem;
    private VideoListItem mvItem;
    private SectionItem commentsItem;
    private AdapterMusic songAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Both are fetched on first use in playMusic. collectDao is also set in initView and again
     * lazily in showCollectPopup.
     */
    private PlayConfigInfoDao playConfigInfoDao;
    private CollectInfoDAO collectDao;
    private PopupImgMenu popupMenu;
    /**
     * Obtained on first use in playMusic.
     */
    private PlayerLogic audioPlayer;
    @ViewInject(id = R.id.a_singer_main_page_header)
    private HeaderBar header;
    //主要内容布局
    @ViewInject(id = R.id.a_singer_main_page_body)
    private PullToRefreshView body;
    //内容列表
    @ViewInject(id = R.id.a_music_item_singer_body_list)
    private LinearLayout bodyLayout;
    /**
     * Holds the praise and collect buttons. praiseSinger and toggleCollect change its state before
     * the server answers, and callBack restores it when a request fails.
     */
    @ViewInject(id = R.id.a_music_item_singer_bottom)
    ItemSingerBottom bottomBar;

    @Override
    public void onEvent(int type, Object[] objects) {
        // The song rows send 1 (play) and 2 (popup), each with {position, song}.
        if (type == 1) {
            //播放歌曲
            playMusic(objects);
        } else if (type == 2) {
            //显示弹出菜单
            showCollectPopup(objects);
        }
    }

    @Override
    public void onReceiveBcrMsg(String type, Object[] objects) {
        super.onReceiveBcrMsg(type, objects);
        // Same filter as the singer list page: only these three broadcast types go to the header,
        // and all others stop at the base class.
        if (type.equals("WKMUSICBCR_2") || type.equals("WKMUSICBCR_3") || type.equals("WKMUSICBCR_4")) {
            header.onBroadcast(type);
        }
    }

    /**
     * Position 0 replaces the whole play queue with the singer's hot songs and plays from the
     * first. A positive position is used directly as an index into singer's music list, so
     * position 3 plays getMusicList().get(3), moves it to the top of the existing queue and plays
     * it. The player screen opens in every case, including position 0 with an empty list.
     */
    private void playMusic(Object[] objects) {
        //播放歌手热门单曲
        int position = (Integer) objects[0];
        if (position == 0 && singer.getMusicList().size() > 0) {
            // The shared queue in mApp is emptied first, so songs that were queued before are
            // dropped.
            mApp.getMusicList().clear();
            //将音乐列表统一添加到播放列表中
            for (int i = 0; i < singer.getMusicList().size(); i++) {
                MusicInfo info = singer.getMusicList().get(i);
                if (info != null) {
                    info.setMusicType(MusicInfo.TYPE_CUR_NETWORK);
                    mApp.getMusicList().add(info);
                    //播放模式重置为顺序播放
                    mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
                }
            }
            //准备开始播放
            if (mApp.getMusicList().size() > 0) {
                // The current song is the first queued entry. Because null entries were skipped,
                // it can differ from getMusicList().get(0).
                mApp.currentMusic = mApp.getMusicList().get(0);
                //设置播放列表索引
                if (playConfigInfoDao == null) {
                    playConfigInfoDao = PlayConfigInfoDao.getInstance(mContext);
                }
                // The index must be set before updateData so the stored config has entry 0 as current.
                mApp.playConfig.setPlayingIndex(0);
                playConfigInfoDao.updateData();
                if (audioPlayer == null) {
                    audioPlayer = PlayerLogic.getInstance(mContext);
                }
                // The cache file is named by song id under AppPaths.musicCacheDir; id 42 gives
                // musicCacheDir + "/42".
                audioPlayer.playMusic(mApp.getCurrentMusic().getId(), mApp.getCurrentMusic().getMusicUrl(), AppPaths.musicCacheDir + "/" + mApp.getCurrentMusic().getId(), 0);
                //更新播放队列
                MusicInfoDAO.getInstance(mContext).insert(1, mApp.getMusicList());
            }
        } else if (position > 0) {
            //点击了单个单曲
            MusicInfo info = singer.getMusicList().get(position);
            if (info != null) {
                info.setMusicType(MusicInfo.TYPE_CUR_NETWORK);
                //播放单个
                //如果列表中存在这首歌，删除
                for (int i = 0; i < mApp.getMusicList().size(); i++) {
                    // Every copy with the same id is removed, and i steps back after each removal
                    // so that a following copy is still checked. For example, queue ids [5,7,7]
                    // with id 7: removal at 1 leaves [5,7], i returns to 1, and the second 7 is
                    // removed too.
                    if (info.getId() == mApp.getMusicList().get(i).getId()) {
                        mApp.getMusicList().remove(i);
                        i--;
                    }
                }
                //将点击的这首歌置顶
                mApp.getMusicList().add(0, info);
                //设置当前播放的歌曲
                mApp.currentMusic = info;
                //播放模式重置为顺序播放
                mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);
                if (playConfigInfoDao == null) {
                    playConfigInfoDao = PlayConfigInfoDao.getInstance(mContext);
                }
                playConfigInfoDao.updateData();
                if (audioPlayer == null) {
                    audioPlayer = PlayerLogic.getInstance(mContext);
                }
                audioPlayer.playMusic(mApp.getCurrentMusic().getId(), mApp.getCurrentMusic().getMusicUrl(), AppPaths.musicCacheDir + "/" + mApp.getCurrentMusic().getId(), 0);
                // Only the clicked song is stored here, whereas the play-all branch stores the
                // whole queue.
                MusicInfoDAO.getInstance(mContext).insert(info);
            }
        }
        goToActivity(MusicPlayerMainActivity.class);
    }

    /**
     * objects[1] is the song from the row event. The collected state is looked up for the current
     * user's account, so getUserVo() must be non-null here.
     */
    private void showCollectPopup(Object[] objects) {
        //收藏歌曲
        MusicInfo song = (MusicInfo) objects[1];
        //查询数据库中此歌曲是否已收藏
        if (collectDao == null) {
            collectDao = CollectInfoDAO.getInstance(mContext);
        }
        // Type 1 marks a song record and type 2 a singer record, matching the insert and delete
        // calls in callBack.
        CollectInfo collect = collectDao.getCollectInfo(mApp.getUserVo().getAccount(), "" + song.getMusicId(), CollectInfo.TYPE_MUSIC);
        // Built once and reused. This activity receives its clicks in OnPopupImgMenuClick.
        if (popupMenu == null) {
            popupMenu = new PopupImgMenu(mContext);
            popupMenu.setOnMenuClickListener(this);
        }
        // Popup 0 offers collecting and popup 1 offers cancelling. OnPopupImgMenuClick relies on
        // these ids and on share being position 0.
        if (collect == null) {
            popupMenu.showMenu(0, header, collectIcons, collectLabels, song);
        } else {
            popupMenu.showMenu(1, header, cancelCollectIcons, cancelCollectLabels, song);
        }
    }

    @Override
    public void handleObject(String tag, Object[] objects) {
        super.handleObject(tag, objects);
        // A null array leaves singer unchanged. Otherwise the first object is cast to SingerInfo,
        // so it must be one.
        if (objects != null) {
            singer = (SingerInfo) objects[0];
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // The bundle key must match the one used by shareSinger and OnPopupImgMenuClick.
        if (msg.what == shareMessageWhat) {
            // The payload is a SingerInfo when it comes from shareSinger and a MusicInfo when it
            // comes from the song popup. Both go to ShareHelper as they are.
            Object info = msg.getData().getSerializable("MSG_DO_SHARE");
            ShareHelper.getInstance(this, mContext).share(this, header, info);
        }
    }

    @Override
    public void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_singer_main_page;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Called from initView after super.initView, where header is first used.
     */
    protected void initListener() {
        header.setTitle("歌手主页");
        header.setOnHeaderBarListener(this);

        header.setRightBtn(R.drawable.anim_playing_index, "");
        header.setLeftBtn(R.drawable.selector_btn_left, "");
    }

    @Override
    protected void initView() {
        super.initView();
        initListener();
        //设置刷新监听
        body.setOnHeaderRefreshListener(this);
        body.setOnFooterRefreshListener(this);
        body.setRefreshEnabled(true, false);

        singerRequester = MusicRequestManager.getInstance(mContext);
        // Fetched here as well, so callBack can insert and delete collect records even when no
        // popup was ever shown.
        collectDao = CollectInfoDAO.getInstance(mContext);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestSingerDetail();
    }

    private void requestSingerDetail() {
        if (singer != null) {
            // The id is sent as a string. The request id routes the response to the
            // loadSingerRequestId branch of callBack.
            singerRequester.getSingerDetail(loadSingerRequestId, "" + singer.getId(), getHttpHelper(), false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        requestSingerDetail();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull reloads the whole detail; there is no next page to fetch.
        requestSingerDetail();
    }

    @Override
    public void callBack(int resType, String resContent, JSONObject resJsonObject, int resCode, String resMsg, String resData, int reqId, Object reqObject) {
        super.callBack(resType, resContent, resJsonObject, resCode, resMsg, resData, reqId, reqObject);
        if (resType == 1) {//失败
            // Every failure ends the header refresh as failed, whatever the request id.
            body.onHeaderRefreshComplete(false);
            if (reqId == praiseRequestId) {
                // Restores the count shown before praiseSinger added one. For example, with 10
                // praises the button showed 11 and now shows 10 again.
                bottomBar.getBtnPraise().setText("点赞" + singer.getPraiseCount());
            } else if (reqId == collectSingerRequestId) {
                // Reverts the collected state that toggleCollect set before sending.
                bottomBar.setHasCollect(false);
            } else if (reqId == cancelCollectSingerRequestId) {
                // A failed cancel puts the collected state back.
                bottomBar.setHasCollect(true);
            }
        } else if (resType == 2) {//成功
            if (reqId == loadSingerRequestId) {
                body.onHeaderRefreshComplete(true);
                //显示刷新成功
                //异步取出服务器数据
                new SingerInfoParseTask(this).execute(resData);
            } else if (reqId == collectSongRequestId) {
                UiUtils.showToast(mContext, "收藏成功");
                // The request object is the song that OnPopupImgMenuClick passed to addCollect, so
                // the record is built from it and not from singer.
                MusicInfo song = (MusicInfo) reqObject;
                CollectInfo collect = new CollectInfo();
                //加入数据库
                collect.setBelongUserId(mApp.getUserVo().getAccount());
                collect.setCollect_id(song.getMusicId());
                collect.setDate(DateUtil.getCurrentDataStr());
                collect.setType(CollectInfo.TYPE_MUSIC);
                collectDao.insert(collect);
            } else if (reqId == cancelCollectSongRequestId) {
                UiUtils.showToast(mContext, "已取消收藏");
                MusicInfo song = (MusicInfo) reqObject;
                //删除收藏记录
                collectDao.delCollectInfo(mApp.getUserVo().getAccount(), "" + song.getMusicId(), CollectInfo.TYPE_MUSIC);
            }else if (reqId == praiseRequestId) {
                // Only the model changes here, because praiseSinger already updated the button
                // text to the new count.
                singer.setPraiseCount(singer.getPraiseCount()+1);
                singer.setCheckPraise(1);
            } else if (reqId == collectSingerRequestId) {
                singer.setCheckCollect(1);
                UiUtils.showToast(mContext, "收藏成功");
                // This local variable shadows the field. The line above updates the field, while
                // the record below uses the SingerInfo that toggleCollect passed as the request
                // object.
                SingerInfo singer = (SingerInfo) reqObject;
                CollectInfo collect = new CollectInfo();
                //加入数据库
                collect.setBelongUserId(mApp.getUserVo().getAccount());
                collect.setCollect_id(singer.getId());
                collect.setDate(DateUtil.getCurrentDataStr());
                collect.setType(2);
                collectDao.insert(collect);
            } else if (reqId == cancelCollectSingerRequestId) {
                singer.setCheckCollect(0);
                UiUtils.showToast(mContext, "已取消收藏");
                SingerInfo singer = (SingerInfo) reqObject;
                //删除收藏记录
                collectDao.delCollectInfo(mApp.getUserVo().getAccount(), "" + singer.getId(), 2);
            }
        }
    }

    //根据子项计算列表高度
    public void setListViewHeight(ListView list) {
        // Each row is built by the adapter and measured without constraints. The heights are
        // summed and count − 1 divider heights are added. For example, three rows of 100 px with 2
        // px dividers give 304. A null adapter leaves the layout unchanged.
        ListAdapter adapter = list.getAdapter();
        int totalHeight = 0;
        if (adapter != null) {
            for (int i = 0, len = adapter.getCount(); i < len; i++) {
                View listViewItem = adapter.getView(i, null, list);
                listViewItem.measure(0, 0);
                totalHeight += listViewItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1));
            list.setLayoutParams(params);
        }
    }

    /**
     * Needs singer to be set and must run on the UI thread, because it builds views. Each call
     * creates new section views, and removeAllViews below drops the previous ones.
     */
    public void fillViews() {
        header.setTitle(singer.getRealName());

        //封面Item填充
        coverItem = new ItemSingerCover(this);
        coverItem.setData(singer);
        coverItem.getInfoLayout().setOnClickListener(new InfoClickListener(this));
        //歌曲Item填充
        songAdapter = new AdapterMusic(this);
        songAdapter.setUniversalListener(this);
        songsItem = new SectionItem(this);
        songsItem.getListView().setAdapter(songAdapter);
        songsItem.setTitle("热门单曲(" + singer.getMusicCount() + ")");
        songsItem.setSubTitle("更多");
        songsItem.setOnRightBtnClickListener(new SongMoreClickListener(this));
        //歌手名字
        if (singer.getMusicList() != null) {
            String singername = singer.getRealName();
            for (MusicInfo info : singer.getMusicList()) {
                info.setSingerName(singername);
            }
        }
        songAdapter.setMusicList(singer.getMusicList());
        songAdapter.notifyDataSetChanged();

        //歌手专辑Item
        albumsItem = new AlbumsItem(this);
        albumsItem.setSingerInfo(singer);
        albumsItem.setTitle("最新专辑(" + singer.getAlbumsCount() + ")");

        //歌手MV Item
        mvItem = new VideoListItem(this);
        mvItem.setList(singer.getVideoList());
        mvItem.setTitle("最新MV(" + singer.getVideoCount() + ")");
        mvItem.setButtonOnClickListener(new VideoMoreClickListener(this));

        //评论Item
        commentAdapter = new CommentAdapter(this);
        commentsItem = new SectionItem(this);
        commentsItem.getListView().setAdapter(commentAdapter);
        commentsItem.setTitle("最新评论(" + singer.getCommentCount() + ")");
        commentsItem.setSubTitle("更多");
        commentsItem.getListView().setDivider(null);
        commentAdapter.setList(singer.getCommentList());
        commentAdapter.notifyDataSetChanged();
        commentsItem.setOnRightBtnClickListener(new CommentMoreClickListener(this));

        //底部按钮
        bottomBar.setData(singer);
        bottomBar.setOnSingerBottomBtnClickListener(new SingerBottomClickListener(this));

        // Clearing first stops repeated loads from stacking duplicate sections. The order is
        // cover, songs, albums, MVs and comments, with a margin view between each.
        bodyLayout.removeAllViews();
        bodyLayout.addView(coverItem);
        bodyLayout.addView(newMarginView());
        bodyLayout.addView(songsItem);
        bodyLayout.addView(newMarginView());
        bodyLayout.addView(albumsItem);
        bodyLayout.addView(newMarginView());
        bodyLayout.addView(mvItem);
        bodyLayout.addView(newMarginView());
        bodyLayout.addView(commentsItem);

        // Heights are set only after both adapters hold their data, because setListViewHeight
        // measures whatever rows the adapter returns at that moment.
        setListViewHeight(songsItem.getListView());
        setListViewHeight(commentsItem.getListView());
    }

    //分享歌手
    final void shareSinger() {
        // The whole singer is put under the MSG_DO_SHARE key with shareMessageWhat, and handleMsg
        // picks it up after 200 ms.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSG_DO_SHARE", singer);
        msg.setData(bundle);
        msg.what = shareMessageWhat;
        // Sharing goes through the handler and handleMsg rather than running here.
        handler.sendMessageDelayed(msg, 200);
    }

    //打开歌手主页
    final void openSingerPage() {
        if (singer != null) {
            // Singer id and account are each passed through App.encode and then into
            // mApp.buildUrl. The result is appended to SINGER_PAGE_URL and opened in WebActivity
            // as TYPE_LINK. A logged-in user is required.
            String id = App.encode("" + singer.getId());
            String user = App.encode(mApp.getUserVo().getAccount());
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("singerId", "" + id);
            maps.put("account", "" + user);
            goToActivity(WebActivity.class, intentTag, new Object[]{WebActivity.TYPE_LINK, ApiUrls.SINGER_PAGE_URL + mApp.buildUrl(maps)});
        }
    }

    //点赞
    final void praiseSinger() {
        // Runs only with a logged-in user. The button text and praised state change at once.
        // callBack then raises singer's count on success or restores the old text on failure. For
        // example, 10 praises show as 11 right away.
        if (mApp.getUserVo() != null) {
            singerRequester.praise(praiseRequestId, "" + singer.getId(), "1", mApp.getUserVo().getAccount(), getHttpHelper(),true);
            bottomBar.getBtnPraise().setText("点赞" + (singer.getPraiseCount()+1));
            bottomBar.setHasPraise(true);
        }
    }

    //收藏/取消收藏
    final void toggleCollect() {
        // Cancelling asks for confirmation first. Collecting is sent at once and marked collected
        // straight away, and callBack reverts it on failure.
        if (singer.isCheckCollect()) {
            DialogHelper.showAlertDialog(this, "确认", "是否取消收藏？", "确定", new UnCollectConfirmListener(this), "取消",null);
        } else {
            // Type 2 marks a singer record. singer is passed as the request object that the
            // success branch of callBack reads back.
            MainLogic.getInstance(mContext).addCollect(collectSingerRequestId, singer.getId(), 2, singer, getHttpHelper(),true);
            bottomBar.setHasCollect(true);
        }
    }

    //点击了Item某条数据
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



    }

    /**
     * 返回事件
     */
    @Override
    public void onLeftBtnClick() {
        onBackPressed();
    }

    /**
     * 右上角点击
     */
    @Override
    public void onRightBtnClick() {
        goToActivity(MusicPlayerMainActivity.class);
    }

    private Integer[] collectIcons = new Integer[]{R.drawable.icon_share, R.drawable.icon_collect};
    private String[] collectLabels = new String[]{"分享", "收藏"};
    /**
     * Both popups use the same two icons; only the second label differs.
     */
    private Integer[] cancelCollectIcons = new Integer[]{R.drawable.icon_share, R.drawable.icon_collect};
    private String[] cancelCollectLabels = new String[]{"分享", "取消收藏"};
    private final int collectSongRequestId = 1212;
    private final int cancelCollectSongRequestId = 1213;
    private final int collectSingerRequestId = 1214;
    final int cancelCollectSingerRequestId = 1215;
    private final int shareMessageWhat = 222;

    @Override
    public void OnPopupImgMenuClick(int popupId, int position, Object data) {
        // The menu closes before acting. popupId says which menu was shown: 0 for a song not yet
        // collected, 1 for one already collected.
        popupMenu.dismiss();
        if (popupId == 0) {//收藏popup
            MusicInfo song = (MusicInfo) data;
            if (position == 0) {//分享
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("MSG_DO_SHARE", song);
                msg.setData(bundle);
                msg.what = shareMessageWhat;
                // The song share is posted after 500 ms, and handleMsg passes it to ShareHelper.
                handler.sendMessageDelayed(msg, 500);
            } else if (position == 1) {
                //收藏
                MainLogic.getInstance(mContext).addCollect(collectSongRequestId, song.getMusicId(), 1, song, getHttpHelper(),true);
            }
        } else if (popupId == 1) {
            // Same share path as popup 0. Position 1 sends delCollect with the song as the request
            // object, which the cancel branch of callBack reads.
            MusicInfo song = (MusicInfo) data;
            if (position == 0) {//分享
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("MSG_DO_SHARE", song);
                msg.setData(bundle);
                msg.what = shareMessageWhat;
                handler.sendMessageDelayed(msg, 500);
            } else if (position == 1) {
                //取消收藏
                MainLogic.getInstance(mContext).delCollect(cancelCollectSongRequestId, song.getMusicId(), song, getHttpHelper(),true);
            }
        }
    }

    private View newMarginView() {
        // Returns a white strip that spans the full width and is new_20px high. Each gap needs a
        // new view, because an Android view can have only one parent.
        View marginView = new View(this);
        marginView.setBackgroundColor(getResources().getColor(R.color.white));
        int width = ActionBar.LayoutParams.MATCH_PARENT;
        int height = getResources().getDimensionPixelOffset(R.dimen.new_20px);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(width, height);
        marginView.setLayoutParams(params);
        return marginView;
    }

    private View newDividerView() {
        // A grey line that spans the full width and is 2 px high.
        View marginView = new View(this);
        marginView.setBackgroundColor(getResources().getColor(R.color.new_bg_grey));
        int width = ActionBar.LayoutParams.MATCH_PARENT;
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(width, 2);
        marginView.setLayoutParams(params);
        return marginView;
    }
}
