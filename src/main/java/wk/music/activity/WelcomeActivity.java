/*
 * Two-page welcome pager shown full-screen. WelcomePagerAdapter builds one ImageView per drawable
 * id in ids. Tapping the first image moves to page 1, and the enter button opens MainActivity only
 * while page 1 is showing. As on the splash screen, a network-available event registers a visitor
 * when no account exists, retrying failed requests up to ten times and storing the account on
 * success.
 */
package wk.music.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.base.PrefsStore;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.bean.UserVoInfo;
import wk.music.dao.UserVoInfoDAO;
import wk.music.global.BaseActivity;
import wk.music.logic.AccountLogic;

/**
 * 描述: 欢迎页面
 * 
 */
public class WelcomeActivity extends BaseActivity {

	@ViewInject(id = R.id.a_welcome_viewpager)
	private ViewPager vViewPager;

	@ViewInject(id = R.id.a_welcome_in, click = true)
	private Button vBtnIn;

	private WelcomePagerAdapter mAdapter;

	/**
	 * Array order is page order, and its length sets the page count through setImageIds.
	 */
	private int[] ids = { R.drawable.page_welcome_0,
			R.drawable.page_welcome_1 };
	/** 尝试注册游客的次数 **/
	private int doVisitorRegistConut = 0;
	private final int ID_VISITOR_REGISTER = 9291;

	@Override
	protected void initView() {
		super.initView();
		mAdapter = new WelcomePagerAdapter();
		mAdapter.setImageIds(ids);
		vViewPager.setAdapter(mAdapter);
	}

	@Override
	protected void setRootView() {
		super.setRootView();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		rootViewId = R.layout.a_welcome;
	}

	@Override
	public void isNetworkOk(int size) {
		super.isNetworkOk(size);
		if (size != 0) {
			// 注册游客
			doVisitorRegistConut = 0;
			if (TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
				AccountLogic.getInstance(this).registerVisitor(
						ID_VISITOR_REGISTER, mApp.deviceId, getHttpHelper());
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Index 1 is the last of the two pages, so the button does nothing on page 0.
		if (v == vBtnIn && vViewPager.getCurrentItem() == 1) {
			goToActivity(MainActivity.class);
			finish();
		}
	}

	@Override
	public void callBack(int reqType, String url, JSONObject dataObj,
			int errorCode, String errorMsg, String data, int requestCode,
			Object returnObj) {
		super.callBack(reqType, url, dataObj, errorCode, errorMsg, data,
				requestCode, returnObj);
		if (reqType == 1) {// 请求失败
			// The counter is reset in isNetworkOk, so one network event yields at most eleven
			// registration requests.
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

	/**
	 * 描述: 适配器
	 * 
	 */
	private class WelcomePagerAdapter extends PagerAdapter implements
			View.OnClickListener {
		private int pendingRefreshCount = 0;// 作用:修复 notifyDataSetChanged 后界面不刷新问题
		private List<ImageView> imageViews = new ArrayList<ImageView>();

		// 设置图片数组
		public void setImageIds(int[] ids) {
			imageViews.clear();
			for (int i = 0; i < ids.length; i++) {
				ImageView imageView = new ImageView(WelcomeActivity.this);
				// The tag is the page index that onClick reads back.
				imageView.setTag(i);
				imageView.setOnClickListener(this);
				imageViews.add(imageView);
			}
		}

		@Override
		public void notifyDataSetChanged() {
			// Example: with two pages this sets 2, so the next two getItemPosition calls return
			// POSITION_NONE and the pager rebuilds both pages; later calls fall back to the
			// default.
			pendingRefreshCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (position < imageViews.size()) {
				((ViewPager) container).removeView(imageViews.get(position));
				// Clears the image bitmap when a page leaves; the background is set again each
				// time the page is instantiated.
				imageViews.get(position).setImageBitmap(null);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			// Reads the activity's ids field, not the array passed to setImageIds, so the two must
			// match in length and order.
			imageViews.get(position).setBackgroundResource(ids[position]);
			return imageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View vew, Object obj) {
			// Each page's ImageView serves as its own key object.
			return vew == obj;
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			if (pendingRefreshCount > 0) {
				pendingRefreshCount--;
				return PagerAdapter.POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			// Only the first page's image reacts; tapping the image on page 1 does nothing.
			if (tag == 0) {
				vViewPager.setCurrentItem(1);
			}
		}
	}
}
