/*
 * Keeps the activity's page indicator in step with its ViewPager: each time a page is selected,
 * its position is passed to vIndex.setCurIndex, while the scroll callbacks do nothing.
 */
package wk.music.activity.player;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MusicPlayerMainActivity activity;

    PageChangeListener(MusicPlayerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.vIndex.setCurIndex(position);
    }
}
