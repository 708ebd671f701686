/*
 * Hosts three bottom tabs (hot, zone, my) that swap fragments in one container and highlight the
 * chosen icon. On page init it starts InitPlayerTask and either shows an update dialog from the
 * stored version record or requests a version check. It then clears WebView cache when the stored
 * date differs from today. When a network becomes available it registers a visitor if no account
 * is set, retrying up to 10 times on failure. On a status other than 0 or 1 it pauses playback and
 * asks the user whether to continue. Broadcasts are passed to all three fragments, and back press
 * opens the home screen.
 */
package wk.music.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CacheManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

import org.json.JSONObject;

import wk.frame.base.BroadcastConstants;
import wk.frame.base.PrefsStore;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.DateUtil;
import wk.frame.view.dlg.DialogHelper;
import wk.frame.view.dlg.DlgSysDownload;
import wk.music.R;
import wk.music.bean.AppVersionInfo;
import wk.music.bean.UserVoInfo;
import wk.music.dao.AppVersionInfoDAO;
import wk.music.dao.UserVoInfoDAO;
import wk.music.global.BaseActivity;
import wk.music.logic.AccountLogic;
import wk.music.logic.MusicNotice;
import wk.music.logic.PlayerLogic;

public class MainActivity extends BaseActivity {

	@ViewInject(id = R.id.wk_music_main_hot_btn, click = true)
	private RelativeLayout vBtnHot;
	@ViewInject(id = R.id.wk_music_main_zone_btn, click = true)
	private RelativeLayout vBtnZone;
	@ViewInject(id = R.id.wk_music_main_my_btn, click = true)
	private RelativeLayout vBtnMy;
	@ViewInject(id = R.id.wk_music_main_body, click = true)
	private FrameLayout vContainer;
	@ViewInject(id = R.id.footer_btn_img1, click = false)
	private ImageView vImgHot;
	@ViewInject(id = R.id.footer_btn_img2, click = false)
	private ImageView vImgMusic;
	@ViewInject(id = R.id.footer_btn_img3, click = false)
	private ImageView vImgMe;

	private MusicZoneFragment musicMainZoneFm;
	private PushFragment musicMainHotFm;
	private MyFragment musicMainMyFm;

	private int[] imgNormal = { R.drawable.tab_hot_n, R.drawable.tab_music_n,
			R.drawable.tab_me_n };
	private int[] imgPressed = { R.drawable.tab_hot_p, R.drawable.tab_music_p,
			R.drawable.tab_me_p };
	private final int ID_VISITOR_REGISTER = 9291;
	private final int ID_CHECK_UPDATE = 910;
	private final int MSG_RESET_CLICK = 1910;

	PlayerLogic logicWkMusicPlayer;
	private MusicNotice logicNotice;

	/**
	 * Set by a tab tap and cleared 300 ms later by MSG_RESET_CLICK. While it is set, a tap on hot
	 * or zone clears it and scrolls that tab's fragment to the top without switching, even if the
	 * other tab was tapped first.
	 */
	private boolean isClick;

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void initData() {
		super.initData();
		musicMainHotFm = new PushFragment();
		musicMainZoneFm = new MusicZoneFragment();
		musicMainMyFm = new MyFragment();
		// The hot tab is shown first, and its icon is highlighted to match.
		addFm(R.id.wk_music_main_body, musicMainHotFm);
		updateFooterBtn(vBtnHot);
		mApp.setPreviousActivity(this);
	}

	@Override
	protected void setRootView() {
		super.setRootView();
		rootViewId = R.layout.a_wk_music_main;
	}

	@Override
	public void onBackPressed() {
		// Starts the home screen as a new task instead of finishing this activity.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case MSG_RESET_CLICK:
			isClick = false;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == vContainer) {

		} else if (v == vBtnHot) {
			if (!isClick) {
				isClick = true;
				updateFooterBtn(v);
				goToFm(R.id.wk_music_main_body, musicMainHotFm);
				// handleMsg clears isClick after 300 ms, reopening normal tab switching.
				handler.sendEmptyMessageDelayed(MSG_RESET_CLICK, 300);
			} else {
				isClick = false;
				musicMainHotFm.scrollToTop();
			}
		} else if (v == vBtnZone) {
			if (!isClick) {
				isClick = true;
				updateFooterBtn(v);
				goToFm(R.id.wk_music_main_body, musicMainZoneFm);
				handler.sendEmptyMessageDelayed(MSG_RESET_CLICK, 300);
			} else {
				isClick = false;
				musicMainZoneFm.scrollToTop();
			}
		} else if (v == vBtnMy) {
			// The my tab has no scroll-to-top, so a tap while isClick is set does nothing.
			if (!isClick) {
				isClick = true;
				updateFooterBtn(v);
				goToFm(R.id.wk_music_main_body, musicMainMyFm);
				handler.sendEmptyMessageDelayed(MSG_RESET_CLICK, 300);
			}
		}
	}

	/**
	 * 检查是否需要清理webview缓存
	 */
	private void checkIfNeedCleanWebviewCache() {
		// Runs when the value under SP007 differs from today's date. It stores today's date first,
		// so a second call on the same day skips the clean.
		String value = PrefsStore.getInstance(mContext).getString("SP007", "");
		String date = DateUtil.getCurrentDate();
		if (TextUtils.isEmpty("SP007") || !date.equals(value)) {
			PrefsStore.getInstance(mContext).putString("SP007", date);
			File cacheFileBaseDir = CacheManager.getCacheFileBaseDir();
			if (cacheFileBaseDir != null && cacheFileBaseDir.exists()
					&& cacheFileBaseDir.isDirectory()) {
				File[] cacheFiles = cacheFileBaseDir.listFiles();
				// Files are deleted one level deep before the directory itself is deleted.
				for (File file : cacheFiles) {
					file.delete();
				}
				cacheFileBaseDir.delete();
			}
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		}
	}

	@Override
	protected void onPageInit() {
		super.onPageInit();
		logicWkMusicPlayer = PlayerLogic.getInstance(mContext);
		logicNotice = MusicNotice.getInstance(mContext);
		new InitPlayerTask(this).execute();
		appVersionInfo = AppVersionInfoDAO.getInstance(mContext)
				.getAppVersionInfo();
		// For example, a stored versionCode of 12 against an installed 10 shows the dialog, but
		// only if getIsMandatory is 0 or 1. A missing or not-newer record sends a fresh check with
		// 200 instead.
		if (appVersionInfo != null
				&& appVersionInfo.getVersionCode() > mApp.getPackageInfo().versionCode) {
			if (appVersionInfo.getIsMandatory() == 0
					|| appVersionInfo.getIsMandatory() == 1) {
				showUpdateDlg();
			}
		} else {
			logicBase.sendRequest(ID_CHECK_UPDATE, 200, getHttpHelper(),
					false);
		}
		checkIfNeedCleanWebviewCache();
		// Pending links are opened after the player task, update check and cache clean have
		// started.
		mApp.openPendingLink(this);
	}

	/**
	 * 更新底部菜单图标
	 * 
	 * @param v
	 */
	private void updateFooterBtn(View v) {
		// Resets all three icons to normal, then highlights only the one matching v; any other
		// view leaves all three normal.
		vImgHot.setBackgroundResource(imgNormal[0]);
		vImgMusic.setBackgroundResource(imgNormal[1]);
		vImgMe.setBackgroundResource(imgNormal[2]);
		if (v == vBtnHot) {
			vImgHot.setBackgroundResource(imgPressed[0]);
		} else if (v == vBtnZone) {
			vImgMusic.setBackgroundResource(imgPressed[1]);
		} else if (v == vBtnMy) {
			vImgMe.setBackgroundResource(imgPressed[2]);
		}
	}

	AppVersionInfo appVersionInfo;
	DlgSysDownload dlgSysDownload;

	/**
	 * 显示更新对话框
	 */
	private void showUpdateDlg() {
		// Each '#' in the notes becomes a line break, so "a#b" shows as two lines.
		String str = appVersionInfo.getSmark().replaceAll("#", "\n");
		DialogHelper.showAlertDialog(mContext, "版本更新", str, "立即更新",
				new DownloadClickListener(this), "以后再说",
				new EmptyClickListener(this));
	}

	@Override
	public void isNetworkOk(int netStatues) {
		super.isNetworkOk(netStatues);
		if (netStatues != 0) {
			// Resetting the count on each available network gives every connection a fresh set of
			// up to 10 registration retries.
			doVisitorRegistConut = 0;
			if (!TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
			} else {
				AccountLogic.getInstance(this).registerVisitor(
						ID_VISITOR_REGISTER, mApp.deviceId, getHttpHelper());
			}
			if(netStatues!=1){
				if (logicWkMusicPlayer == null) {
					logicWkMusicPlayer = PlayerLogic.getInstance(mContext);
				}
				// The pause and dialog happen only when the player reports state 1.
				// PlayClickListener and StopClickListener handle the two buttons.
				if (logicWkMusicPlayer.getState() == 1) {
					logicWkMusicPlayer.getPlayer().pause();
					DialogHelper
							.showAlertDialog(
									mApp.getCurrentActivity(),
									"温馨提示",
									"当前使用移动网络，音乐播放将消耗流量。",
									"我不在乎",
									new PlayClickListener(this),
									"退出播放",
									new StopClickListener(this));
				}
			}
		}
	}

	private int doVisitorRegistConut = 0;

	@Override
	public void callBack(int type, String msg, JSONObject rawJson,
			int statues, String jsonStr, String data, int what, Object tag) {
		super.callBack(type, msg, rawJson, statues, jsonStr, data, what, tag);
		if (type == 1) {
			// A failed registration is retried only while the account is still empty and the count
			// is below 10, so the count stops at 10.
			if (what == ID_VISITOR_REGISTER && doVisitorRegistConut < 10) {
				if (TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
					doVisitorRegistConut++;
					AccountLogic.getInstance(this).registerVisitor(
							ID_VISITOR_REGISTER, mApp.deviceId, getHttpHelper());
				}
			}
		} else if (type == 2) {
			if (what == ID_VISITOR_REGISTER) {
				UserVoInfo userVoInfo = (UserVoInfo) logicBase.fromJson(
						UserVoInfo.class, data);
				if (userVoInfo != null) {
					// The new user is kept in app state, in preferences under SP002 and in
					// UserVoInfoDAO.
					mApp.setUserVo(userVoInfo);
					PrefsStore.getInstance(mContext).putString("SP002",
							userVoInfo.getAccount());
					UserVoInfoDAO.getInstance(mContext).insertAccount(
							mApp.getUserVo());
				}
			} else if (what == ID_CHECK_UPDATE) {
				appVersionInfo = (AppVersionInfo) logicBase.fromJson(
						AppVersionInfo.class, data);
				if (appVersionInfo != null) {
					// The response is stamped with the current date and cached before it is
					// compared, so the next onPageInit can use the cached record without a
					// request.
					appVersionInfo.setDate(DateUtil.getCurrentDataStr());
					AppVersionInfoDAO.getInstance(mContext).setInfo(appVersionInfo);
				}
				if (appVersionInfo != null
						&& mApp.getPackageInfo().versionCode < appVersionInfo
								.getVersionCode()) {
					if (appVersionInfo.getIsMandatory() == 0
							|| appVersionInfo.getIsMandatory() == 1) {
						showUpdateDlg();
					}
				}
			}
		}
	}

	@Override
	public void onReceiveBcrMsg(String action, Object[] param) {
		super.onReceiveBcrMsg(action, param);
		// Every broadcast goes to each fragment that has been created, before the stop action is
		// checked.
		if (musicMainMyFm != null) {
			musicMainMyFm.onDataReceived(action, param);
		}
		if (musicMainHotFm != null) {
			musicMainHotFm.onDataReceived(action, param);
		}
		if (musicMainZoneFm != null) {
			musicMainZoneFm.onDataReceived(action, param);
		}
		if (action.equals(BroadcastConstants.stopMusicAction)) {
			if (logicWkMusicPlayer == null) {
				logicWkMusicPlayer = PlayerLogic.getInstance(mContext);
			}
			// Creates the player logic if onPageInit has not yet run, so the stop still reaches
			// the player.
			logicWkMusicPlayer.getPlayer().stop();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Marks this activity as current when it is brought back through a new intent.
		mApp.setCurrentActivity(this);
	}

}
