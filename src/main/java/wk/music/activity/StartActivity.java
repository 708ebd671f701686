/*
 * Splash screen. initView jumps straight to MainActivity when the app records a previous activity.
 * Otherwise it updates the first-use and version preferences and starts a fade-in whose
 * StartAnimationListener is notified as it runs. onCreate registers for push and marks this as the
 * current activity, and initData starts LocalMusicCheckTask. When the network is reported
 * available and no account is stored, it registers a visitor and handles the reply in callBack.
 */
package wk.music.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

import wk.frame.base.PrefsStore;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.bean.UserVoInfo;
import wk.music.dao.UserVoInfoDAO;
import wk.music.global.BaseActivity;
import wk.music.logic.AccountLogic;

/**
 * 描述: 程序启动欢迎页面
 *
 */
public class StartActivity extends BaseActivity {
	@ViewInject(id = R.id.a_start_gif)
	private FrameLayout vGif;
	@ViewInject(id = R.id.a_start_pp)
	private ImageView vPP;

	/**
	 * 第一次启动 true
	 */
	boolean isFirstUse;
	/** 尝试注册游客的次数 **/
	private int doVisitorRegistConut = 0;
	/**
	 * Request code that lets callBack tell visitor-registration replies from other requests.
	 */
	private final int ID_VISITOR_REGISTER = 9291;

	@Override
	protected void initData() {
		super.initData();
		new LocalMusicCheckTask(this).execute();
	}

	@Override
	protected void initView() {
		super.initView();

		if (mApp.getPreviousActivity() != null) {
			goToActivity(MainActivity.class);
			finishPage();
		} else {
			isFirstUse = PrefsStore.getInstance(mContext).getBoolean(
					"SP005", true);// 第一次使用标识

			int lastVersionCode = PrefsStore.getInstance(mContext).getInt(
					"SP006", 0);// 上次记录的版本号
			// Example: a stored version of 5 with a current version of 6 rewrites SP006 to 6; a
			// stored 0 on a later launch changes nothing.
			if (isFirstUse
					|| (lastVersionCode > 0 && lastVersionCode != mApp.getPackageInfo().versionCode)) {
				PrefsStore.getInstance(mContext).putInt(
						"SP006",
						mApp.getPackageInfo().versionCode);
				PrefsStore.getInstance(mContext).putBoolean(
						"SP005", false);
				PrefsStore.getInstance(mContext).putBoolean(
						"SP005", false);
			}
			fadeInAnim();
		}
	}

	@Override
	protected void setRootView() {
		super.setRootView();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		rootViewId = R.layout.a_start;
	}

	@Override
	public void isNetworkOk(int size) {
		super.isNetworkOk(size);
		if (size != 0) {
			// 注册游客
			doVisitorRegistConut = 0;
			// Skipped when an account already exists, so a stored user is not replaced by a
			// visitor here.
			if (TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
				AccountLogic.getInstance(this).registerVisitor(
						ID_VISITOR_REGISTER, mApp.deviceId, getHttpHelper());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initXg();
		mApp.setCurrentActivity(this);
	}

	/**
	 * 淡入效果
	 */
	private void fadeInAnim() {
		// Animates vGif from half to full opacity over 2000 ms.
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(2000);
		aa.setAnimationListener(new StartAnimationListener(this));
		vGif.startAnimation(aa);
	}

	/**
	 * 信鸽推送参数注册
	 */
	public void initXg() {
		XGPushConfig.enableDebug(this, false);

		XGPushManager.registerPush(mApp);
	}

	@Override
	public void callBack(int reqType, String url, JSONObject dataObj,
			int errorCode, String errorMsg, String data, int requestCode,
			Object returnObj) {
		super.callBack(reqType, url, dataObj, errorCode, errorMsg, data,
				requestCode, returnObj);
		if (reqType == 1) {// 请求失败
			// isNetworkOk resets the counter, so each network-available event allows the first
			// request plus up to ten retries, eleven requests in all.
			if (requestCode == ID_VISITOR_REGISTER) {
				// 尝试重新注册
				if (doVisitorRegistConut < 10) {
					if (TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
						doVisitorRegistConut++;
						AccountLogic.getInstance(this).registerVisitor(
								ID_VISITOR_REGISTER, mApp.deviceId, getHttpHelper());
					}
				}

			}
		} else if (reqType == 2) {// 请求成功
			if (requestCode == ID_VISITOR_REGISTER) {
				// A reply that does not parse leaves the user unchanged. A parsed one is set on
				// the app, its account is saved under SP002 and the user is inserted through
				// UserVoInfoDAO.
				UserVoInfo userVoInfo = (UserVoInfo) logicBase.fromJson(UserVoInfo.class, data);
				if (userVoInfo != null) {
					mApp.setUserVo(userVoInfo);
					PrefsStore.getInstance(mContext).putString(
							"SP002",
							userVoInfo.getAccount());
					UserVoInfoDAO.getInstance(mContext).insertAccount(
							mApp.getUserVo());
				}
			}
		}
	}

}
