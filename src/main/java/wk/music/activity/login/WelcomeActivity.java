/*
 * Shows two full-screen welcome pages in a ViewPager and opens MainActivity when the enter button
 * is tapped on the second page. WelcomePagerAdapter builds one ImageView per entry of pageImageIds
 * and sets each page's background when the page is attached. Tapping the first page moves the
 * pager to the second. Alongside this, isNetworkOk and callBack run the same visitor registration
 * under loginRequestId as the splash screen: they retry up to ten failures and store the returned
 * user under SP002 and in UserVoInfoDAO.
 */
package wk.music.activity.login;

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
import wk.music.activity.main.MainActivity;
import wk.music.dao.UserVoInfoDAO;
import wk.music.bean.UserVoInfo;
import wk.music.logic.AccountLogic;
import wk.music.global.BaseActivity;

public class WelcomeActivity extends BaseActivity {

	@ViewInject(id = R.id.a_welcome_viewpager)
	private ViewPager viewPager;
	private WelcomePagerAdapter pagerAdapter;
	/**
	 * instantiateItem reads backgrounds from this array by position, so it needs at least as many
	 * entries as there are pages. The enter check in onClick assumes index 1 is the last page.
	 */
	private int[] pageImageIds = {R.drawable.page_welcome_0, R.drawable.page_welcome_1};

	@ViewInject(click = true, id = R.id.a_welcome_in)
	private Button enterButton;
	/**
	 * Counts failed registrations in callBack, and isNetworkOk sets it back to 0.
	 */
	private int retryCount = 0;
	//登录接口请求号
	private final int loginRequestId = 9291;

	@Override
	protected void initData() {
		super.initData();
		pagerAdapter = new WelcomePagerAdapter();
		// The number of pages comes from the length of the array passed here.
		pagerAdapter.createPages(pageImageIds);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void setRootView() {
		super.setRootView();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		rootViewId = R.layout.a_welcome;
	}

	@Override
	public void isNetworkOk(int status) {
		super.isNetworkOk(status);
		// Status 0 is ignored. Any other status resets the retry count, and a visitor is
		// registered only if no account is set.
		if (0 != status ) {
			retryCount = 0;
			if(TextUtils.isEmpty(mApp.getUserVo().getAccount())){
				AccountLogic.getInstance(this).registerVisitor(loginRequestId,
						mApp.deviceId, getHttpHelper());
			}
		}
	}

	private class WelcomePagerAdapter extends PagerAdapter implements View.OnClickListener {

		/**
		 * Holds one view per page, indexed by position; each view is also the key object returned
		 * for its page.
		 */
		private List<ImageView> pageViews = new ArrayList<ImageView>();

		/**
		 * Counts the position queries still to be answered with POSITION_NONE after a refresh.
		 */
		private int notifyCount = 0;

		/**
		 * 创建页面实体
		 */
		public void createPages(int[] imageId) {
			// Clearing first makes a second call replace the pages instead of appending to them.
			// Each view's tag holds its index for onClick.
			pageViews.clear();
			for (int i = 0; i < imageId.length; i++) {
				ImageView imageView = new ImageView(WelcomeActivity.this);
				imageView.setTag(i);
				imageView.setOnClickListener(this);
				pageViews.add(imageView);
			}
		}

		/**
		 * 刷新后对每个页面返回POSITION_NONE，使页面重新创建
		 */
		@Override
		public int getItemPosition(Object object) {
			// After notifyDataSetChanged, the next getCount() position queries answer POSITION_NONE
			// so every page is rebuilt; with two pages the first two queries do, later ones fall
			// back to super.
			int pos;
			if (notifyCount > 0) {
				notifyCount--;
				pos = POSITION_NONE;
			} else {
				pos = super.getItemPosition(object);
			}
			return pos;
		}

		@Override
		public void notifyDataSetChanged() {
			// The count is set before super so that the position queries the refresh triggers see
			// it.
			notifyCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key object is its own ImageView, since instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			// The background is set again every time the page is attached.
			pageViews.get(position).setBackgroundResource(pageImageIds[position]);
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Positions beyond the current list are skipped. Only the image bitmap is cleared; the
			// background set in instantiateItem stays.
			if (position < pageViews.size()) {
				((ViewPager) container).removeView(pageViews.get(position));
				pageViews.get(position).setImageBitmap(null);
			}
		}

		@Override
		public void onClick(View v) {
			// The tag is the Integer index set in createPages, and only page 0 reacts.
			switch ((Integer) v.getTag()) {
				case 0:
					viewPager.setCurrentItem(1);
					break;
				default:
					break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Taps while the first page is showing are ignored. finish removes this screen, so back
		// does not return here.
		if (v == enterButton && viewPager.getCurrentItem() == 1) {
			this.goToActivity(MainActivity.class);
			finish();
		}
	}

	@Override
	public void callBack(int type, String result, JSONObject json, int flag,
						 String msg, String data, int requestCode, Object param) {
		super.callBack(type, result, json, flag, msg, data, requestCode, param);
		if (type == 1) {
			// Resent at most 10 times, and never once the account is filled; isNetworkOk resets
			// the count.
			if (requestCode == loginRequestId && retryCount < 10 && TextUtils.isEmpty(mApp.getUserVo().getAccount())) {
				// 向服务器请求最新用户信息
				retryCount++;
				AccountLogic.getInstance(this).registerVisitor(loginRequestId,
						mApp.deviceId, getHttpHelper());
			}
		} else if (type == 2) {
			if(requestCode == loginRequestId){
				// A successful reply is parsed, and a null parse result leaves the current user
				// untouched.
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
}
