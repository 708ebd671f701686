/*
 * Support-library fragment base class that takes the shared app services from its activity once
 * attached, and builds its view from a layout id that subclasses choose. In onCreateView,
 * initLayoutId sets layoutResId, and the layout is inflated and registered. Then initViews and
 * initPresenter run in that order, so presenter setup can rely on views already being found. Every
 * onResume posts refreshMsg to FragmentHandler after 500 ms, which clears firstIn and sets
 * pageInited; other messages reach handleMsg. The page-launch helpers build an explicit Intent,
 * and the HTTP helper is created lazily with this fragment as its result callback.
 */
package wk.frame.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import wk.frame.data.DataBridge;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.http.AsyncHttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragment extends Fragment implements View.OnClickListener, BroadcastConstants, AsyncHttpHelper.ResultCallback {

	/**
	 * FragmentHandler compares msg.what against this field, and onResume posts it, so both sides
	 * stay in step.
	 */
	final int refreshMsg = 123;
	public ImageLoader imageLoader;
	public Activity activity;
	public AppBase app;
	public DataBridge dataManager;
	public AsyncHttpHelper httpHelper;
	public Handler handler;

	public View rootView;
	public int layoutResId;

	/**
	 * firstIn starts true and pageInited false; the first refreshMsg handled after a resume flips
	 * both.
	 */
	protected boolean firstIn = true, pageInited;

	protected FragmentManager fragmentManager;
	private String tag = "WkBaseFragment";


	/**
	 * Logs only in debug mode, writing each message twice: once under this fragment's tag and once
	 * under the app-wide tag.
	 */
	public void logDebug(Object msg) {
		if (AppBase.debugMode) {
			Log.i(tag, tag + "   " + msg);
			Log.i(AppBase.appTag, tag + "    " + msg);
		}
	}


	public BaseFragment() {
		// The fragment is not attached yet during construction, so this is usually null; onCreate
		// sets it.
		this.fragmentManager = this.getFragmentManager();
		this.handler = new FragmentHandler(this);
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("app", "app");
    }

    protected void clearFirstIn() {
		this.firstIn = false;
	}

	protected void markPageInited() {
		this.pageInited = true;
	}

	protected void handleMsg(Message msg) {

	}

	protected void initViews() {
	}

	protected void initPresenter() {
		// Needs activity, which onCreate assigns before onCreateView calls this method.
		this.dataManager = DataBridge.getInstance(this.activity);
	}

	public AsyncHttpHelper getHttpHelper() {
		// Built on the first call and reused after that; it needs activity to be set, so call it
		// no earlier than onCreate.
		if (this.httpHelper == null) {
			this.httpHelper = new AsyncHttpHelper(this.activity);
			this.httpHelper.setResultCallback(this);
		}
		return this.httpHelper;
	}

	@Override
	public void onClick(View v) {
	}


	public void initLayoutId() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
		this.fragmentManager = getFragmentManager();
		// Assumes the application object is an AppBase; the log tag then becomes its name for this
		// activity.
		this.app = (AppBase) this.activity.getApplicationContext();
		this.tag = this.app.getActivityName(getActivity());
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.handler.sendEmptyMessageDelayed(refreshMsg, 500L);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initLayoutId();
		// A layoutResId of 0 or below inflates nothing, so the default view is returned and
		// initViews and initPresenter never run.
		if (this.layoutResId > 0) {
			this.rootView = LayoutInflater.from(getActivity()).inflate(this.layoutResId, null);
		}
		if (this.rootView != null) {
			ActivityRegistry.register(this, rootView);
			initViews();
			initPresenter();
			return this.rootView;
		} else {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}

	public void startPage(Class<?> clazz) {
		this.startPageWithData(clazz, "", null);
	}

	public void startPageWithData(Class<?> clazz, String fromId, Object[] data) {
		this.startPageForResult(clazz, fromId, data, 0);
	}

	public void startPageForResult(Class<?> clazz, String fromId, Object[] data, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this.activity, clazz);
		intent.putExtra("key", fromId);
		if (data != null) {
			intent.putExtra("values", data);
		}
		// Only a positive requestCode starts for a result; startPage and startPageWithData pass 0,
		// so they always use startActivity.
		if (requestCode > 0) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}

	public void onDataReceived(String fromId, Object[] data) {
	}

	@Override
	public void callBack(int state, String mResult, JSONObject allData, int resultCode,
			String resultMsg, String data, int code, Object mTag) {
	}

}
