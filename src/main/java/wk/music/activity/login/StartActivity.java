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

import wk.frame.base.Config;
import wk.frame.base.Preferences;
import wk.frame.module.ui.BindView;
import wk.music.R;
import wk.music.activity.main.MainActivity;
import wk.music.db.StartPageStore;
import wk.music.db.UserInfoStore;
import wk.music.bean.StartPageInfo;
import wk.music.bean.UserVoInfo;
import wk.music.manager.UserInfoRequest;
import wk.music.global.BaseActivity;

/**
 * Splash screen: picks the splash image and delay from the first stored start page, then posts
 * message 100 after splashDelay ms.
 */
public class StartActivity extends BaseActivity {

	/**上次保存的版本号*/
	private int savedVersionCode;
	//splash显示时长
	private int splashDelay;
	@BindView(id = R.id.a_start_gif)
	private FrameLayout gifLayout;
	@BindView(click = true, id = R.id.a_start_bg)
	private ImageView splashBgImage;
	@BindView(id = R.id.a_start_pp)
	private ImageView splashPageImage;
	//splash页列表
	private List<StartPageInfo> startPages;
	//是否第一次启动
	boolean firstLaunch;

	private int retryCount = 0;
	//登录接口请求号
	private final int loginRequestId = 9291;

	@Override
	protected void initViews() {
		super.initViews();
		new LaunchTask(this).execute();
		// A stored code of 0 means "SP009" was never written. The current code is stored below, so
		// the next launch of the same version takes the else branch.
		savedVersionCode = Preferences.get(this).getInt(
				"SP009", 0);
		// 判定应用是否更新覆盖安装或第一次启动
		if (savedVersionCode == 0
				|| savedVersionCode < app.getVersionInfo().versionCode) {
			// 第一次启动
			Preferences
					.get(appContext)
					.put("SP009",
							app.getVersionInfo().versionCode);
			this.splashBgImage.setBackgroundResource(R.drawable.bg_splash);
		} else {
			// 不是第一次启动
			startPages = StartPageStore.get(appContext).getAll();

			if (null != startPages && startPages.size() > 0) {
				// The file name is the last path segment of the image URL, e.g. ".../img/a.jpg"
				// gives "a.jpg". The image is shown only if that file already exists under
				// Config.cachePath.
				String[] arr = startPages.get(0).getImgUrl().split("/");
				String fileName = arr[arr.length - 1];
				File file = new File(Config.cachePath + fileName);

				if (file.exists()) {
					imageLoader.displayImage("file:/" + Config.cachePath
							+ fileName, this.splashBgImage);
					if (
							0 < startPages.get(0).getTime()) {
						// Seconds to milliseconds, e.g. 3 gives 3000. A time of 0 or less, a
						// missing file or an empty list leaves splashDelay at 0, so message 100 is
						// posted at once.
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

	@Override
	protected void afterInit() {
		super.afterInit();
		handler.sendEmptyMessageDelayed(100, splashDelay);
	}

	@Override
	protected void initData() {
		super.initData();
		// With login info the fade-in is skipped and this screen closes right away.
		if (null != app.getLoginInfo()) {
			//如果有登陆信息，直接进入mainActivity
			this.openActivity(MainActivity.class);
			finishActivity();
		} else {
			firstLaunch = Preferences.get(appContext).getBoolean(
					"SP005", true);
			int lastVersonCode = Preferences.get(appContext).getInt(
					"SP016", 0);
			// 判断是否安装了最新版本
			if (firstLaunch
					|| (lastVersonCode > 0 && lastVersonCode != app
					.getVersionInfo().versionCode)) {
				Preferences
						.get(appContext)
						.put("SP016",
								app.getVersionInfo().versionCode);
				Preferences.get(appContext).put("SP005",
						false);
				Preferences.get(appContext).put(
						"SP005", false);
			}
			playFadeIn();
		}
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		layoutId = R.layout.a_start;
	}

	@Override
	public void onLoginStatus(int status) {
		super.onLoginStatus(status);
		// Status 0 does nothing. Any other status restarts the retry budget used in onResult and
		// asks for user info only while the account is still empty.
		if (0 != status ) {
			retryCount = 0;
			if(TextUtils.isEmpty(app.getUserInfo().getAccount())){
				UserInfoRequest.get(this).request(loginRequestId,
						app.userInfoParam, getRequestTag());
			}
		}
	}

	@Override
	protected void onPostInit() {
		super.onPostInit();
		app.setCurrentActivity(this);
	}

	/**
	 * 启动渐渐显示
	 */
	private void playFadeIn() {
		AlphaAnimation fadeAni = new AlphaAnimation(0.5f, 1.0f);
		fadeAni.setDuration(2000);
		fadeAni.setAnimationListener(new FadeAnimationListener(this));

		this.gifLayout.startAnimation(fadeAni);
	}

	@Override
	public void onResult(int type, String action, JSONObject json, int flag,
						 String msg, String data, int requestCode, Object param) {
		super.onResult(type, action, json, flag, msg, data, requestCode, param);
		if (type == 1) {
			// Type 1 results for the user-info request are resent at most 10 times, and never once
			// the account is filled.
			if (requestCode == loginRequestId && retryCount < 10 && TextUtils.isEmpty(app.getUserInfo().getAccount())) {
				// 向服务器请求最新用户信息
				retryCount++;
				UserInfoRequest.get(this).request(loginRequestId,
						app.userInfoParam, getRequestTag());
			}
		} else if (type == 2) {
			if(requestCode == loginRequestId){
				UserVoInfo userInfo = (UserVoInfo) api.parseJson(UserVoInfo.class,
						data);
				// A null parse leaves the current user info and the stored account untouched.
				if (userInfo != null) {
					app.setUserInfo(userInfo);
					Preferences.get(appContext).put(
							"SP002",
							userInfo.getAccount());
					UserInfoStore.get(appContext).save(app.getUserInfo());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only a tap on the splash image with a non-empty link on the first start page opens
		// MainActivity with the "INTENT_START_LINK" action.
		if( v == splashBgImage&&null!=startPages&&startPages.size()>0&&!TextUtils.isEmpty(startPages.get(0).getLink())){
			//点击splash跳转
			this.openActivity(MainActivity.class,"INTENT_START_LINK",new Object[]{startPages.get(0).getLink()});
			finishActivity();
		}
	}
}
