/*
 * Stores each page title the web fragment reports in activity.mTitle, which WebUrlClient uses when
 * sharing a plain link.
 */
package wk.music.activity;

import wk.frame.base.WebViewFragment;

/**
 * 标题回调
 */
class WebTitleListener implements WebViewFragment.OnTitleListener {

	final WebActivity activity;
	
	/**
	 * 构造方法
	 * @param activity
	 */
	WebTitleListener(WebActivity activity) {
		this.activity = activity;
	}

	/**
	 * 标题回调
	 */
	@Override
	public void onTitleReceived(String title) {
		activity.mTitle = title;
	}
}
