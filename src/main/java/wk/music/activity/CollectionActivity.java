package wk.music.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import wk.frame.base.ToastUtil;
import wk.frame.view.activity.pager.ViewPagerActivity;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.global.AppEventListener;
import wk.music.view.layout.HeaderBar;

/**
 * Collections screen with three tabs, each refreshed when it is selected.
 */
public class CollectionActivity extends ViewPagerActivity implements HeaderBarBase.OnHeaderBarListener, AppEventListener {

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if(position == 0){
			songsPage.refreshData();
		} else if(position == 1){
			playlistsPage.refreshData();
		} else if(position == 2){
			articlesPage.refreshData();
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Refreshes the first page directly on load. The other pages refresh on selection.
		songsPage.refreshData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		headerBar = new HeaderBar(context);
		headerBar.setTitle("我的收藏");
		headerBar.setLeftButton(R.drawable.selector_btn_left, "");
		headerBar.setRightButton(R.drawable.anim_playing_index, "");
		headerBar.setOnHeaderBarListener(this);
		headerBar.setBackgroundColor(getResources().getColor(R.color.white));
		// Index 0 puts the header above the tab bar.
		headerContainer.addView(headerBar, 0);
		
		tabBar.setBackgroundColor(getResources().getColor(R.color.new_bg_indicator));
		
		// Tab order must match the order pages are added below: index 0 songs, 1 playlists, 2
		// articles.
		tabTitleList = Arrays.asList(tabTitles);
		songsPage = new SongsPage();
		playlistsPage = new PlaylistsPage();
		articlesPage = new ArticlesPage();
		pages.add(songsPage);
		pages.add(playlistsPage);
		pages.add(articlesPage);
		
		// Integer split of the screen width, e.g. 1080 / 3 = 360 px per tab.
		tabWidth = application.getScreen().getWidth() / tabTitleList.size();
		// A limit equal to the page count (3) keeps every page alive, so refreshData always
		// reaches a created page.
		viewPager.setOffscreenPageLimit(pages.size());
	}

	@Override
	protected void initTabView(int position, TextView tv) {
		super.initTabView(position, tv);
		tv.setTextColor(getResources().getColor(R.color.new_text_topic_title));
		int p16 = getResources().getDimensionPixelSize(R.dimen.new_16px);
		tv.setPadding(0, p16, 0, p16);
		ToastUtil.setSize(tv, tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	private HeaderBar headerBar;

	private SongsPage songsPage;
	private PlaylistsPage playlistsPage;
	private ArticlesPage articlesPage;

	private String[] tabTitles = {"歌曲", "歌手", "文章"};

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		openActivity(MusicPlayerMainActivity.class);
	}

	@Override
	public void onEvent(int type, Object[] objects) {
		super.onEvent(type, objects);
		// Types 107 to 109 are forwarded to the header bar.
		if(type == 107
				|| type == 108
				|| type == 109){
			headerBar.handleEvent(type, objects);
		}
	}
}
