/*
 * Feeds a ViewPager from a replaceable list of fragments and an optional array of titles, each set
 * separately. Both setters call notifyDataSetChanged so the pager queries getCount, getItem and
 * getPageTitle again.
 */
package wk.frame.base.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 重写FragmentPagerAdapter, 页面标题返回空.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    @SuppressWarnings("unused")
    private Context context;
    /**
     * setFragments replaces this reference rather than copying the list, so later edits to the
     * caller's list change what the pager sees.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String[] titles;

    public FragmentListPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments.clear();
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int pos) {
        // An empty list yields null here, and getCount then reports 0, so the pager requests no
        // item.
        return (fragments == null || fragments.size() == 0) ? null : fragments
                .get(pos);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every page gets an empty title, so a tab strip shows no text.
        return (titles == null || position >= titles.length) ? "" : titles[position];
    }

    @Override
    public int getCount() {
        return (fragments == null) ? 0 : fragments.size();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored here instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
