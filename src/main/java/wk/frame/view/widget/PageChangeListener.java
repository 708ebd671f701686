/*
 * WgADsBar installs this on its ViewPager. onPageSelected stores the page in the bar's position
 * field and moves the index dots; scroll callbacks are ignored.
 */
package wk.frame.view.widget;

import android.support.v4.view.ViewPager;

/**
 * 翻页时记下当前页并更新圆点
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final WgADsBar bar;

    PageChangeListener(WgADsBar bar) {
        this.bar = bar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        bar.position = position;
        bar.indexView.setCurIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
