/*
 * Reloads the web fragment's current URL and makes its WebView visible again, reversing the
 * INVISIBLE state WebUrlClient sets on a load error.
 */
package wk.music.activity;

import android.view.View;

/**
 * 刷新按钮事件监听器
 */
class WebRefreshClickListener implements View.OnClickListener {

	final WebActivity activity;
	
	/**
	 * 构造方法
	 * @param activity
	 */
	WebRefreshClickListener(WebActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The fragment's URL is the one WebUrlClient records on each in-place navigation.
		activity.fmWebView.getWebView().loadUrl(activity.fmWebView.getUrl());
		activity.fmWebView.getWebView().setVisibility(View.VISIBLE);
	}
}
