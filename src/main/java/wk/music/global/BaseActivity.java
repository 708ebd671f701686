/*
 * Base class for the app's activities. Setup caches the App instance, initialises the face sizes
 * and the analytics and feedback SDKs, and rebuilding from saved state sends the user to
 * StartActivity. Broadcasts WKMUSICBCR_2, _3 and _4 call onMusicPlay, onMusicStop and
 * onMusicPause, which are empty here for subclasses to override.
 */
package wk.music.global;

import android.os.Bundle;

import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import wk.frame.base.WkBaseActivity;
import wk.music.activity.StartActivity;
import wk.music.logic.TaskLogic;

public class BaseActivity extends WkBaseActivity {

	public App mApp;

	@Override
	protected void initBase() {
		super.initBase();
		// mApp is valid only after initBase has run.
		mApp = (App) getApplication();
		TaskLogic.getInstance(this).initFaceSizes();

		StatService.trackCustomEvent(this, TAG, "");
		MobclickAgent.setDebugMode(false);
		MobclickAgent.updateOnlineConfig(this);
		new FeedbackAgent(this).sync();

	}

	@Override
	protected void reBuildePage(Bundle savedInstanceState) {
		super.reBuildePage(savedInstanceState);
		goToActivity(StartActivity.class);
	}

	public void onMusicPlay() {

	}

	public void onMusicStop() {

	}

	public void onMusicPause() {

	}

	@Override
	public void onReceiveBcrMsg(String msg, Object[] params) {
		super.onReceiveBcrMsg(msg, params);
		if (msg.equals("WKMUSICBCR_2")) {
			onMusicPlay();
		} else if (msg.equals("WKMUSICBCR_3")) {
			onMusicStop();
		} else if (msg.equals("WKMUSICBCR_4")) {
			onMusicPause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
