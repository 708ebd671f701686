package wk.music.activity.singer;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import wk.frame.base.BaseFragment;
import wk.frame.base.OnEventListener;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.adapter.AdapterMusic;
import wk.music.bean.SingerInfo;

/**
 * A page of StarMainPageActivity: type 0 歌手资料 (the singer's profile), type 1 个人作品 (the
 * songs). Song taps go to the screen as 10002 (play) and 10003 (collect menu) with {position,
 * song}; scrolling the songs off the top slides the screen's body up (10009), back to the top
 * slides it down (10010).
 */
public class SingerPageFragment extends BaseFragment implements OnEventListener, AbsListView.OnScrollListener {

	@ViewInject(id = R.id.fm_singer_page_info)
	private TextView infoText;
	@ViewInject(id = R.id.fm_singer_page_lv)
	private ListView listView;

	private int pageType;
	private boolean bodyHidden;
	private SingerInfo singer;
	private AdapterMusic adapter;

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setBodyHidden(boolean bodyHidden) {
		this.bodyHidden = bodyHidden;
	}

	/** Shown at once if the page's views exist, else when they are made. */
	public void setSinger(SingerInfo singer) {
		this.singer = singer;
		if (rootView != null) {
			showSinger();
		}
	}

	@Override
	public void initLayoutId() {
		layoutResId = R.layout.fm_singer_page;
	}

	@Override
	protected void initViews() {
		super.initViews();
		adapter = new AdapterMusic(activity);
		adapter.setUniversalListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		showSinger();
	}

	private void showSinger() {
		if (singer == null) {
			return;
		}
		if (pageType == 0) {
			infoText.setText(singer.getRealName() + "\n歌曲 " + singer.getMusicCount() + "  专辑 " + singer.getAlbumsCount()
					+ "  MV " + singer.getVideoCount() + "\n\n" + singer.getRemark());
			listView.setVisibility(View.GONE);
		} else {
			infoText.setVisibility(View.GONE);
			adapter.setMusicList(singer.getMusicList());
		}
	}

	@Override
	public void onEvent(int what, Object[] args) {
		((OnEventListener) activity).onEvent(what == 1 ? 10002 : 10003, args);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > 0 && !bodyHidden) {
			((OnEventListener) activity).onEvent(10009, null);
		} else if (firstVisibleItem == 0 && bodyHidden) {
			((OnEventListener) activity).onEvent(10010, null);
		}
	}
}
