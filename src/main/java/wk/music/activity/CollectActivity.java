/*
 * Builds the two-page collections screen on PagesBaseActivity: a HeaderBar is placed above the
 * pager, and each tab gets an equal share of the screen width. The songs fragment loads on page
 * init and again every time its page is selected. The articles fragment is only told to load when
 * it is selected, and then only if it is empty.
 */
package wk.music.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import wk.frame.base.UiUtils;
import wk.frame.view.activity.pagesActivity.PagesBaseActivity;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.view.layout.HeaderBar;

/**
 * The collections screen has two pages. Index 0 is songs (CollectMusicListFragment) and index 1 is
 * articles (CollectListFragment). The fragmentList order must match mIndex.
 */
public class CollectActivity extends PagesBaseActivity  implements HeaderBarBase.OnHeaderBarListener{

	private CollectListFragment collectArticleFm;
	private CollectMusicListFragment collectMusicFm;
	private HeaderBar vHeaderBar;

	private String[] mIndex = new String[] { "歌曲", "文章" };

	@Override
	public void onWkPageSelected(int index) {
		super.onWkPageSelected(index);
		if (index == 0) {
			// Unlike the articles page, the songs page reloads its list each time it becomes
			// selected.
			collectMusicFm.loadCollectList();
		} else if (index == 1) {
			collectArticleFm.loadIfEmpty();
		}
	}

	@Override
	protected void onPageInit() {
		super.onPageInit();
		collectMusicFm.loadCollectList();
	}

	@Override
	protected void initView() {
		super.initView();
		vHeaderBar = new HeaderBar(mContext);
		vHeaderBar.setTitle("我的收藏");
		vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
		vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
		vHeaderBar.setOnHeaderBarListener(this);
		vHeaderBar.setBackgroundColor(getResources().getColor(R.color.white));
		// Index 0 puts the header bar above the tab row and pager in vBody.
		vBody.addView(vHeaderBar, 0);

		vIndex.setBackgroundColor(getResources().getColor(R.color.new_bg_indicator));

		mIndexStrs = Arrays.asList(mIndex);
		collectMusicFm = new CollectMusicListFragment();
		collectArticleFm = new CollectListFragment();
		fragmentList.add(collectMusicFm);
		fragmentList.add(collectArticleFm);
		// Each tab gets an equal width; for example, a 1080 px screen with two labels gives indexW
		// = 540.
		indexW = mAppBase.getGridConfig().getScreenWidth() / mIndexStrs.size();
		// The limit equals the page count (2), so the ViewPager keeps both fragments when
		// switching between them.
		vViewPager.setOffscreenPageLimit(fragmentList.size());
	}

	@Override
	protected void initIndexStr(int position, TextView textView) {
		super.initIndexStr(position, textView);
		textView.setTextColor(getResources().getColor(R.color.new_text_topic_title));
		int pading = getResources().getDimensionPixelSize(R.dimen.new_16px);
		textView.setPadding(0, pading, 0, pading);
		// Uses indexW, which initView sets from the label count.
		UiUtils.setViewSize(textView, indexW, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onLeftBtnClick() {
		onBackPressed();
	}

	@Override
	public void onRightBtnClick() {
		goToActivity(MusicPlayerMainActivity.class);
	}

	@Override
	public void onReceiveBcrMsg(String action, Object[] param) {
		super.onReceiveBcrMsg(action, param);
		// Only these three broadcast actions reach the header bar.
		if (action.equals("WKMUSICBCR_2")
				|| action.equals("WKMUSICBCR_3")
				|| action.equals("WKMUSICBCR_4")) {
			if (vHeaderBar != null)
				vHeaderBar.onBroadcast(action);
		}
	}

}
