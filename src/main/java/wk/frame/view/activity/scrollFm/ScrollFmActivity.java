/*
 * Screen with a cover image above a two-page pager of ScrollListFragment lists, all inside a
 * WgScrollView. The outer scroll snaps between showing the cover (scrollY 0) and hiding it
 * (scrollY coverH). Drag directions reported by either list through onScrollStatus trigger a snap.
 * onScrollChanged snaps to the nearer end once the outer scroll stops. isScrolling blocks new
 * list-driven snaps until handleMsg clears it. onPageInit reads both fragments' list views, so
 * initData must have created the fragments and their views must exist by then.
 */
package wk.frame.view.activity.scrollFm;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import wk.frame.ResourceIds.Id2;
import wk.frame.ResourceIds.Layout;
import wk.frame.base.UiUtils;
import wk.frame.base.WkBaseActivity;
import wk.frame.base.pager.FragmentListPagerAdapter;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.widget.WgScrollView;

public class ScrollFmActivity extends WkBaseActivity
        implements WgScrollListView.ScrollStatusListener,
        WgScrollView.OnScrollListener{
    private HeaderBarBase vHeaderBarBase;
    private ImageView vCover;
    private WgScrollView vSv;
    private ImageView vShadow;

    private ViewPager vViewPager;

    private List<Fragment> mFragments = new ArrayList<>();
    private ScrollListFragment mFmListView0;
    private ScrollListFragment mFmListView1;
    private FragmentListPagerAdapter mAdapter;

    /**
     * Height of the cover and its shadow, and the scroll offset at which the cover is fully
     * scrolled away.
     */
    private int coverH = 200;
    private int navigationBarH = 100;//底部标签
    /**
     * Zero, so it takes nothing off the pager height at present.
     */
    private int actionBarH = 0;

    /**
     * Set when a list-driven snap starts and cleared by handleMsg, so repeated move events during
     * one drag don't restart the snap.
     */
    private boolean isScrolling;


    @Override
    protected void onPageInit() {
        super.onPageInit();
        // Both lists report to this activity, so a drag on either page can snap the cover.
        mFmListView0.getListView().setOnWgScrollListViewListener(this);
        mFmListView1.getListView().setOnWgScrollListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mFmListView0 = new ScrollListFragment();
        mFmListView1 = new ScrollListFragment();

        mFragments.add(mFmListView0);
        mFragments.add(mFmListView1);

        mAdapter = new FragmentListPagerAdapter(mContext,getSupportFragmentManager());
        vViewPager.setAdapter(mAdapter);
        mAdapter.setFragments(mFragments);
    }

    @Override
    protected void initView() {
        super.initView();

        vHeaderBarBase = (HeaderBarBase) findViewById(Id2.a_scroll_fm_header);
        vCover = (ImageView) this.findViewById(Id2.a_scroll_fm_cover);
        vSv = (WgScrollView) this.findViewById(Id2.a_scroll_fm_sv);
        vShadow = (ImageView) this.findViewById(Id2.a_scroll_fm_cover_shadow);
        vViewPager = (ViewPager) this.findViewById(Id2.a_scroll_fm_viewpager);


        vSv.setOnWgScrollViewListener(this);
        vSv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        UiUtils.setViewSize(vCover, mAppBase.getGridConfig().getScreenWidth(), coverH);
        UiUtils.setViewSize(vShadow, mAppBase.getGridConfig().getScreenWidth(), coverH);
        // The pager fills the screen height minus the status bar, actionBarH and navigationBarH.
        // For example, 1920 - 60 - 0 - 100 = 1760.
        UiUtils.setViewSize(vViewPager, mAppBase.getGridConfig().getScreenWidth(),
                            mAppBase.getGridConfig().getScreenHeight() -
                            mAppBase.getGridConfig().getStatusBarHeight() - actionBarH - navigationBarH);

    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = Layout.a_scroll_fm;
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Every message that reaches here clears the lock, including the delayed 99 sent by
        // onScrollStatus.
        isScrolling = false;
    }

    @Override
    public void onScrollStatus(int status) {
        // Status 0 (pulling down at the list top) with the cover hidden scrolls back to show it.
        // Status 1 (pushing up) with the cover shown hides it. The exact scrollY checks mean any
        // partial offset triggers nothing, and the lock is released by message 99 after 1000 ms.
        if(status == 0 && vSv.getScrollY() == coverH && !isScrolling){
                vSv.smoothScrollTo(0, 0);
                isScrolling = true;
                handler.sendEmptyMessageDelayed(99,1000);
        }else if(status == 1 && vSv.getScrollY() == 0 && !isScrolling){
            vSv.smoothScrollTo(0, coverH);
            isScrolling = true;
            handler.sendEmptyMessageDelayed(99,1000);
        }
    }

    @Override
    public void onScrollChanged(boolean isScroll, int l, int t, int oldl, int oldt, int dy) {
        // Once the scroll has stopped (isScroll false), the snap is chosen by oldl against half of
        // coverH. With coverH 200, oldl 120 goes to 200 and oldl 80 goes to 0.
        if(oldl >= coverH/2 && !isScroll ){
            mLog("到达底部。。。");
            vSv.smoothScrollTo(0,coverH);
        }else if(oldl >= 0 && oldl < coverH/2 && !isScroll){
            vSv.smoothScrollTo(0,0);
        }
    }
}
