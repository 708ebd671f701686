/*
 * Shows the splash screen with either the bundled background or the first cached start page image,
 * and sends the user straight to MainActivity when an account is already known. initView chooses
 * the image and sets splashDelay. afterInit, which initData calls, then posts handler message 100
 * after that delay. While no account exists, isNetworkOk and callBack keep sending a visitor
 * registration under loginRequestId and store the user that comes back. A tap on the splash image
 * opens MainActivity with the start page link when one is set.
 */
package wk.music.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.AppPaths;
import wk.frame.base.PrefsStore;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.activity.main.MainActivity;
import wk.music.db.StartPageStore;
import wk.music.dao.UserVoInfoDAO;
import wk.music.bean.StartPageInfo;
import wk.music.bean.UserVoInfo;
import wk.music.logic.AccountLogic;
import wk.music.global.BaseActivity;

public class StartActivity extends BaseActivity {

	/**上次保存的版本号*/
	private int savedVersionCode;
	//splash显示时长
	private int splashDelay;
	@ViewInject(id = R.id.a_start_gif)
	private FrameLayout gifLayout;
	@ViewInject(click = true, id = R.id.a_start_bg)
	private ImageView splashBgImage;
	@ViewInject(id = R.id.a_start_pp)
	private ImageView splashPageImage;
	//splash页列表
	private List<StartPageInfo> startPages;
	//是否第一次启动
	boolean firstLaunch;

	/**
	 * Counts failed visitor registrations in callBack; resends stop once it reaches 10, and
	 * isNetworkOk sets it back to 0.
	 */
	private int retryCount = 0;
	//登录接口请求号
	private final int loginRequestId = 9291;

	@Override
	protected void initView() {
		super.initView();
		new LaunchTask(this).execute();
		// SP009 holds the version code recorded at the last fresh install or update, and 0 means
		// none is stored yet. Example: stored 5 with current 6 takes the first branch, writes 6
		// and shows the bundled background, so startPages stays null for that run.
		savedVersionCode = PrefsStore.getInstance(this).getInt(
				"SP009", 0);
		// 判定应用是否更新覆盖安装或第一次启动
		if (savedVersionCode == 0
				|| savedVersionCode < mApp.getPackageInfo().versionCode) {
			// 第一次启动
			PrefsStore
					.getInstance(mContext)
					.putInt("SP009",
							mApp.getPackageInfo().versionCode);
			this.splashBgImage.setBackgroundResource(R.drawable.bg_splash);
		} else {
			// 不是第一次启动
			startPages = StartPageStore.get(mContext).getAll();

			// Only the first stored start page is used, for its image, display time and link.
			if (null != startPages && startPages.size() > 0) {
				// The file name is the last path segment of the image URL, e.g. ".../img/a.jpg"
				// gives "a.jpg". The image is shown only if that file already exists under
				// AppPaths.cachePath.
				String[] arr = startPages.get(0).getImgUrl().split("/");
				String fileName = arr[arr.length - 1];
				File file = new File(AppPaths.cachePath + "/" + fileName);

				if (file.exists()) {
					mApp.displayImage("file://" + AppPaths.cachePath + "/"
							+ fileName, this.splashBgImage);
					// splashDelay stays 0 unless the page time is positive; a time of 3 gives 3000
					// ms.
					if (
							0 < startPages.get(0).getTime()) {
						splashDelay = startPages.get(0).getTime() * 1000;
					}

				} else {
					this.splashBgImage.setBackgroundResource(R.drawable.bg_splash);
				}
			} else {
				this.splashBgImage.setBackgroundResource(R.drawable.bg_splash);
			}
		}

	}

	void afterInit() {
		// With splashDelay still 0 the message is posted at once.
		handler.sendEmptyMessageDelayed(100, splashDelay);
	}

	@Override
	protected void initData() {
		super.initData();
		// A stored account skips the fade-in and opens MainActivity right away; afterInit still
		// runs after either branch.
		if (!TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
			//如果有登陆信息，直接进入mainActivity
			this.goToActivity(MainActivity.class);
			finishPage();
		} else {
			// SP005 defaults to true, so a device with no stored value counts as a first launch.
			firstLaunch = PrefsStore.getInstance(mContext).getBoolean(
					"SP005", true);
			int lastVersonCode = PrefsStore.getInstance(mContext).getInt(
					"SP016", 0);
			// 判断是否安装了最新版本
			if (firstLaunch
					|| (lastVersonCode > 0 && lastVersonCode != mApp
					.getPackageInfo().versionCode)) {
				// Example: SP016 holding 3 with current version 4 records 4 and clears SP005; a
				// stored 0 on a launch that is not the first changes nothing.
				PrefsStore
						.getInstance(mContext)
						.putInt("SP016",
								mApp.getPackageInfo().versionCode);
				PrefsStore.getInstance(mContext).putBoolean("SP005",
						false);
				PrefsStore.getInstance(mContext).putBoolean(
						"SP005", false);
			}
			playFadeIn();
		}
		afterInit();
	}

	@Override
	protected void setRootView() {
		super.setRootView();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		rootViewId = R.layout.a_start;
	}

	@Override
	public void isNetworkOk(int status) {
		super.isNetworkOk(status);
		// Status 0 does nothing. Any other status restarts the retry budget used in callBack and
		// asks for user info only while the account is still empty.
		if (0 != status ) {
			retryCount = 0;
			if(TextUtils.isEmpty(mApp.getUserVo().getAccount())){
				AccountLogic.getInstance(this).registerVisitor(loginRequestId,
						mApp.deviceId, getHttpHelper());
			}
		}
	}

	/**
	 * 启动渐渐显示
	 */
	private void playFadeIn() {
		// Fades the layout from half to full opacity over 2000 ms, and FadeAnimationListener
		// receives the animation events.
		AlphaAnimation fadeAni = new AlphaAnimation(0.5f, 1.0f);
		fadeAni.setDuration(2000);
		fadeAni.setAnimationListener(new FadeAnimationListener(this));

		this.gifLayout.startAnimation(fadeAni);
	}

	@Override
	public void callBack(int type, String result, JSONObject json, int flag,
						 String msg, String data, int requestCode, Object param) {
		super.callBack(type, result, json, flag, msg, data, requestCode, param);
		if (type == 1) {
			// A failed login request is sent again while fewer than 10 retries have been made and
			// the account is still empty, so the eleventh failure is not resent.
			if (requestCode == loginRequestId && retryCount < 10 && TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
				// 向服务器请求最新用户信息
				retryCount++;
				AccountLogic.getInstance(this).registerVisitor(loginRequestId,
						mApp.deviceId, getHttpHelper());
			}
		} else if (type == 2) {
			if(requestCode == loginRequestId){
				// A successful reply is parsed into a UserVoInfo. If parsing yields one, it
				// becomes the app's user, its account is saved under SP002 and the record is
				// inserted through UserVoInfoDAO.
				UserVoInfo userInfo = (UserVoInfo) logicBase.fromJson(UserVoInfo.class,
						data);
				if (userInfo != null) {
					mApp.setUserVo(userInfo);
					PrefsStore.getInstance(mContext).putString(
							"SP002",
							userInfo.getAccount());
					UserVoInfoDAO.getInstance(mContext).insertAccount(mApp.getUserVo());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// startPages is loaded only on a launch that is neither a first start nor an update, so on
		// those launches this tap does nothing. The link reaches MainActivity as the
		// INTENT_START_LINK argument.
		if( v == splashBgImage&&null!=startPages&&startPages.size()>0&&!TextUtils.isEmpty(startPages.get(0).getLink())){
			//点击splash跳转
			this.goToActivity(MainActivity.class,"INTENT_START_LINK",new Object[]{startPages.get(0).getLink()});
			finishPage();
		}
	}
}
