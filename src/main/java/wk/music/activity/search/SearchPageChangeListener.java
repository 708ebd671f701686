package wk.music.activity.search;

import android.support.v4.view.ViewPager;

/**
 * Page changes of SearchActivity's tabs; the app does nothing on them.
 */
class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
	final SearchActivity activity;

	SearchPageChangeListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
