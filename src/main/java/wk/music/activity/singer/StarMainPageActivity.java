package wk.music.activity.singer;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.BaseFragment;
import wk.frame.base.Config;
import wk.frame.base.ToastUtil;
import wk.frame.base.adapter.BasePagerAdapter;
import wk.frame.module.ui.BindView;
import wk.frame.util.DateUtil;
import wk.frame.view.dialog.ConfirmDialog;
import wk.frame.view.dialog.PopupMenu;
import wk.frame.view.widget.WgPagerSlidingTabStrip;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.CollectInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.SingerInfo;
import wk.music.data.CollectDao;
import wk.music.data.PlayQueue;
import wk.music.data.PlayerManager;
import wk.music.global.App;
import wk.music.global.BaseActivity;
import wk.music.global.ShareManager;
import wk.music.service.AudioPlayer;
import wk.music.service.MusicRequestManager;
import wk.music.view.item.ItemSingerBottom;
import wk.music.view.item.ItemSingerCover;
import wk.music.view.layout.HeaderBar;

/**
 * 歌手主页
 * 
 */
public class StarMainPageActivity extends BaseActivity {
	public static int coverHeight = 0;
	public static int bodyHeight = 0;
	@BindView(id = R.id.a_star_main_page_main_body)
	LinearLayout mainBody;// 主体
	@BindView(id = R.id.a_star_main_page_cover)
	private ItemSingerCover cover;// 封面图
	@BindView(id = R.id.a_star_main_page_tab)
	private WgPagerSlidingTabStrip tabStrip;// 选项卡
	@BindView(id = R.id.a_star_main_page_body)
	private ViewPager viewPager;// 内容层视图
	@BindView(id = R.id.a_star_main_page_option_bottom)
	ItemSingerBottom bottomBar;// 底部操作栏
	SingerInfo singer;
	// data
	private BasePagerAdapter pagerAdapter;
	private SingerPageFragment infoPage;// 歌手资料页
	private SingerPageFragment worksPage;// 个人作品页
	PopupMenu shareMenu;
	private Animation hideAnimation, showAnimation;
	@BindView(id = R.id.a_star_main_page)
	private RelativeLayout rootLayout;// 组建页面跟布局
	@BindView(id = R.id.a_star_main_page_header)
	private HeaderBar headerBar;// 组建头部

	private List<BaseFragment> pages = new ArrayList<BaseFragment>();// 页面容器

	// 添加选项卡显示的数据
	private Integer[] collectIcons = {R.drawable.icon_share, R.drawable.icon_collect };// 图标
	private String[] collectLabels = {"分享", "收藏" };// 标题
	private Integer[] cancelCollectIcons = {R.drawable.icon_share, R.drawable.icon_collect };// 图标
	private String[] cancelCollectLabels = {"分享", "取消收藏" };// 标题

	@Override
	protected void initLayout() {
		super.initLayout();
		layoutId = R.layout.a_star_main_page;
	}

	@Override
	protected void initView() {
		super.initView();
		coverHeight = app.getInstance().getScreenWidth();
		// Body height is the screen height minus the status bar, two action_bar_h heights, the
		// new_98px bottom bar and one more pixel. For example, 1920 - 75 - 144 - 98 - 144 - 1 =
		// 1458.
		bodyHeight = app.getInstance().getScreenHeight() - app.getInstance().getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.action_bar_h) - getResources().getDimensionPixelSize(R.dimen.new_98px) - getResources().getDimensionPixelSize(R.dimen.action_bar_h) - 1;
		// The root is given the visible height plus coverHeight, so sliding the body up by one
		// screen width in slideBodyUp still leaves it covering the screen.
		ToastUtil.setLayoutSize(rootLayout, coverHeight, app.getInstance().getScreenHeight() - app.getInstance().getStatusBarHeight() + coverHeight);
		// Pins the bottom bar so its top sits new_98px above the bottom of the visible area.
		bottomBar.setY(app.getInstance().getScreenHeight() - app.getInstance().getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.new_98px));
		// Keeps the bottom bar drawn above the body that slides beneath it.
		rootLayout.bringChildToFront(bottomBar);
		headerBar.setLeftButton(R.drawable.selector_btn_left, "");// 设置左点击按钮
		// 设置右点击按钮
		headerBar.setRightButton(R.drawable.anim_playing_index, "");
		headerBar.setOnHeaderBarListener(new StarHeaderBarListener(this));
	}

	@Override
	protected void initData() {
		super.initData();
		headerBar.setTitle(singer.getRealName());
		cover.setData(singer);// 設置封面
		// viewpager start
		tabStrip.setTabTextStyle(R.style.TEXT_BLACK_26PX_87A, R.style.TEXT_ORANGE_26PX_100A);// 选中前，选中后的样式
		pagerAdapter = new BasePagerAdapter(context, getPageManager());
		viewPager.setAdapter(pagerAdapter);
		infoPage = new SingerPageFragment();// 歌手资料页
		infoPage.setPageType(0);
		worksPage = new SingerPageFragment();// 个人作品页
		worksPage.setPageType(1);
		// viewpager end
		bottomBar.setData(singer);// 设置数据
		bottomBar.setOnSingerBottomBtnClickListener(new StarBottomBtnListener(this));
	}

	/**
	 * 點贊
	 */
	final void praiseSinger() {
		// Without a logged-in user nothing is sent, because the request needs the account.
		if (app.getUser() != null) {
			MusicRequestManager.getInstance(context).praise(requestPraise, String.valueOf(singer.getId()), "1", app.getUser().getAccount(), getRequestListener(), true);
			// The label and state change before the request returns; onResult with resultType 1
			// resets the label to the stored count.
			bottomBar.getBtnPraise().setText("点赞" + (singer.getPraiseCount() + 1));
			bottomBar.setHasPraise(true);// 在接口返回前显示点赞了
		}
	}

	/**
	 * 收藏
	 */
	final void toggleCollect() {
		if (singer.isCheckCollect()) {
			ConfirmDialog.show(this, "确认", "是否取消收藏？", "确定", new CancelCollectClickListener(this), "取消", null);
		} else {
			// Type 2 marks a singer here and in the CollectInfo stored when the request returns.
			MusicRequestManager.getInstance(context).collect(requestCollectSinger, singer.getId(), 2, singer, getRequestListener(), true);
			bottomBar.setHasCollect(true);// 在接口返回前显示收藏了
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == messageShare) {
			Bundle data = msg.getData();
			ShareManager.getInstance(this, context).share(this, headerBar, data.getSerializable("MSG_DO_SHARE"));
		}
	}

	final void shareSinger() {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putSerializable("MSG_DO_SHARE", singer);
		msg.setData(data);
		msg.what = messageShare;
		// The share runs 200 ms later through the handler; the bundle key must match the one read
		// in handleMessage.
		handler.sendMessageDelayed(msg, 200);
	}

	/**
	 * These ids tell the responses apart in onResult, so each one must be unique.
	 */
	private final int requestLoadSinger = 1200;
	private final int requestCollectSinger = 1201;
	private final int requestUncollectSinger = 1202;
	private final int requestPraise = 1203;
	private final int requestCollectMusic = 1204;
	private final int requestUncollectMusic = 1205;
	private final int messageShare = 222;

	@Override
	protected void loadData() {
		super.loadData();
		loadSingerInfo();
	}

	/**
	 * 接收数据
	 */
	@Override
	public void onNotify(String fromWhere,Object[]obj) {
		super.onNotify(fromWhere,obj);
		// Only the first element is checked. initData uses singer without a null check, so a
		// SingerInfo must arrive here before that.
		if (obj != null && obj[0] instanceof SingerInfo) {
			singer = (SingerInfo) obj[0];
		}
	}

	/**
	 * 加载歌手信息
	 */
	private void loadSingerInfo() {
		if (singer != null) {
			MusicRequestManager.getInstance(context).getSingerDetail(requestLoadSinger, String.valueOf(singer.getId()), getRequestListener(), false);
		}
	}

	/**
	 * 隐藏内容页
	 */
	private void slideBodyUp() {
		if (hideAnimation == null) {
			// The distance equals coverHeight, so the cover scrolls fully out. setFillAfter keeps
			// the end position, because the view itself does not move.
			hideAnimation = new TranslateAnimation(0, 0, 0, -app.getInstance().getScreenWidth());// 从自己的坐标开始向上移动一个屏宽的距离
			hideAnimation.setDuration(300);
			hideAnimation.setFillAfter(true);
			hideAnimation.setAnimationListener(new HideBodyAnimationListener(this));
		}
		mainBody.startAnimation(hideAnimation);
		infoPage.setBodyHidden(true);
		worksPage.setBodyHidden(true);
	}

	/**
	 * 显示内容页
	 */
	private void slideBodyDown() {
		if (showAnimation == null) {
			showAnimation = new TranslateAnimation(0, 0, -app.getInstance().getScreenWidth(), 0);
			showAnimation.setDuration(300);
			showAnimation.setFillAfter(true);
		}
		// The translation is relative to the view's current Y, so Y is reset to 0 first.
		mainBody.setY(0);
		mainBody.startAnimation(showAnimation);
		infoPage.setBodyHidden(false);
		worksPage.setBodyHidden(false);
	}

	private void showCollectMenu(Object[] object) {
		// Events 10003 and 10002 carry the MusicInfo at index 1. The query below needs a logged-in
		// user.
		MusicInfo music = (MusicInfo) object[1];
		CollectInfo collect = CollectDao.getInstance(context).query(app.getUser().getAccount(), String.valueOf(music.getMusicId()), 1);
		if (shareMenu == null) {
			shareMenu = new PopupMenu(context);
			shareMenu.setOnMenuItemClickListener(new CollectMenuClickListener(this));
		}
		// Menu mode 0 offers collecting and mode 1 offers cancelling, chosen by whether a local
		// record exists.
		if (collect == null) {
			shareMenu.show(0, headerBar, collectIcons, collectLabels, music);
		} else {
			shareMenu.show(1, headerBar, cancelCollectIcons, cancelCollectLabels, music);
		}
	}

	/**
	 * 播放音乐
	 */
	private void playMusic(Object[] object) {
		MusicInfo music = (MusicInfo) object[1];
		if (music != null) {
			music.setMusicType(100);

			// 移除重复项
			for (int i = 0; i < app.getPlayList().size(); i++) {
				if (music.getId() == ((MusicInfo) app.getPlayList().get(i)).getId()) {
					app.getPlayList().remove(i);
					i--;
				}
			}
			app.getPlayList().add(0, music);
			app.playingMusic = music;
			app.getPlayConfig().setPlayingMode(PlayConfigInfo.MODE_NORMAL);

			// 播放
			PlayerManager.getInstance(context).reset();
			// The cache file is named by id, so id 42 gives musicCachePath + "/42".
			AudioPlayer.getInstance(context).play(app.getCurrentMusic().getId(), app.getCurrentMusic().getMusicUrl(), Config.musicCachePath + "/" + app.getCurrentMusic().getId(), 0);

			PlayQueue.getInstance(context).add(music);
		}
		// The player opens even when no music was passed.
		openActivity(MusicPlayerMainActivity.class);
	}

	@Override
	public void onEvent(int eventId, Object[] object) {
		super.onEvent(eventId, object);
		switch (eventId) {
			// Play-state events go to the header bar's playing indicator.
			case 107 :
			case 108 :
			case 109 :
				headerBar.updatePlayState(eventId, object);
				break;
			case 10009 :
				slideBodyUp();
				break;
			case 10010 :
				slideBodyDown();
				break;
			case 10011 :
				loadSingerInfo();
				break;
			case 10003 :
				showCollectMenu(object);
				break;
			case 10002 :
				playMusic(object);
				break;
		}
	}

	/**
	 * 绑定数据时提取页面
	 */
	final void setupPages() {
		if (singer != null) {
			pages.clear();
			// The works tab appears only when the singer has at least one album, song or video.
			if (singer.getAlbumsCount() > 0 || singer.getMusicCount() > 0 || singer.getVideoCount() > 0) {
				pages.add(infoPage);
				pages.add(worksPage);
				pagerAdapter.setTitles(new String[]{"歌手资料", "个人作品" });
			} else {
				pages.add(infoPage);
				pagerAdapter.setTitles(new String[]{"歌手资料" });
			}
			pagerAdapter.setPages(pages);
			// The tabs are bound after the pages and titles are set, so they show the current
			// titles.
			tabStrip.setViewPager(viewPager);
			infoPage.setSinger(singer);
			worksPage.setSinger(singer);
		}
	}

	@Override
	public void onResult(int resultType, String resultContent, JSONObject resultObject, int resultCode, String resultMsg, String resultData, int requestId, Object requestObject) {
		super.onResult(resultType, resultContent, resultObject, resultCode, resultMsg, resultData, requestId, requestObject);
		if (resultType == 1) {
			if (requestId == requestPraise) {
				bottomBar.getBtnPraise().setText("点赞" + singer.getPraiseCount());
			} else if (requestId == requestCollectSinger) {
				bottomBar.setHasCollect(false);// 改变收藏状态
			} else if (requestId == requestUncollectSinger) {
				bottomBar.setHasCollect(true);// 改变收藏状态
			}
		} else if (resultType == 2) {
			if (requestId == requestLoadSinger) {
				// Parsing runs in a separate task instead of inside this callback.
				new SingerParseTask(this).execute(resultData);
			} else if (requestId == requestPraise) {
				singer.setPraiseCount(singer.getPraiseCount() + 1);
				singer.setCheckPraise(1);
			} else if (requestId == requestCollectSinger) {
				singer.setCheckCollect(1);
				ToastUtil.showToast(context, "收藏成功");
				// Inside this branch, singer is the object passed with the collect request, not
				// the field.
				SingerInfo singer = (SingerInfo) requestObject;
				// 缓存到数据库
				CollectInfo collectInfo = new CollectInfo();
				collectInfo.setBelongUserId(app.getUser().getAccount());
				collectInfo.setCollect_id(singer.getId());
				collectInfo.setDate(DateUtil.getCurrentDate());
				collectInfo.setType(2);
				CollectDao.getInstance(context).insert(collectInfo);
			} else if (requestId == requestUncollectSinger) {
				singer.setCheckCollect(0);
				ToastUtil.showToast(context, "已取消收藏");
				SingerInfo singer = (SingerInfo) requestObject;
				// 从数据库删除
				CollectDao.getInstance(context).delete(app.getUser().getAccount(), String.valueOf(singer.getId()), 1);
			} else if (requestId == requestCollectMusic) {
				ToastUtil.showToast(context, "收藏成功");
				MusicInfo music = (MusicInfo) requestObject;
				// 缓存到数据库
				CollectInfo collectInfo = new CollectInfo();
				collectInfo.setBelongUserId(app.getUser().getAccount());
				collectInfo.setCollect_id(music.getMusicId());
				collectInfo.setDate(DateUtil.getCurrentDate());
				collectInfo.setType(1);
				CollectDao.getInstance(context).insert(collectInfo);
			} else if (requestId == requestUncollectMusic) {
				ToastUtil.showToast(context, "已取消收藏");
				MusicInfo music = (MusicInfo) requestObject;
				// 从数据库删除
				CollectDao.getInstance(context).delete(app.getUser().getAccount(), String.valueOf(music.getMusicId()), 1);
			}
		}
	}
}
