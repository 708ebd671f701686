/*
 * Forwards ViewPager page events to a PagesBaseActivity and moves its indicator block so it tracks
 * the pager, one indexW step per page.
 */
package wk.frame.view.activity.pagesActivity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PagesBaseActivity activity;

    PageChangeListener(PagesBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.onWkPageSelected(position);

        // Snaps the indicator to a whole page. For example, with indexW 50, selecting page 2 puts
        // it at x 100.
        activity.vIndexBlock.setX(activity.indexW * position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        activity.mLog(position + "   " + positionOffset + "   " + positionOffsetPixels);

        // Follows the drag in fractions: position 1 with offset 0.4 gives (1 + 0.4) * 50 = 70.
        activity.vIndexBlock.setX((position + positionOffset)*activity.indexW);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
