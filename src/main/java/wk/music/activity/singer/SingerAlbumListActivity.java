package wk.music.activity.singer;

import android.graphics.drawable.ColorDrawable;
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
import wk.music.activity.AlbumDetailActivity;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.AlbumAdapter;
import wk.music.bean.AlbumInfo;
import wk.music.bean.SingerInfo;
import wk.music.manager.MusicRequestManager;
import wk.music.view.layout.HeaderBar;

/**
 * @Description: 歌手专辑列表Activity
 */
public class SingerAlbumListActivity extends wk.music.global.BaseActivity
		implements AdapterView.OnItemClickListener, HeaderBarBase.OnHeaderBarListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(id = R.id.a_album_list_header)
	private HeaderBar header; // 应用标题头

	@ViewInject(id = R.id.a_album_list_body)
	PullToRefreshView refreshView; // 可下拉刷新视图

	@ViewInject(id = R.id.a_album_list_lv)
	private ListView listView; // 内容列表

	@ViewInject(id = R.id.a_album_list_empty, click = true)
	LinearLayout emptyView; // 无数据空白视图

	AlbumAdapter albumAdapter; // 数据适配器
	List<AlbumInfo> albums = new ArrayList<AlbumInfo>(); // 专辑列表数据集合

	private MusicRequestManager singerApi; // 歌手接口管理
	private SingerInfo singer; // 歌手

	/**
	 * Starts at 1; the header refresh resets it to 1 and the footer refresh advances it.
	 */
	int pageNo = 1; // 页号
	private int requestMode; // 请求类型
	private long lastId; // 最后项的id

	/**
	 * Lets callBack tell album list responses from any others.
	 */
	private final int ALBUM_REQUEST_ID = 0x539; // 专辑列表请求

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
		rootViewId = R.layout.a_album_list;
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
			refreshView.headerRefreshing();
		}
	}

	/**
	 * 功能描述:标题栏初始化
	 */
	protected void initHeader() {
		header.setTitle("最新专辑");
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
		albumAdapter = new AlbumAdapter(mContext); // 创建适配器
		listView.setAdapter(albumAdapter); // 设置适配器
		listView.setOnItemClickListener(this); // 列表点击监听
		// 创建和设置分割线
		int height = getResources().getDimensionPixelSize(R.dimen.new_20px);
		listView.setSelector(android.R.color.transparent);
		ColorDrawable background = new ColorDrawable(
				mContext.getResources().getColor(R.color.new_bg_listview));
		listView.setDivider(background);
		listView.setDividerHeight(height);
		singerApi = MusicRequestManager.getInstance(mContext); // 接口管理
	}

	/**
	 * 功能描述:加载数据
	 */
	@Override
	protected void onPageInit() {
		super.onPageInit();
		// 200 is the value callBack treats as loading the next page; 100 is a first-page
		// refresh.
		singerApi.requestAlbumList(ALBUM_REQUEST_ID, "" + singer.getId(), pageNo, 200, getHttpHelper(), false);
	}

	/**
	 * 功能：刷新完成时执行，获取更新的数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNo = 1;
		singerApi.requestAlbumList(ALBUM_REQUEST_ID, "" + singer.getId(), pageNo, 100, getHttpHelper(), false);
	}

	/**
	 * 功能：刷新完成时执行，获取更多更旧的数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// If this page fails, callBack takes pageNo back, e.g. page 3 fails and pageNo returns
		// to 2.
		pageNo++;
		singerApi.requestAlbumList(ALBUM_REQUEST_ID, "" + singer.getId(), pageNo, 200, getHttpHelper(), false);
	}

	/**
	 * 操作完成回调
	 */
	@Override
	public void callBack(int rspType, String rspTypeName, JSONObject jsonObject, int count, String msg, String json,
			int reqKey, Object reqTag) {
		super.callBack(rspType, rspTypeName, jsonObject, count, msg, json, reqKey, reqTag);
		if (reqKey == ALBUM_REQUEST_ID) { // 专辑列表请求
			// reqTag must be an Integer for album requests; responses with other keys keep the
			// previous mode.
			requestMode = (Integer) reqTag; // 请求模式
		}
		if (rspType == 1) { // 请求出错
			// Shown for an error only while no albums are listed.
			if (albums.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			}
			if (requestMode == 100) { // 刷新第一页
				refreshView.onHeaderRefreshComplete(false);
			} else if (requestMode == 200) { // 加载下一页
				refreshView.onFooterRefreshComplete();
				if (reqKey == ALBUM_REQUEST_ID) { // 专辑列表请求
					// Rolled back so the next pull asks for the same page again.
					pageNo--;
				}
			}
		} else if (rspType == 2) { // 操作成功
			if (reqKey == ALBUM_REQUEST_ID) { // 专辑列表请求成功
				if (requestMode == 100) { // 刷新第一页
					refreshView.onHeaderRefreshComplete(true);
				} else if (requestMode == 200) { // 加载下一页
					refreshView.onFooterRefreshComplete();
				}
				// The body is handed to the parser only after the refresh or load-more state has
				// been finished.
				new AlbumListParser(this).execute(json);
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
		// position must be valid in albums, so albums has to stay in step with the adapter.
		goToActivity(AlbumDetailActivity.class, intentTag, new Object[] { albums.get(position) });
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
