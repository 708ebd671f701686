/*
 * Settings screen that routes each row's click to a dialog, a browser page, sharing, the version
 * check or log-off, and shows the log-off row only to non-visitors. initData reads cached version
 * info and sends a background check unless that info already shows a newer version; callBack
 * stores the reply and refreshes the update subtitle. Dialog buttons are handled by separate
 * listener classes that reach back into this activity's package-private fields and methods.
 */
package wk.music.activity.setting;

import android.view.View;
import android.webkit.CacheManager;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;

import wk.frame.base.PrefsStore;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.DateUtil;
import wk.frame.view.dlg.DialogHelper;
import wk.frame.view.dlg.DlgSysDownload;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.widget.WgSetting;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.AppVersionInfo;
import wk.music.bean.ShareObject;
import wk.music.dao.AppVersionInfoDAO;
import wk.music.global.BaseActivity;
import wk.music.global.ShareHelper;
import wk.music.global.UrlConfig;
import wk.music.view.layout.HeaderBar;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity implements
		HeaderBarBase.OnHeaderBarListener {
	@ViewInject(id = R.id.a_setting_header_bar)
	private HeaderBar vHeaderBar;
	@ViewInject(id = R.id.message_notify, click = true)
	private WgSetting vMessageNotify;
	@ViewInject(id = R.id.cache_clean, click = true)
	private WgSetting vCleanCache;
	@ViewInject(id = R.id.suggestion_submit, click = true)
	private WgSetting vSuggest;
	@ViewInject(id = R.id.a_setting_share_app, click = true)
	private WgSetting vShareApp;
	@ViewInject(id = R.id.a_setting_chack_update, click = true)
	private WgSetting vCheckUpdate;
	/**
	 * Package-private, as are vLine10 and vLine11, so LogOffTask can hide them after logging out.
	 */
	@ViewInject(id = R.id.a_setting_chack_logoff, click = true)
	TextView vLogOff;
	@ViewInject(id = R.id.a_setting_about_wk_music, click = true)
	private WgSetting vAboutWkMusic;
	@ViewInject(id = R.id.user_guide, click = true)
	private WgSetting vUserGuide;
	@ViewInject(id = R.id.a_setting_line_10, click = true)
	View vLine10;
	@ViewInject(id = R.id.a_setting_line_11, click = true)
	View vLine11;
	/**
	 * Created lazily by UpdateClickListener and reused on later update clicks.
	 */
	DlgSysDownload dlgSysDownload;

	/**
	 * Request codes passed to sendRequest and returned in callBack; only ID_DO_UPDATE makes a
	 * reply that shows a newer version open the update dialog.
	 */
	private final int ID_CHECK_UPDATE = 910;
	private final int ID_DO_UPDATE = 911;

	/**
	 * Latest known version info, from the DAO or the last check reply; it is null until one of
	 * them supplies it, and UpdateClickListener reads the download link from it.
	 */
	AppVersionInfo appVersionInfo;

	@Override
	protected void initView() {
		super.initView();
		vHeaderBar.setTitle("设置");
		vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
		vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
		vHeaderBar.setOnHeaderBarListener(this);
		// Visitors (isVisitor 1) get no log-off row and no divider lines around it.
		if (mApp.getUserVo().getIsVisitor() != 1) {
			vLogOff.setVisibility(View.VISIBLE);
			vLine10.setVisibility(View.VISIBLE);
			vLine11.setVisibility(View.VISIBLE);
		} else {
			vLogOff.setVisibility(View.GONE);
			vLine10.setVisibility(View.GONE);
			vLine11.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// 版本信息
		appVersionInfo = AppVersionInfoDAO.getInstance(mContext)
				.getAppVersionInfo();
		// Example: installed versionCode 5 and cached versionCode 6 show "请更新版本" and skip the
		// network check. With no cached info, or cached info that is not newer, the installed
		// versionName shows and a check is sent.
		if (appVersionInfo != null
				&& appVersionInfo.getVersionCode() > mApp.getPackageInfo().versionCode) {
			vCheckUpdate.setSubTitle("请更新版本");
		} else {
			vCheckUpdate.setSubTitle(mApp.getPackageInfo().versionName);
			// 检查版本更新
			logicBase.sendRequest(ID_CHECK_UPDATE, 200, getHttpHelper(), false);
		}
	}

	@Override
	protected void setRootView() {
		super.setRootView();
		rootViewId = R.layout.a_wk_music_setting;
	}

	@Override
	public void onLeftBtnClick() {
		onBackPressed();
	}

	@Override
	public void onRightBtnClick() {
		this.goToActivity(MusicPlayerMainActivity.class);
	}

	/**
	 * 清除WebView缓存
	 */
	final void cleanWebviewCache() { // 清除WebView缓存
		// Records the current date under "SP007" before deleting anything; this is called from
		// CleanCacheTask's background thread.
		String currentData = DateUtil.getCurrentDate();
		PrefsStore.getInstance(mContext).putString("SP007", currentData);
		//清理Webview缓存数据库
		File file = CacheManager.getCacheFileBaseDir();
		// Deletes the directory's direct entries, then the directory itself.
		if (file != null && file.exists() && file.isDirectory()) {
			for (File item : file.listFiles()) {
				item.delete();
			}
			file.delete();
		}
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == vMessageNotify) {// 消息提醒
		} else if (v == vCheckUpdate) {
			// With cached info that is not newer, the click does nothing. With no cached info, a
			// request is sent, and callBack opens the dialog if the reply shows a newer version.
			if (appVersionInfo != null) {
				if (appVersionInfo.getVersionCode() > mApp.getPackageInfo().versionCode) {
					showUpdateDlg();
				}
			} else {
				logicBase.sendRequest(ID_DO_UPDATE, 200, getHttpHelper(), true);
			}
		} else if (v == vSuggest) {
			goToActivity(BrowserActivity.class, intentTag, new Object[] {
					"投稿", UrlConfig.submitUrl }, 0);
		} else if (v == vLogOff) {// 提示确认是否退出登录
			DialogHelper.showAlertDialog(this, "确认", "是否退出登录？", "确定",
					new LogOffClickListener(this), "取消", null);
		} else if (v == vUserGuide) {
			goToActivity(BrowserActivity.class, intentTag, new Object[] {
					"常见问题", UrlConfig.questionUrl }, 0);
		} else if (v == vAboutWkMusic) {
			goToActivity(BrowserActivity.class, intentTag, new Object[] {
					"关于", UrlConfig.aboutUrl }, 0);
		} else if (v == vCleanCache) {
			DialogHelper.showAlertDialog(mContext, "温馨提示", "是否需要清空本地图片缓存",
					"确定", new CleanCacheClickListener(this), "取消", null);
		} else if (v == vShareApp) {
			ShareHelper shareHelper = ShareHelper.getInstance(this, this);
			ShareObject shareObject = new ShareObject();
			shareObject.setUrl("http://www.app-site.example/music.html");
			shareHelper.share(this, vHeaderBar, shareObject);
		}
	}

	public void logOff() {
		new LogOffTask(this).execute();
	}


	/**
	 * 显示升级对话框
	 */
	private void showUpdateDlg() {
		// Each '#' in the description becomes a line break, so "a#b" shows on two lines.
		String desc = appVersionInfo.getSmark().replaceAll("#", "\n");
		DialogHelper.showAlertDialog(mContext, "版本更新", desc, "立即更新",
				new UpdateClickListener(this), "以后再说", new LaterClickListener(this));
	}

	@Override
	public void callBack(int type, String str, JSONObject jo, int code,
			String msg, String data, int requestCode, Object object) {
		super.callBack(type, str, jo, code, msg, data, requestCode, object);
		// Only type 2 is handled: the reply is parsed, stamped with the current date and saved
		// through AppVersionInfoDAO, so the next initData reads it.
		if (type == 2) {
			appVersionInfo = (AppVersionInfo) logicBase.fromJson(
					AppVersionInfo.class, data);
			if (appVersionInfo != null) {
				appVersionInfo.setDate(DateUtil.getCurrentDataStr());
				AppVersionInfoDAO.getInstance(mContext).setInfo(appVersionInfo);
				// Both request codes update the subtitle, but only ID_DO_UPDATE, which is sent by
				// a tap, opens the dialog.
				if (mApp.getPackageInfo().versionCode < appVersionInfo.getVersionCode()) {
					vCheckUpdate.setSubTitle("请更新版本");
					if (requestCode == ID_DO_UPDATE) {
						showUpdateDlg();
					}
				} else {
					vCheckUpdate.setSubTitle(mApp.getPackageInfo().versionName);
				}
			}
		}
	}

	@Override
	public void onReceiveBcrMsg(String action, Object[] objs) {
		super.onReceiveBcrMsg(action, objs);
		if (vHeaderBar != null) {
			vHeaderBar.onBroadcast(action);
		}
	}
}
