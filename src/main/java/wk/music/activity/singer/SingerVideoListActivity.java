/*
 * Lists a singer's videos in a grid and opens VideoPlayerActivity with the URL of a tapped video.
 * handleObject stores the singer, initView sizes the grid columns, initData sets the adapter and
 * request manager, and onPageInit asks for the first page. Pull-down sends page 1 with mode 100,
 * and pull-up moves to the next page with mode 200. callBack reads the mode back from reqObject,
 * finishes the matching refresh animation and passes the reply data to VideoListParseTask. Whether
 * videoList is empty decides whether a failure shows the retry view.
 */
package wk.music.activity.singer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.VideoListAdapter;
import wk.music.bean.SingerInfo;
import wk.music.bean.VideoInfo;
import wk.music.global.App;
import wk.music.global.BaseActivity;
import wk.music.manager.MusicRequestManager;
import wk.music.view.layout.HeaderBar;
import wk.video.player.VideoPlayerActivity;

/**
 * 描述：歌手视频列表
 */
public class SingerVideoListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, HeaderBarBase.OnHeaderBarListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /** request type */
    private final int videoListRequestId = 1346;
    /** refresh mode [ 100:下拉 ，200: 上拉 ] */
    private int refreshMode;
    private long defaultId;
    /**
     * Page sent with each request. Pull-down resets it, pull-up adds one, and a failed mode-200
     * request takes one away.
     */
    int pageIndex = 1;
    VideoListAdapter videoAdapter;

    @ViewInject(id = R.id.a_singer_video_list_header)
    private HeaderBar headerBar;
    @ViewInject(id = R.id.a_singer_video_list_body)
    PullToRefreshView refreshView;
    @ViewInject(id = R.id.a_singer_video_list_gv)
    private GridView gridView;
    @ViewInject(id = R.id.a_singer_video_list_empty, click = true)
    LinearLayout emptyView;

    private SingerInfo singer;
    private MusicRequestManager videoRequestManager;

    /**
     * Starts empty. callBack uses its emptiness on failure, and onItemClick indexes it by grid
     * position.
     */
    List<VideoInfo> videoList = new ArrayList<VideoInfo>();

    @Override
    public void handleObject(String tag, Object[] params) {
        super.handleObject(tag, params);
        // A missing or wrong-typed first param leaves singer unset. The request methods read
        // singer.getId(), so a SingerInfo must arrive before onPageInit.
        if (params != null && params.length > 0) {
            if (params[0] instanceof SingerInfo) {
                singer = (SingerInfo) params[0];
            }
        }
    }

    @Override
    public void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_singer_video_list;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == emptyView) {
            // Hides the retry view and starts a pull-down refresh on the refresh view.
            emptyView.setVisibility(View.GONE);
            refreshView.headerRefreshing();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        headerBar.setTitle("视频");
        headerBar.setOnHeaderBarListener(this);
        headerBar.setRightBtn(R.drawable.anim_playing_index, "");
        headerBar.setLeftBtn(R.drawable.selector_btn_left, "");

        gridView.setOnItemClickListener(this);
        emptyView.setOnClickListener(this);

        // 设置每个子View的宽度(item的宽度)
        int h = getResources().getDimensionPixelSize(R.dimen.new_80px);
        // Each column is half of the screen width left after subtracting new_80px. Example: a 1080
        // px screen with an 80 px dimension gives (1080 - 80) / 2 = 500 px.
        int w = (App.getGridConfig().getScreenWidth() - h) / 2;
        gridView.setColumnWidth(w);
    }

    @Override
    protected void initData() {
        super.initData();
        defaultId = 1;
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        videoAdapter = new VideoListAdapter(mContext);
        gridView.setAdapter(videoAdapter);
        gridView.setOnItemClickListener(this);

        videoRequestManager = MusicRequestManager.getInstance(mContext);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();

        // The first load is sent with mode 200, so callBack treats it as a pull-up. On a
        // connection failure pageIndex goes from 1 to 0, and the next pull-up asks for page 1.
        videoRequestManager.getSingerVideoList(videoListRequestId, singer.getId()
                + "", pageIndex, 200, getHttpHelper(), false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page advances before the request. A network failure steps it back in callBack.
        pageIndex++;
        videoRequestManager.getSingerVideoList(videoListRequestId, singer.getId()
                + "", pageIndex, 200, getHttpHelper(), false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always asks for page 1 again with mode 100.
        pageIndex = 1;
        videoRequestManager.getSingerVideoList(videoListRequestId, singer.getId()
                + "", pageIndex, 100, getHttpHelper(), false);
    }

    @Override
    public void callBack(int resType, String resContent,
            JSONObject resJsonObject, int resCode, String resMsg,
            String resData, int requestCode, Object reqObject) {
        super.callBack(resType, resContent, resJsonObject, resCode, resMsg, resData, requestCode,
                reqObject);

        if (requestCode == videoListRequestId) {
            // Only video-list requests carry the refresh mode in reqObject.
            refreshMode = (Integer) reqObject;
        }

        if (resType == 1) {
            // 连接网络失败
            if (videoList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (refreshMode == 100) {
                refreshView.onHeaderRefreshComplete(false);
            } else if (refreshMode == 200) {
                refreshView.onFooterRefreshComplete();
                if (requestCode == videoListRequestId) {
                    pageIndex--;
                }
            }
            if (requestCode == videoListRequestId && videoList.isEmpty()) {
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (resType == 2) {
            if (requestCode == videoListRequestId) {
                if (refreshMode == 100) {
                    refreshView.onHeaderRefreshComplete(true);
                } else if (refreshMode == 200) {
                    refreshView.onFooterRefreshComplete();
                }
                // The grid is made visible before parsing, which undoes any earlier GONE set on
                // failure.
                gridView.setVisibility(View.VISIBLE);

                new VideoListParseTask(this).execute(resData);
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The position indexes the grid's list (videoList). A null list ignores the tap.
        if (videoList != null) {
            // Uses the tapped position as an index into videoList and sends only that video's URL
            // to the player.
            String videoUrl = videoList.get(position).getVideoUrl();
            Object[] params = new Object[] { videoUrl };
            // The new page is started from the current activity, with this screen's intentTag and
            // the URL as its only param.
            mApp.startPage(mApp.getCurrentActivity(), VideoPlayerActivity.class, intentTag,
                    params);
        }
    }

    @Override
    public void onReceiveBcrMsg(String actionId, Object[] params) {
        super.onReceiveBcrMsg(actionId, params);
        // The player broadcasts WKMUSICBCR_2 to _4 are header-bar events and are forwarded to it.
        if (actionId.equals("WKMUSICBCR_2") || actionId.equals("WKMUSICBCR_3")
                || actionId.equals("WKMUSICBCR_4"))
            headerBar.onBroadcast(actionId);
    }
}
