/*
 * Base activity that runs a fixed setup sequence in onCreate and exposes hooks for subclasses to
 * override: setRootView supplies the layout, followed by initBase, initView, handleObject (with
 * the intent's "key" and "values" extras) and initData. After setup it registers a receiver that
 * turns connectivity changes and intentTag broadcasts into calls to isNetworkOk,
 * handleSelectedImgs, onReceiveBcrMsg or finish; onDestroy unregisters it. It also provides
 * navigation using the same extras as AppBase.startPage, fragment switching that tracks
 * mCurFragment, and a lazy progress dialog and HTTP helper whose results arrive in callBack.
 */
package wk.frame.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import java.util.List;

import org.json.JSONObject;

import wk.frame.ResourceIds;
import wk.frame.data.DataBridge;
import wk.frame.module.http.AsyncHttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.utils.ActivityMemoryMonitor;
import wk.frame.utils.NetWorkUtils;
import wk.frame.view.dlg.DlgProcessBar;

public class WkBaseActivity extends FragmentActivity implements
		View.OnClickListener, BroadcastConstants,
		AsyncHttpHelper.ResultCallback {

	protected String TAG = "WkBaseActivity";
	protected Object[] objects;
	protected String intentMsg;
	protected ImageLoader imageLoader;
	protected View rootView;
	protected int rootViewId;

	protected FragmentManager fragmentManager = getSupportFragmentManager();
	protected FragmentTransaction fragmentTransaction;
	protected Fragment mCurFragment;

	protected boolean isFirstIn = true;

	public DataBridge logicBase;
	protected AsyncHttpHelper mAsyncHttpHelper;
	private DlgProcessBar mDlgProcessBar;
	public Activity mContext;
	private ConnectionReceiver mBcrBase;
	/**
	 * Message code posted to the handler 500 ms after each resume.
	 */
	private final int PAGESWITCHDELAYMSG = 123;
	protected AppBase mAppBase;
	boolean isFinishPage = false;
	protected boolean isCanBeDestroy = true;

	public Handler handler;
	protected boolean isInited;

	/**
	 * Last seen network type; it starts at -1, so the first report of any other type differs and
	 * reaches isNetworkOk.
	 */
	protected int netWorkStatus = -1;

	/**
	 * Writes under both the page's own TAG and the app-wide tag, but only in debug mode.
	 */
	public void mLog(Object o) {
		if (AppBase.debugMode) {
			Log.i(TAG, TAG + "   " + o);
			Log.i(AppBase.appTag, TAG + "    " + o);
		}
	}

	public WkBaseActivity() {
		handler = new ActivityHandler(this);
	}

	protected void onPageInit() {
		isFirstIn = false;
	}

	protected void onPageChanged() {
		isInited = true;
	}

	public void handleMsg(Message m) {

	}

	protected void initView() {

	}

	protected void initData() {

		// Both are singletons, so every page shares the same DataBridge and image loader.
		logicBase = DataBridge.getInstance(mContext);

		imageLoader = ImageLoader.getInstance();
	}

	public void showProcessBar() {
		// The dialog is built lazily with mContext, which onCreate sets, so these calls must come
		// after onCreate.
		if (mDlgProcessBar == null) {
			mDlgProcessBar = new DlgProcessBar(mContext);
		}

		mDlgProcessBar.showDialog();
	}

	public void dismissProcessBar() {
		// Dismissing before any show still creates the dialog first, so the call never runs on
		// null.
		if (mDlgProcessBar == null) {
			mDlgProcessBar = new DlgProcessBar(mContext);
		}

		mDlgProcessBar.dismissDialog();
	}

	public AsyncHttpHelper getHttpHelper() {
		// Created once per page with this page as its result callback, so responses reach
		// callBack.
		if (mAsyncHttpHelper == null) {
			mAsyncHttpHelper = new AsyncHttpHelper(mContext);
			mAsyncHttpHelper.setResultCallback(this);
		}

		return mAsyncHttpHelper;
	}

	protected void setRootView() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This is null when onCreate took the rebuild path, where no receiver is registered.
		if (mBcrBase != null) {
			unregisterReceiver(mBcrBase);
		}
	}

	public void handleObject(String key, Object[] o) {
	}

	@Override
	public void onClick(View v) {

	}

	protected void finishPage() {
		isFinishPage = true;
		mLog("TAG -- " + TAG);
		finish();
	}

	protected void initBase() {

	}
	protected void reBuildePage(Bundle savedInstanceState) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLog("onCreate 页面创建");
		if (AppBase.debugMode)
			ActivityMemoryMonitor.setActivityToMonitoringQueue(this);// 内存监控
		mLog("onCreate 页面创建  165");
		mContext = this;
		// The application must be declared as AppBase or a subclass of it, or this cast fails.
		mAppBase = (AppBase) getApplicationContext();

		mAppBase.setCurrentActivity(this);

		// TAG becomes the simple class name, e.g. "MainActivity".
		TAG = mAppBase.getActivityName(this);

		// Only the first page recreated from saved state in this process takes this branch: it
		// restores through reBuildePage, clears the saved state and finishes itself. Later
		// recreated pages see pageRebuilt already true and build normally.
		if (!mAppBase.pageRebuilt && null != savedInstanceState) {
			mAppBase.pageRebuilt = true;
			reBuildePage(savedInstanceState);
			savedInstanceState.clear();
			finishPage();
		} else {
			Intent intent = getIntent();
			intentMsg = intent.getStringExtra("key");

			objects = (Object[]) intent.getSerializableExtra("values");

			setRootView();
			// A positive layout id takes precedence over a view; if setRootView sets neither, no
			// content view is set.
			if (rootViewId > 0) {
				setContentView(rootViewId);
			} else if (rootView != null) {
				setContentView(rootView);
			}

			ActivityRegistry.register(this);

			initBase();

			initView();

			// handleObject runs after initView, so an override can fill the views from the intent
			// extras.
			handleObject(intentMsg, objects);

			initData();

			// 网格系统初始化
			if (AppBase.getGridConfig().getBaseSize() != 0) {
				if (AppBase.getGridConfig().getRowCount() == -1) {
					UiUtils.initScreenMetrics(this);
				}
			} else {
				UiUtils.initScreenMetrics(this);
			}

			// A single receiver covers both the app's own broadcasts (intentTag) and connectivity
			// changes.
			mBcrBase = new ConnectionReceiver();
			IntentFilter ift = new IntentFilter();
			ift.addAction(intentTag);
			ift.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mBcrBase, ift);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("app", "app");
		mLog("TAG -- " + TAG + " onSaveInstanceState IN ");
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume also reclaims the current-activity slot on the app.
		handler.sendEmptyMessageDelayed(PAGESWITCHDELAYMSG, 500);

		if (mAppBase != null) {
			mAppBase.setCurrentActivity(this);
		}
	}

	public void goToActivity(Class<?> cls) {
		// No "values" extra is added, so the target's objects field is null.
		goToActivity(cls, "", null);
	}

	public void goToActivity(Class<?> cls, String key, Object o) {
		// Wraps the single object in a one-element array, so the target reads it as objects[0].
		goToActivity(cls, key, new Object[] { o });
	}

	public void goToActivity(Class<?> cls, String key, Object[] o) {
		goToActivity(cls, key, o, 0);
	}

	public void goToActivity(Class<?> cls, String key, Object[] o,
			int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.putExtra("key", key);
		if (o != null)
			intent.putExtra("values", o);
		// A requestCode above 0 requests a result delivered to onActivityResult; 0 starts the page
		// without one.
		if (requestCode > 0) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}

	}

	public void switchContentFm(int id, Fragment to) {
		// Does nothing when the target is already current. Otherwise it hides the old fragment and
		// either adds the target into container id on first use or shows it again, so
		// switched-away fragments stay added rather than being replaced.
		if (mCurFragment != to) {
			Fragment from = mCurFragment;
			mCurFragment = to;
			fragmentTransaction = fragmentManager.beginTransaction();
			if (from != null) {
				fragmentTransaction.hide(from);
			}
			if (!to.isAdded()) {

				fragmentTransaction.add(id, to).commit();
			} else {
				fragmentTransaction.show(to).commit();
			}
		}
	}

	protected void addFm(int id, Fragment to) {
		// Adds without hiding anything and makes the fragment current, which gives goToFm and
		// backToFm a fragment to hide.
		mCurFragment = to;
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(id, to);
		fragmentTransaction.commit();
	}

	public void goToFm(int id, Fragment to) {
		// Same switch as switchContentFm but with a slide in from the right; it hides mCurFragment
		// unconditionally, so a current fragment is expected.
		if (mCurFragment != to) {
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(
					ResourceIds.Anim.slip_in_from_right,
					ResourceIds.Anim.slip_out_to_left);
			if (!to.isAdded()) {
				fragmentTransaction.hide(mCurFragment).add(id, to).commit();
			} else {
				fragmentTransaction.hide(mCurFragment).show(to).commit();
			}
			mCurFragment = to;
		}
	}

	public void backToFm(int id, Fragment to) {
		// Mirror of goToFm: the incoming fragment slides in from the left and the outgoing one
		// leaves to the right.
		if (mCurFragment != to) {
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(
					ResourceIds.Anim.slip_in_from_left,
					ResourceIds.Anim.slip_out_to_right);
			if (!to.isAdded()) {
				fragmentTransaction.hide(mCurFragment).add(id, to).commit();
			} else {
				fragmentTransaction.hide(mCurFragment).show(to).commit();
			}
			mCurFragment = to;
		}
	}

	private class ConnectionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION /*
																	 * 本地网络发生变化
																	 * 时触发该Action
																	 */)) {
				// 当前网络类型
				int newType = NetWorkUtils.getNetWorkType(mContext);

				// Only a real change in network type is reported, so repeated broadcasts for the
				// same type are ignored.
				if (newType != netWorkStatus) {
					WkBaseActivity.this.netWorkStatus = newType;
					isNetworkOk(netWorkStatus);
				}

			} else if (action.equals(intentTag)) {
				String key = intent.getStringExtra(intentTag);
				// returnToMainAction closes only pages whose isCanBeDestroy is true, while
				// destroyAction closes every page that receives it.
				if (key.equals(returnToMainAction) && isCanBeDestroy) {
					finish();
				} else if (key.equals(destroyAction)) {
					finish();

				} else if (key.equals(handleSelectedImgsAction)) {
					Object[] objs = (Object[]) intent
							.getSerializableExtra(key);
					// The first array element must be a List<String> of paths; a missing or empty
					// list is not passed on.
					if (objs != null && objs.length > 0) {
						List<String> paths = (List<String>) objs[0];
						if (paths != null && paths.size() > 0) {
							handleSelectedImgs(paths);
						}
					}
				} else {
					// Any other key is forwarded with its array, which is null when the sender
					// passed none.
					if (key != null) {
						Object[] obj = (Object[]) intent
								.getSerializableExtra(key);
						onReceiveBcrMsg(key, obj);
					}
				}
			}
		}
	}

	@Override
	public void callBack(int state, String mResult, JSONObject allData,
			int resultCode, String resultMsg, String data,
			int code, Object mTag) {

	}

	public void isNetworkOk(int netWorkStatus) {

	}

	public void onReceiveBcrMsg(String key, Object[] o) {

	}

	public void handleSelectedImgs(List<String> paths) {

	}

}
