/*
 * Shows the comments on one singer, passed in through handleObject, in a pull-to-refresh list and
 * lets the user post a new one. A header refresh reloads page 1 with mode 100; the first load and
 * each footer load request pageNo with mode 200. callBack sorts responses by request key (list or
 * send) and by rspType (1 error, 2 success), ends the refresh view's loading state and hands list
 * JSON to CommentListParser. Sending puts a local comment at the top right away; if the send
 * fails, that entry is removed and the draft goes back into the input.
 */
package wk.music.activity.singer;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.UiUtils;
import wk.frame.utils.DateUtil;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.adapter.CommentAdapter;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.CommentInfo;
import wk.music.bean.SingerInfo;
import wk.music.manager.MusicRequestManager;
import wk.music.view.item.ItemCommentInput;
import wk.music.view.layout.HeaderBar;

/**
 * @Description: 歌手评论列表Activity
 */
public class SingerCommentListActivity extends wk.music.global.BaseActivity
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
	@ViewInject(id = R.id.a_comment_list_comment_input)
	private ItemCommentInput commentInput; // 评论输入框

	CommentAdapter commentAdapter; // 数据适配器
	/**
	 * sendComment inserts new comments at index 0, and a failed send removes index 0 again.
	 */
	List<CommentInfo> comments = new ArrayList<CommentInfo>(); // 评论

	private MusicRequestManager singerApi; // 歌手接口管理
	private SingerInfo singer; // 歌手

	/**
	 * Set to 1 by a header refresh, raised by a footer load, and lowered again when a next-page
	 * load fails.
	 */
	int pageNo = 1; // 页号
	/**
	 * Taken from reqTag of list responses only: 100 is a first-page refresh, 200 a next-page load.
	 * Send responses keep the value left by the last list response.
	 */
	private int requestMode; // 请求类型
	private long lastId; // 最后项的id

	/**
	 * The two keys keep list responses and send responses apart in callBack.
	 */
	private final int COMMENT_LIST_REQUEST_ID = 0x538; // 评论列表请求
	/**
	 * Used for postComment so that callBack can undo or confirm the local comment.
	 */
	private final int COMMENT_SEND_REQUEST_ID = 0x53B; // 评论发送请求

	/**
	 * Holds the text of the latest send until it succeeds, so a failure can put it back in the
	 * input.
	 */
	private String draftContent = ""; // 草稿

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
			refreshView.headerRefreshing();
		} else if (v == commentInput.getBtnSend()) { // 发布评论
			sendComment();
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
		commentInput.getBtnSend().setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();
		initHeader();
		lastId = 1; // 最后项的id
		refreshView.setOnHeaderRefreshListener(this); // 刷新监听
		refreshView.setOnFooterRefreshListener(this);
		commentAdapter = new CommentAdapter(mContext); // 创建适配器
		commentAdapter.setItemBackgroundColor(mContext.getResources().getColor(R.color.new_bg_grey));
		listView.setAdapter(commentAdapter); // 设置适配器
		listView.setOnItemClickListener(this); // 列表点击监听
		singerApi = MusicRequestManager.getInstance(mContext); // 接口管理
	}

	/**
	 * 功能描述:加载数据
	 */
	@Override
	protected void onPageInit() {
		super.onPageInit();
		// singer must already be set by handleObject; mode 200 makes callBack end a footer load.
		singerApi.requestCommentList(COMMENT_LIST_REQUEST_ID, "" + singer.getId(), pageNo, 200, getHttpHelper(), false);
	}

	/**
	 * 功能：刷新完成时执行，获取更新的数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNo = 1;
		singerApi.requestCommentList(COMMENT_LIST_REQUEST_ID, "" + singer.getId(), pageNo, 100, getHttpHelper(), false);
	}

	/**
	 * 功能：刷新完成时执行，获取更多更旧的数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number rises before the request; if page 3 fails, callBack lowers pageNo back
		// to 2.
		pageNo++;
		singerApi.requestCommentList(COMMENT_LIST_REQUEST_ID, "" + singer.getId(), pageNo, 200, getHttpHelper(), false);
	}

	/**
	 * 发布评论
	 */
	private void sendComment() {
		draftContent = commentInput.getConotent(); // 获取评论内容
		// TextUtils.isEmpty is true for null or "", so text made only of spaces is still sent.
		if (TextUtils.isEmpty(draftContent)) { // 内容为空时
			UiUtils.showToast(this, "亲请说点什么吧！");
		} else { // 内容存在时

			// 参数为：歌手id 评论内容 评论类型 创建者账号
			singerApi.postComment(COMMENT_SEND_REQUEST_ID, "" + singer.getId(), draftContent, "1",
					mApp.getUserVo().getAccount(), getHttpHelper(), false);

			// The local comment is added without waiting for the server, so it shows at once and
			// callBack must take it back on failure.
			if (comments == null) {
				comments = new ArrayList<CommentInfo>();
			}
			CommentInfo comment = new CommentInfo(); // 创建评论对象
			comment.setContent(draftContent); // 评论内容
			comment.setType(1); // 评论类型
			// The time comes from the device clock, not from the server.
			comment.setCreateTime(DateUtil.getCurrentTime()); // 评论时间
			comment.setUserBasicVo(mApp.getUserVo().getAccountUserVo()); // 评论者
			comments.add(0, comment); // 添加评论
			commentAdapter.notifyDataSetChanged(); // 更新列表
			emptyView.setVisibility(View.GONE); // 隐藏无数据项
			listView.setVisibility(View.VISIBLE); // 显示列表
			// Only the input field is cleared; draftContent keeps the text in case the send fails.
			commentInput.getEditText().setText(""); // 清空输入框
		}
	}

	/**
	 * 操作完成回调
	 */
	@Override
	public void callBack(int rspType, String rspTypeName, JSONObject jsonObject, int count, String msg, String json,
			int reqKey, Object reqTag) {
		super.callBack(rspType, rspTypeName, jsonObject, count, msg, json, reqKey, reqTag);
		if (reqKey == COMMENT_LIST_REQUEST_ID) { // 评论列表请求
			// reqTag is unboxed only for list requests, where it carries the mode given to
			// requestCommentList.
			requestMode = (Integer) reqTag; // 请求模式
		}
		if (rspType == 1) { // 请求出错
			if (requestMode == 100) { // 刷新第一页
				refreshView.onHeaderRefreshComplete(false);
			} else if (requestMode == 200) { // 加载下一页
				refreshView.onFooterRefreshComplete();
				if (reqKey == COMMENT_LIST_REQUEST_ID) { // 评论请求
					// Undoes the increment from onFooterRefresh so that the next footer load asks
					// for the same page again.
					pageNo--;
				}
			}
			// A failed list request hides the list only while no comments are listed, while a failed
			// send only undoes the local comment.
			if (reqKey == COMMENT_LIST_REQUEST_ID && comments.isEmpty()) { // 评论请求
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else if (reqKey == COMMENT_SEND_REQUEST_ID) { // 发布评论失败
				if (comments != null && !comments.isEmpty()) { // 去除第一条伪评论
					// Removes the entry at index 0, where sendComment put the local comment, and
					// restores the saved text.
					comments.remove(0);
					commentAdapter.notifyDataSetChanged();
					commentInput.getEditText().setText(draftContent); // 还原草稿
				}
			}
		} else if (rspType == 2) { // 操作成功
			if (reqKey == COMMENT_LIST_REQUEST_ID) { // 评论请求成功
				if (requestMode == 100) { // 刷新第一页
					refreshView.onHeaderRefreshComplete(true);
				} else if (requestMode == 200) { // 加载下一页
					refreshView.onFooterRefreshComplete();
				}
				// The list is shown again in case an earlier failure hid it.
				listView.setVisibility(View.VISIBLE);
				new CommentListParser(this).execute(json);
			} else if (reqKey == COMMENT_SEND_REQUEST_ID) { // 发布评论成功
				UiUtils.showToast(mContext, "评论成功");
				// Once the send succeeds, the saved draft is dropped.
				draftContent = "";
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
