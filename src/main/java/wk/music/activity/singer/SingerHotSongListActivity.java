/*
 * Lists one singer's items, passed in through handleObject, in a pull-to-refresh view using the
 * comment list layout and CommentAdapter. A header refresh loads page 1 with mode 100; the first
 * load and each footer load request pageNo with mode 200, both through requestCommentList under
 * HOT_SONG_REQUEST_ID. callBack ends the refresh view's loading state and, on success, hands the
 * JSON to HotSongListParser. Tapping any row opens SingerMainPageActivity for the same singer.
 */
package wk.music.activity.singer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.adapter.CommentAdapter;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.CommentInfo;
import wk.music.bean.SingerInfo;
import wk.music.manager.MusicRequestManager;
import wk.music.view.layout.HeaderBar;

/**
 * @Description: 歌手热门歌曲Activity
 */
public class SingerHotSongListActivity extends wk.music.global.BaseActivity
		implements AdapterView.OnItemClickListener, HeaderBarBase.OnHeaderBarListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(id = R.id.a_comment_list_header)
	private HeaderBar header; // 应用标题头
	@ViewInject(id = R.id.a_comment_list_body)
	PullToRefreshView refreshView; // 可下拉刷新视图
	@ViewInject(id = R.id.a_comment_list_lv)
	private ListView listView; // 内容列表
	@ViewInject(id = R.id.a_comment_list_empty, click = true)
	LinearLayout emptyView; // 无数据空白视图

	CommentAdapter hotSongAdapter; // 数据适配器
	/**
	 * callBack checks only whether this list is empty, to decide on the empty view after an error.
	 */
	List<CommentInfo> songs = new ArrayList<CommentInfo>(); // 歌曲列表数据集合

	private MusicRequestManager singerApi; // 歌手接口管理
	private SingerInfo singer; // 歌手

	/**
	 * Set to 1 by a header refresh, raised by a footer load, and lowered when a next-page load
	 * fails.
	 */
	int pageNo = 1; // 页号
	/**
	 * Copied from reqTag of each matching response: 100 is a first-page refresh, 200 a next-page
	 * load.
	 */
	private int requestMode; // 请求类型
	private long lastId; // 最后项的id

	/**
	 * Used both to send the requests and to match their responses in callBack.
	 */
	private final int HOT_SONG_REQUEST_ID = 0x538; // 热门歌曲请求

	/**
	 * 获取传入的人歌手信息
	 */
	@Override
	public void handleObject(String tag, Object[] objects) {
		super.handleObject(tag, objects);
		if (objects != null && objects.length > 0) {
			if (objects[0] instanceof SingerInfo) { // 返回传参
				singer = (SingerInfo) objects[0];
			}
		}
	}

	/**
	 * 功能描述:设置内容试图布局
	 */
	@Override
	public void setRootView() {
		super.setRootView();
		// The injected fields above use view ids from this layout, so a change here must match
		// them.
		rootViewId = R.layout.a_comment_list;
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
		if (v == emptyView) { // 点击空白视图
			emptyView.setVisibility(View.GONE);
			// Tapping the empty view hides it and asks the refresh view to start a header refresh.
			refreshView.headerRefreshing();
		}
	}

	/**
	 * 功能描述:标题栏初始化
	 */
	protected void initHeader() {
		header.setTitle("全部评论");
		header.setOnHeaderBarListener(this);
		header.setRightBtn(R.drawable.anim_playing_index, "");
		header.setLeftBtn(R.drawable.selector_btn_left, "");
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
	}

	@Override
	protected void initView() {
		super.initView();
		initHeader();
		lastId = 1; // 最后项的id
		refreshView.setOnHeaderRefreshListener(this); // 刷新监听
		refreshView.setOnFooterRefreshListener(this);
		hotSongAdapter = new CommentAdapter(mContext); // 创建适配器
		listView.setAdapter(hotSongAdapter); // 设置适配器
		listView.setOnItemClickListener(this); // 列表点击监听
		singerApi = MusicRequestManager.getInstance(mContext); // 接口管理
	}

	/**
	 * 功能描述:加载数据
	 */
	@Override
	protected void onPageInit() {
		super.onPageInit();
		// singer must already be set through handleObject; 200 is the next-page mode in callBack.
		singerApi.requestCommentList(HOT_SONG_REQUEST_ID, "" + singer.getId(), pageNo, 200, getHttpHelper(), false);
	}

	/**
	 * 功能：刷新完成时执行，获取更新的数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNo = 1;
		// Mode 100 tells callBack to end the header refresh, with true on success and false on
		// error.
		singerApi.requestCommentList(HOT_SONG_REQUEST_ID, "" + singer.getId(), pageNo, 100, getHttpHelper(), false);
	}

	/**
	 * 功能：刷新完成时执行，获取更多更旧的数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number rises before the request; page 4 failing brings pageNo back to 3 in
		// callBack.
		pageNo++;
		singerApi.requestCommentList(HOT_SONG_REQUEST_ID, "" + singer.getId(), pageNo, 200, getHttpHelper(), false);
	}

	/**
	 * 操作完成回调
	 */
	@Override
	public void callBack(int rspType, String rspTypeName, JSONObject jsonObject, int count, String msg, String json,
			int reqKey, Object reqTag) {
		super.callBack(rspType, rspTypeName, jsonObject, count, msg, json, reqKey, reqTag);
		if (reqKey == HOT_SONG_REQUEST_ID) { // 热门歌曲请求
			// reqTag must be the Integer mode given with the request, or this cast fails.
			requestMode = (Integer) reqTag; // 请求模式
		}
		if (rspType == 1) { // 请求出错
			// The empty view is shown for an error only while no songs are listed.
			if (songs.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			}
			if (requestMode == 100) { // 刷新第一页
				refreshView.onHeaderRefreshComplete(false);
			} else if (requestMode == 200) { // 加载下一页
				refreshView.onFooterRefreshComplete();
				if (reqKey == HOT_SONG_REQUEST_ID) { // 热门歌曲请求
					// Undoes the increment from onFooterRefresh so that the next footer load asks
					// for the same page again.
					pageNo--;
				}
			}
		} else if (rspType == 2) { // 操作成功
			if (reqKey == HOT_SONG_REQUEST_ID) { // 热门歌曲请求成功
				if (requestMode == 100) { // 刷新第一页
					refreshView.onHeaderRefreshComplete(true);
				} else if (requestMode == 200) { // 加载下一页
					refreshView.onFooterRefreshComplete();
				}
				// The refresh view's loading state is ended before parsing starts.
				new HotSongListParser(this).execute(json);
			}
		}
	}

	/**
	 * 返回事件处理
	 */
	@Override
	public void onLeftBtnClick() {
		onBackPressed();
	}

	/**
	 * 功能描述:当头部菜单被点击事件
	 * 
	 */
	@Override
	public void onRightBtnClick() {
		goToActivity(MusicPlayerMainActivity.class);
	}

	/**
	 * 功能描述:列表的被点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the page of this screen's singer (SingerMainPageActivity reads a SingerInfo).
		goToActivity(SingerMainPageActivity.class, intentTag, new Object[] { singer });
	}

	/**
	 * 功能描述:事件处理
	 * 
	 * @param what
	 *            事件标识
	 * @param objects
	 *            回调参数
	 */
	@Override
	public void onReceiveBcrMsg(String what, Object[] objects) {
		super.onReceiveBcrMsg(what, objects);
		if (what.equals("WKMUSICBCR_2") || what.equals("WKMUSICBCR_3") || what.equals("WKMUSICBCR_4")) { // 设置播放指示器动画
			header.onBroadcast(what);
		}
	}

}
