/*
 * Shows the user's collections as three swipeable tabs, songs, singers and articles, under a
 * header bar with back and player buttons. initView builds the header, the tab titles and the
 * three fragment pages. onPageInit loads the songs page, and each later tab selection asks that
 * tab's fragment to load.
 */
package wk.music.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import wk.frame.base.UiUtils;
import wk.frame.view.activity.pagesActivity.PagesBaseActivity;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.view.layout.HeaderBar;

public class CollectionActivity extends PagesBaseActivity implements HeaderBarBase.OnHeaderBarListener {

	@Override
	public void onWkPageSelected(int position) {
		super.onWkPageSelected(position);
		if(position == 0){
			songsPage.loadCollectList();
		} else if(position == 1){
			singersPage.refreshData();
		} else if(position == 2){
			articlesPage.loadIfEmpty();
		}
	}

	@Override
	protected void onPageInit() {
		super.onPageInit();
		// The songs page is loaded here as well, since it is the page on screen when the activity
		// opens.
		songsPage.loadCollectList();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		headerBar = new HeaderBar(mContext);
		headerBar.setTitle("我的收藏");
		headerBar.setLeftBtn(R.drawable.selector_btn_left, "");
		headerBar.setRightBtn(R.drawable.anim_playing_index, "");
		headerBar.setOnHeaderBarListener(this);
		headerBar.setBackgroundColor(getResources().getColor(R.color.white));
		// Index 0 puts the header before every other child of vBody.
		vBody.addView(headerBar, 0);
		
		vIndex.setBackgroundColor(getResources().getColor(R.color.new_bg_indicator));
		
		// Tab order must match the order pages are added below: index 0 songs, 1 singers, 2
		// articles.
		mIndexStrs = Arrays.asList(tabTitles);
		songsPage = new CollectMusicListFragment();
		singersPage = new CollectSingerListFragment();
		articlesPage = new CollectListFragment();
		fragmentList.add(songsPage);
		fragmentList.add(singersPage);
		fragmentList.add(articlesPage);
		
		// Each tab gets an equal share of the screen width, for example 1080 px / 3 tabs = 360 px,
		// which initIndexStr applies to each tab label.
		indexW = mAppBase.getGridConfig().getScreenWidth() / mIndexStrs.size();
		// A limit equal to the page count keeps all three fragments alive, so switching tabs does
		// not rebuild them.
		vViewPager.setOffscreenPageLimit(fragmentList.size());
	}

	@Override
	protected void initIndexStr(int position, TextView tv) {
		super.initIndexStr(position, tv);
		tv.setTextColor(getResources().getColor(R.color.new_text_topic_title));
		int p16 = getResources().getDimensionPixelSize(R.dimen.new_16px);
		tv.setPadding(0, p16, 0, p16);
		UiUtils.setViewSize(tv, indexW, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	private HeaderBar headerBar;

	private CollectMusicListFragment songsPage;
	private CollectSingerListFragment singersPage;
	private CollectListFragment articlesPage;

	private String[] tabTitles = {"歌曲", "歌手", "文章"};

	@Override
	public void onLeftBtnClick() {
		onBackPressed();
	}

	@Override
	public void onRightBtnClick() {
		goToActivity(MusicPlayerMainActivity.class);
	}

	@Override
	public void onReceiveBcrMsg(String type, Object[] objects) {
		super.onReceiveBcrMsg(type, objects);
		// Player broadcasts 2 to 4 are forwarded to the header bar.
		if(type.equals("WKMUSICBCR_2")
				|| type.equals("WKMUSICBCR_3")
				|| type.equals("WKMUSICBCR_4")){
			headerBar.onBroadcast(type);
		}
	}
}
