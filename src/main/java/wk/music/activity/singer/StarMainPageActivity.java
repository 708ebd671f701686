/*
 * Shows one singer's page: a cover, a tab pager with an info page and, when the singer has albums,
 * songs or videos, a works page, and a bottom bar for praise, collect and share. initData and
 * loadSingerInfo read the singer that handleObject stores, and setupPages needs the adapter and
 * both fragments made in initData. Button actions update the bottom bar at once, and callBack
 * settles them by request id: resultType 2 updates the singer and the local collect table, while
 * resultType 1 puts the bar back. Fragment events reach onEvent to slide the body, open a song's
 * collect menu or play a song.
 */
package wk.music.activity.singer;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.AppPaths;
import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.frame.base.pager.FragmentListPagerAdapter;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.DateUtil;
import wk.frame.view.dlg.DialogHelper;
import wk.frame.view.dlg.PopupImgMenu;
import wk.frame.view.widget.WgPagerSlidingTabStrip;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.CollectInfo;
import wk.music.bean.MusicInfo;
import wk.music.bean.PlayConfigInfo;
import wk.music.bean.SingerInfo;
import wk.music.dao.CollectInfoDAO;
import wk.music.dao.MusicInfoDAO;
import wk.music.dao.PlayConfigInfoDao;
import wk.music.global.App;
import wk.music.global.BaseActivity;
import wk.music.global.ShareHelper;
import wk.music.logic.MainLogic;
import wk.music.logic.PlayerLogic;
import wk.music.manager.MusicRequestManager;
import wk.music.view.item.ItemSingerBottom;
import wk.music.view.item.ItemSingerCover;
import wk.music.view.layout.HeaderBar;

/**
 * 歌手主页
 * 
 */
public class StarMainPageActivity extends BaseActivity implements OnEventListener {
	/**
	 * Static so they can be read without a reference to the activity; both stay 0 until initView
	 * sets them and are overwritten each time it runs.
	 */
	public static int coverHeight = 0;
	public static int bodyHeight = 0;
	@ViewInject(id = R.id.a_star_main_page_main_body)
	LinearLayout mainBody;// 主体
	@ViewInject(id = R.id.a_star_main_page_cover)
	private ItemSingerCover cover;// 封面图
	@ViewInject(id = R.id.a_star_main_page_tab)
	private WgPagerSlidingTabStrip tabStrip;// 选项卡
	@ViewInject(id = R.id.a_star_main_page_body)
	private ViewPager viewPager;// 内容层视图
	@ViewInject(id = R.id.a_star_main_page_option_bottom)
	ItemSingerBottom bottomBar;// 底部操作栏
	SingerInfo singer;
	// data
	private FragmentListPagerAdapter pagerAdapter;
	private SingerPageFragment infoPage;// 歌手资料页
	private SingerPageFragment worksPage;// 个人作品页
	PopupImgMenu shareMenu;
	private Animation hideAnimation, showAnimation;
	@ViewInject(id = R.id.a_star_main_page)
	private RelativeLayout rootLayout;// 组建页面跟布局
	@ViewInject(id = R.id.a_star_main_page_header)
	private HeaderBar headerBar;// 组建头部

	private List<Fragment> pages = new ArrayList<Fragment>();// 页面容器

	// 添加选项卡显示的数据
	private Integer[] collectIcons = {R.drawable.icon_share, R.drawable.icon_collect };// 图标
	private String[] collectLabels = {"分享", "收藏" };// 标题
	private Integer[] cancelCollectIcons = {R.drawable.icon_share, R.drawable.icon_collect };// 图标
	private String[] cancelCollectLabels = {"分享", "取消收藏" };// 标题

	@Override
	protected void setRootView() {
		super.setRootView();
		rootViewId = R.layout.a_star_main_page;
	}

	@Override
	protected void initView() {
		super.initView();
		coverHeight = App.getGridConfig().getScreenWidth();
		// The screen height less the status bar, two action bars, the new_98px dimension and one
		// pixel; with 1920, 60, 96, 98 and 96 this gives 1920-60-96-98-96-1 = 1569.
		bodyHeight = App.getGridConfig().getScreenHeight() - App.getGridConfig().getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.action_bar_h) - getResources().getDimensionPixelSize(R.dimen.new_98px) - getResources().getDimensionPixelSize(R.dimen.action_bar_h) - 1;
		// The second size is the area below the status bar plus one cover height, so the root is
		// taller than the screen by exactly the distance slideBodyUp moves the body.
		UiUtils.setViewSize(rootLayout, coverHeight, App.getGridConfig().getScreenHeight() - App.getGridConfig().getStatusBarHeight() + coverHeight);
		// Pins the bar so its top sits new_98px above the bottom of the area below the status bar,
		// whatever the body's position.
		bottomBar.setY(App.getGridConfig().getScreenHeight() - App.getGridConfig().getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.new_98px));
		// Keeps the bar drawn above the body when the body slides under it.
		rootLayout.bringChildToFront(bottomBar);
		headerBar.setLeftBtn(R.drawable.selector_btn_left, "");// 设置左点击按钮
		// 设置右点击按钮
		headerBar.setRightBtn(R.drawable.anim_playing_index, "");
		headerBar.setOnHeaderBarListener(new HeaderBarClickListener(this));
	}

	@Override
	protected void initData() {
		super.initData();
		// singer must already be set by handleObject, since it is read here without a null check.
		headerBar.setTitle(singer.getRealName());
		cover.setData(singer);// 設置封面
		// viewpager start
		tabStrip.setTextStyles(R.style.TEXT_BLACK_26PX_87A, R.style.TEXT_ORANGE_26PX_100A);// 选中前，选中后的样式
		pagerAdapter = new FragmentListPagerAdapter(mContext, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		infoPage = new SingerPageFragment();// 歌手资料页
		// Type 0 is the info page and type 1 the works page; setupPages decides whether the works
		// page is shown.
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
		// Nothing happens without a logged-in user, because the request needs the account.
		if (mApp.getUserVo() != null) {
			MusicRequestManager.getInstance(mContext).praise(requestPraise, String.valueOf(singer.getId()), "1", mApp.getUserVo().getAccount(), getHttpHelper(), true);
			// The label and state change before the request returns; callBack with resultType 1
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
			DialogHelper.showAlertDialog(this, "确认", "是否取消收藏？", "确定", new CancelCollectClickListener(this), "取消", null);
		} else {
			// Type 2 is the singer collect type; callBack stores and deletes the local CollectInfo
			// under the same value.
			MainLogic.getInstance(mContext).addCollect(requestCollectSinger, singer.getId(), 2, singer, getHttpHelper(), true);
			// callBack with resultType 1 sets the bar back to not collected.
			bottomBar.setHasCollect(true);// 在接口返回前显示收藏了
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		if (msg.what == messageShare) {
			Bundle data = msg.getData();
			// Reads the singer that shareSinger put in the bundle.
			ShareHelper.getInstance(this, mContext).share(this, headerBar, data.getSerializable("MSG_DO_SHARE"));
		}
	}

	final void shareSinger() {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putSerializable("MSG_DO_SHARE", singer);
		msg.setData(data);
		msg.what = messageShare;
		// The share runs 200 ms later through the handler; the bundle key must match the one read
		// in handleMsg.
		handler.sendMessageDelayed(msg, 200);
	}

	/**
	 * These ids tell the responses apart in callBack, so each one must be unique.
	 */
	private final int requestLoadSinger = 1200;
	private final int requestCollectSinger = 1201;
	final int requestUncollectSinger = 1202;
	private final int requestPraise = 1203;
	final int requestCollectMusic = 1204;
	final int requestUncollectMusic = 1205;
	final int messageShare = 222;

	@Override
	protected void onPageInit() {
		super.onPageInit();
		loadSingerInfo();
	}

	/**
	 * 接收数据
	 */
	@Override
	public void handleObject(String fromWhere, Object[] objects) {
		super.handleObject(fromWhere, objects);
		// Only the first element is checked; any other payload leaves the current singer
		// unchanged.
		if (objects != null && objects[0] instanceof SingerInfo) {
			singer = (SingerInfo) objects[0];
		}
	}

	/**
	 * 加载歌手信息
	 */
	private void loadSingerInfo() {
		// With no singer, no detail request is sent.
		if (singer != null) {
			MusicRequestManager.getInstance(mContext).getSingerDetail(requestLoadSinger, String.valueOf(singer.getId()), getHttpHelper(), false);
		}
	}

	/**
	 * 隐藏内容页
	 */
	private void slideBodyUp() {
		if (hideAnimation == null) {
			// The distance equals coverHeight, since both come from the screen width.
			hideAnimation = new TranslateAnimation(0, 0, 0, -App.getGridConfig().getScreenWidth());// 从自己的坐标开始向上移动一个屏宽的距离
			hideAnimation.setDuration(300);
			// Fill-after keeps the body drawn at its end position after the animation finishes.
			hideAnimation.setFillAfter(true);
			hideAnimation.setAnimationListener(new HideBodyAnimationListener(this));
		}
		mainBody.startAnimation(hideAnimation);
		// Both fragments come from initData, so this must not run before it.
		infoPage.setBodyHidden(true);
		worksPage.setBodyHidden(true);
	}

	/**
	 * 显示内容页
	 */
	private void slideBodyDown() {
		if (showAnimation == null) {
			showAnimation = new TranslateAnimation(0, 0, -App.getGridConfig().getScreenWidth(), 0);
			showAnimation.setDuration(300);
			showAnimation.setFillAfter(true);
		}
		// Puts the body back at its laid-out position so the animation, which starts one screen
		// width up, ends where the body belongs.
		mainBody.setY(0);
		mainBody.startAnimation(showAnimation);
		infoPage.setBodyHidden(false);
		worksPage.setBodyHidden(false);
	}

	private void showCollectMenu(Object[] object) {
		MusicInfo music = (MusicInfo) object[1];
		// The lookup uses the song's musicId and the current account, so a logged-in user is
		// required; callBack stores music collects under the same key.
		CollectInfo collect = CollectInfoDAO.getInstance(mContext).getCollectInfo(mApp.getUserVo().getAccount(), String.valueOf(music.getMusicId()), CollectInfo.TYPE_MUSIC);
		if (shareMenu == null) {
			shareMenu = new PopupImgMenu(mContext);
			shareMenu.setOnMenuClickListener(new CollectMenuClickListener(this));
		}
		// Menu mode 0 offers collect, mode 1 offers uncollect; the choice depends only on whether
		// a local collect record exists.
		if (collect == null) {
			shareMenu.showMenu(0, headerBar, collectIcons, collectLabels, music);
		} else {
			shareMenu.showMenu(1, headerBar, cancelCollectIcons, cancelCollectLabels, music);
		}
	}

	/**
	 * 播放音乐
	 */
	private void playMusic(Object[] object) {
		// The event payload is {position, song}; only the song is used.
		MusicInfo music = (MusicInfo) object[1];
		if (music != null) {
			music.setMusicType(MusicInfo.TYPE_CUR_NETWORK);

			// 移除重复项
			for (int i = 0; i < mApp.getMusicList().size(); i++) {
				if (music.getId() == mApp.getMusicList().get(i).getId()) {
					mApp.getMusicList().remove(i);
					i--;
				}
			}
			mApp.getMusicList().add(0, music);
			mApp.currentMusic = music;
			// Normal mode is forced each time a song is started from this page.
			mApp.playConfig.setPlayingMode(PlayConfigInfo.MODE_NORMAL);

			// 播放
			PlayConfigInfoDao.getInstance(mContext).updateData();
			// The cache file is named by id, so id 42 gives musicCacheDir + "/42".
			PlayerLogic.getInstance(mContext).playMusic(mApp.getCurrentMusic().getId(), mApp.getCurrentMusic().getMusicUrl(), AppPaths.musicCacheDir + "/" + mApp.getCurrentMusic().getId(), 0);

			// The song is written to the local music table after playback has been requested.
			MusicInfoDAO.getInstance(mContext).insert(music);
		}
		// The player screen opens even when the event carried no song.
		goToActivity(MusicPlayerMainActivity.class);
	}

	@Override
	public void onReceiveBcrMsg(String eventId, Object[] object) {
		super.onReceiveBcrMsg(eventId, object);
		// Play-state broadcasts go to the header bar's playing indicator.
		if (eventId.equals("WKMUSICBCR_2") || eventId.equals("WKMUSICBCR_3") || eventId.equals("WKMUSICBCR_4")) {
			headerBar.onBroadcast(eventId);
		}
	}

	/**
	 * SingerPageFragment sends 10009/10010 (slide the body up/down), 10003 (a song's collect
	 * menu) and 10002 (play a song), the last two with {position, song}.
	 */
	@Override
	public void onEvent(int eventId, Object[] object) {
		// 10011 asks for the singer detail again; any other id is ignored.
		switch (eventId) {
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
		// With no singer the pages and tabs stay as they were.
		if (singer != null) {
			// Clearing first means a later reload rebuilds the tabs instead of adding duplicates.
			pages.clear();
			// One non-zero count is enough; for example 0 albums, 0 songs and 3 videos gives two
			// tabs.
			if (singer.getAlbumsCount() > 0 || singer.getMusicCount() > 0 || singer.getVideoCount() > 0) {
				pages.add(infoPage);
				pages.add(worksPage);
				pagerAdapter.setTitles(new String[]{"歌手资料", "个人作品" });
			} else {
				pages.add(infoPage);
				pagerAdapter.setTitles(new String[]{"歌手资料" });
			}
			pagerAdapter.setFragments(pages);
			// Attached after the adapter has its fragments and titles, so the strip reads the
			// current tabs.
			tabStrip.setViewPager(viewPager);
			infoPage.setSinger(singer);
			// The works page gets the singer even when it has no tab.
			worksPage.setSinger(singer);
		}
	}

	@Override
	public void callBack(int resultType, String resultContent, JSONObject resultObject, int resultCode, String resultMsg, String resultData, int requestId, Object requestObject) {
		super.callBack(resultType, resultContent, resultObject, resultCode, resultMsg, resultData, requestId, requestObject);
		// resultType 1 undoes what the button handlers showed early; resultType 2 writes the
		// change to the singer and the local table.
		if (resultType == 1) {
			if (requestId == requestPraise) {
				// The stored count has not been incremented yet, so the label drops back by one.
				bottomBar.getBtnPraise().setText("点赞" + singer.getPraiseCount());
			} else if (requestId == requestCollectSinger) {
				bottomBar.setHasCollect(false);// 改变收藏状态
			} else if (requestId == requestUncollectSinger) {
				bottomBar.setHasCollect(true);// 改变收藏状态
			}
		} else if (resultType == 2) {
			if (requestId == requestLoadSinger) {
				// The raw detail goes to SingerParseTask, which is given this activity.
				new SingerParseTask(this).execute(resultData);
			} else if (requestId == requestPraise) {
				// Raising the stored count keeps the label right when a later praise adds one
				// again.
				singer.setPraiseCount(singer.getPraiseCount() + 1);
				singer.setCheckPraise(1);
			} else if (requestId == requestCollectSinger) {
				// This still refers to the field; the local singer declared below shadows it for
				// the rest of the branch.
				singer.setCheckCollect(1);
				UiUtils.showToast(mContext, "收藏成功");
				// requestObject is the singer passed to addCollect in toggleCollect.
				SingerInfo singer = (SingerInfo) requestObject;
				// 缓存到数据库
				CollectInfo collectInfo = new CollectInfo();
				collectInfo.setBelongUserId(mApp.getUserVo().getAccount());
				collectInfo.setCollect_id(singer.getId());
				collectInfo.setDate(DateUtil.getCurrentDate());
				// Type 2 matches the value used by toggleCollect and by the delete below.
				collectInfo.setType(2);
				CollectInfoDAO.getInstance(mContext).insert(collectInfo);
			} else if (requestId == requestUncollectSinger) {
				// The field is updated; the local singer below is taken from requestObject.
				singer.setCheckCollect(0);
				UiUtils.showToast(mContext, "已取消收藏");
				SingerInfo singer = (SingerInfo) requestObject;
				// 从数据库删除
				CollectInfoDAO.getInstance(mContext).delCollectInfo(mApp.getUserVo().getAccount(), String.valueOf(singer.getId()), 2);
			} else if (requestId == requestCollectMusic) {
				UiUtils.showToast(mContext, "收藏成功");
				MusicInfo music = (MusicInfo) requestObject;
				// 缓存到数据库
				CollectInfo collectInfo = new CollectInfo();
				collectInfo.setBelongUserId(mApp.getUserVo().getAccount());
				// Stored under musicId, the key showCollectMenu looks up, so the menu offers
				// uncollect next time.
				collectInfo.setCollect_id(music.getMusicId());
				collectInfo.setDate(DateUtil.getCurrentDate());
				collectInfo.setType(CollectInfo.TYPE_MUSIC);
				CollectInfoDAO.getInstance(mContext).insert(collectInfo);
			} else if (requestId == requestUncollectMusic) {
				UiUtils.showToast(mContext, "已取消收藏");
				MusicInfo music = (MusicInfo) requestObject;
				// 从数据库删除
				CollectInfoDAO.getInstance(mContext).delCollectInfo(mApp.getUserVo().getAccount(), String.valueOf(music.getMusicId()), CollectInfo.TYPE_MUSIC);
			}
		}
	}
}
