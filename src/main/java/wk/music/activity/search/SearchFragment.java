package wk.music.activity.search;

import android.widget.TextView;

import wk.frame.base.BaseFragment;
import wk.frame.module.inject.ViewInject;
import wk.music.R;

/**
 * One search tab: showMode 1 单曲, 0 文章, 5 歌手. The app has no search request, so search only
 * keeps the key and shows it.
 */
public class SearchFragment extends BaseFragment {

	@ViewInject(id = R.id.fm_search_key)
	private TextView keyView;

	int showMode;
	String key = "";

	public void setShowMode(int showMode) {
		this.showMode = showMode;
	}

	public void search(String key) {
		this.key = key;
		if (keyView != null) {
			keyView.setText(key);
		}
	}

	@Override
	public void initLayoutId() {
		layoutResId = R.layout.fm_search;
	}

	@Override
	protected void initViews() {
		super.initViews();
		keyView.setText(key);
	}
}
