/*
 * Shows three SearchFragment tabs in a ViewPager with a tab strip: single songs (show mode 1),
 * articles (mode 0) and singers (mode 5). The activity registers on the default EventBus in
 * initView and unregisters in onDestroy. Event 10012 from the search bar goes back. Event 10013
 * passes the entered text to every fragment, so all tabs search the same text.
 */
package wk.music.activity.search;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.pager.FragmentListPagerAdapter;
import wk.frame.bean.EventBase;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.widget.WgPagerSlidingTabStrip;
import wk.music.R;
import wk.music.view.layout.SearchBar;

/**
 * @Description: 搜索
 */
public class SearchActivity extends wk.music.global.BaseActivity {

	@ViewInject(id = R.id.a_search_bar)
	SearchBar searchBar;

	@ViewInject(id = R.id.a_search_tab)
	private WgPagerSlidingTabStrip tab;
	@ViewInject(id = R.id.a_search_body)
	private ViewPager viewPager;
	private FragmentListPagerAdapter tabPagerAdapter; // 页面滑动标题适配器

	List<Fragment> list_fragment = new ArrayList<Fragment>();

	/**
	 * SearchBar 的事件 (EventBus): 10012 返回, 10013 输入 {text}
	 */
	public void onEvent(EventBase event) {
		// The event payload must be an Object[]; it is handed to the two-argument onEvent.
		onEvent(event.what, (Object[]) event.obj);
	}

	public void onEvent(int what, Object[] objects) {
		if (what == 10012)
			onBackPressed();
		else if (what == 10013) {
			// Every fragment is cast to SearchFragment, so list_fragment must hold only
			// SearchFragment instances.
			for (int i = 0; i < list_fragment.size(); i++) {
				SearchFragment f = (SearchFragment) list_fragment.get(i);
				f.search((String) objects[0]);
			}
		}

	}

	void initHeader() {
		tab.setTextStyles(R.style.TEXT_BLACK_26PX_87A, R.style.TEXT_ORANGE_26PX_100A);
	}

	@Override
	protected void initView() {
		super.initView();
		initHeader();
		SearchFragment song = new SearchFragment();
		song.setShowMode(1);
		SearchFragment essay = new SearchFragment();
		essay.setShowMode(0);
		SearchFragment singer = new SearchFragment();
		singer.setShowMode(5);
		// The order of adding must match the titles array: song, essay, singer.
		list_fragment.add(song);
		list_fragment.add(essay);
		list_fragment.add(singer);
		tabPagerAdapter = new FragmentListPagerAdapter(mContext, getSupportFragmentManager());
		viewPager.setAdapter(tabPagerAdapter);
		tabPagerAdapter.setFragments(list_fragment);
		tabPagerAdapter.setTitles(new String[] { "单曲", "文章", "歌手" });
		tab.setViewPager(viewPager);
		tab.setOnPageChangeListener(new SearchPageChangeListener(this));
		// Registering here is paired with the unregister in onDestroy.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	@Override
	protected void setRootView() {
		super.setRootView();
		rootViewId = R.layout.a_search;
	}

}
