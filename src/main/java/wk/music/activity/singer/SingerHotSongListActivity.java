package wk.music.activity.singer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.module.ui.BindView;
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

	@BindView(id = R.id.a_comment_list_header)
	private HeaderBar header; // 应用标题头
	@BindView(id = R.id.a_comment_list_body)
	PullToRefreshView refreshView; // 可下拉刷新视图
	@BindView(id = R.id.a_comment_list_lv)
	private ListView listView; // 内容列表
	@BindView(id = R.id.a_comment_list_empty, click = true)
	LinearLayout emptyView; // 无数据空白视图

	CommentAdapter hotSongAdapter; // 数据适配器
	List<CommentInfo> songs = new ArrayList<CommentInfo>(); // 歌曲列表数据集合

	private MusicRequestManager singerApi; // 歌手接口管理
	private SingerInfo singer; // 歌手

	int pageNo = 1; // 页号
	private int requestMode; // 请求类型
	private long lastId; // 最后项的id

	/**
	 * Used both to send the requests and to match their responses in onResponse.
	 */
	private final int HOT_SONG_REQUEST_ID = 0x538; // 热门歌曲请求

	/**
	 * 获取传入的人歌手信息
	 */
	@Override
	public void onTagEvent(String tag, Object... objects) {
		super.onTagEvent(tag, objects);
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
	public void setContentLayout() {
		super.setContentLayout();
		// Reuses the comment list layout, so all bound ids are the a_comment_list ones.
		layoutId = R.layout.a_comment_list;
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
			refreshView.startRefresh();
		}
	}

	/**
	 * 功能描述:标题栏初始化
	 */
	@Override
	protected void initHeader() {
		super.initHeader();
		header.setTitle("全部评论");
		header.setOnHeaderBarListener(this);
		header.setRightButton(R.drawable.anim_playing_index, "");
		header.setLeftButton(R.drawable.selector_btn_left, "");
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
	}

	@Override
	protected void initView() {
		super.initView();
		lastId = 1; // 最后项的id
		refreshView.setOnHeaderRefreshListener(this); // 刷新监听
		refreshView.setOnFooterRefreshListener(this);
		hotSongAdapter = new CommentAdapter(context); // 创建适配器
		listView.setAdapter(hotSongAdapter); // 设置适配器
		listView.setOnItemClickListener(this); // 列表点击监听
		singerApi = MusicRequestManager.getInstance(context); // 接口管理
	}

	/**
	 * 功能描述:加载数据
	 */
	@Override
	protected void loadData() {
		super.loadData();
		// singer must already be set through onTagEvent; 200 is the next-page mode in onResponse.
		singerApi.requestCommentList(HOT_SONG_REQUEST_ID, "" + singer.getId(), pageNo, 200, getRequestCallback(), false);
	}

	/**
	 * 功能：刷新完成时执行，获取更多更旧的数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// pageNo goes up before the request and a failed load takes it back, e.g. page 4 fails and
		// pageNo returns to 3.
		pageNo++;
		singerApi.requestCommentList(HOT_SONG_REQUEST_ID, "" + singer.getId(), pageNo, 200, getRequestCallback(), false);
	}

	/**
	 * 功能：刷新完成时执行，获取更新的数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageNo = 1;
		// Resets to page 1 with mode 100, the first-page refresh.
		singerApi.requestCommentList(HOT_SONG_REQUEST_ID, "" + singer.getId(), pageNo, 100, getRequestCallback(), false);
	}

	/**
	 * 操作完成回调
	 */
	@Override
	public void onResponse(int rspType, String rspTypeName, JSONObject jsonObject, int count, String msg, String json,
			int reqKey, Object reqTag) {
		super.onResponse(rspType, rspTypeName, jsonObject, count, msg, json, reqKey, reqTag);
		if (reqKey == HOT_SONG_REQUEST_ID) { // 热门歌曲请求
			// reqTag must be an Integer here; other keys keep the previous mode.
			requestMode = (Integer) reqTag; // 请求模式
		}
		if (rspType == 1) { // 请求出错
			// The empty view is shown for any error, even when songs are already listed.
			emptyView.setVisibility(View.VISIBLE);
			if (requestMode == 100) { // 刷新第一页
				refreshView.finishRefresh(false);
			} else if (requestMode == 200) { // 加载下一页
				refreshView.finishLoadMore();
				if (reqKey == HOT_SONG_REQUEST_ID) { // 热门歌曲请求
					pageNo--;
				}
			}
		} else if (rspType == 2) { // 操作成功
			if (reqKey == HOT_SONG_REQUEST_ID) { // 热门歌曲请求成功
				if (requestMode == 100) { // 刷新第一页
					refreshView.finishRefresh(true);
				} else if (requestMode == 200) { // 加载下一页
					refreshView.finishLoadMore();
				}
				// The body goes to the parser only after the refresh or load-more state has been
				// finished.
				HotSongListParser resolve = new HotSongListParser(this);
				resolve.execute(json);
			}
		}
	}

	/**
	 * 返回事件处理
	 */
	@Override
	public void onHeaderLeftClick() {
		onBackPressed();
	}

	/**
	 * 功能描述:当头部菜单被点击事件
	 * 
	 */
	@Override
	public void onHeaderRightClick() {
		openActivity(MusicPlayerMainActivity.class);
	}

	/**
	 * 功能描述:列表的被点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Class<SingerMainPageActivity> messageClass = SingerMainPageActivity.class;
		// Passes the CommentInfo at position to SingerMainPageActivity, so position must be valid
		// in songs.
		Object[] tagParams = new Object[] { songs.get(position) };
		openActivityWithParams(messageClass, transition, tagParams);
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
	public void onEvent(int what, Object[] objects) {
		super.onEvent(what, objects);
		if (what == 107 || what == 108 || what == 109) { // 设置播放指示器动画
			header.setPlayingIndicator(what, objects);
		}
	}

}
