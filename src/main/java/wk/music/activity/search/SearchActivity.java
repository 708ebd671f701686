package wk.music.activity.search;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.BaseFragment;
import wk.frame.base.adapter.TabPagerAdapter;
import wk.frame.module.ui.BindView;
import wk.frame.view.widget.WgPagerSlidingTabStrip;
import wk.music.R;
import wk.music.view.layout.SearchBar;

/**
 * @Description: 搜索
 */
public class SearchActivity extends wk.music.global.BaseActivity {

	@BindView(id = R.id.a_search_bar)
	SearchBar searchBar;

	@BindView(id = R.id.a_search_tab)
	private WgPagerSlidingTabStrip tab;
	@BindView(id = R.id.a_search_body)
	private ViewPager viewPager;
	private TabPagerAdapter tabPagerAdapter; // 页面滑动标题适配器

	List<BaseFragment> list_fragment = new ArrayList<BaseFragment>();

	@Override
	public void onEvent(int what, Object[] objects) {
		super.onEvent(what, objects);
		if (what == 10012)
			onBackPressed();
		else if (what == 10013) {
			// Every fragment is cast to SearchFragment and gets the same query, so objects[0] must
			// be a String.
			for (int i = 0; i < list_fragment.size(); i++) {
				SearchFragment f = (SearchFragment) list_fragment.get(i);
				f.search((String) objects[0]);
			}
		}

	}

	@Override
	protected void initHeader() {
		super.initHeader();
		tab.setTextStyles(R.style.TEXT_BLACK_26PX_87A, R.style.TEXT_ORANGE_26PX_100A);
	}

	@Override
	protected void initView() {
		super.initView();
		SearchFragment model = new SearchFragment();
		model.setShowMode(1);
		SearchFragment essay = new SearchFragment();
		essay.setShowMode(0);
		SearchFragment singer = new SearchFragment();
		singer.setShowMode(5);
		// The add order must match the titles array: mode 1 is 单曲, mode 0 is 文章, mode 5 is 歌手.
		list_fragment.add(model);
		list_fragment.add(essay);
		list_fragment.add(singer);
		tabPagerAdapter = new TabPagerAdapter(context, getFragmentManagerCompat());
		viewPager.setAdapter(tabPagerAdapter);
		// Fragments and titles are set after the adapter is attached to viewPager and before tab
		// is bound to it.
		tabPagerAdapter.setFragments(list_fragment);
		tabPagerAdapter.setTitles(new String[] { "单曲", "文章", "歌手" });
		tab.setViewPager(viewPager);
		tab.setOnPageChangeListener(new SearchPageChangeListener(this));
	}

	@Override
	protected void setContentLayout() {
		super.setContentLayout();
		layoutId = R.layout.a_search;
	}

}
