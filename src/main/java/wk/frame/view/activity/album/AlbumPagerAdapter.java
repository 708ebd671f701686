/*
 * Backs the album pager with one AlbumPageFragment per path. All of them are built up front in the
 * constructor and kept in a list. getItem hands out those prebuilt instances by position, and
 * getCount is the list size, so an empty path array gives zero pages.
 */
package wk.frame.view.activity.album;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private String[] paths;
	private List<AlbumPageFragment> fragments = new ArrayList<AlbumPageFragment>();

	public AlbumPagerAdapter(Context context, FragmentManager fragmentManager,
			String[] paths) {
		super(fragmentManager);
		this.context = context;
		this.paths = paths;
		fragments.clear();
		for (int i = 0; i < paths.length; i++) {
			fragments.add(new AlbumPageFragment(this.context, paths[i]));
		}
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments == null || fragments.size() == 0) {
			return null;
		}
		// FragmentPagerAdapter asks only for positions below getCount, so position stays within
		// the list.
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

}
