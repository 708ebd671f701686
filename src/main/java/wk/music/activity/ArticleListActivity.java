/*
 * Shows a paged list of articles for one column, with the column id and title read from objects[0]
 * and objects[1] in initData. The first load, pull-down and pull-up all call
 * MainLogic.loadColumnList with the same request id: 100 for a first-page load and 200 for
 * appending the next page. callBack compares its tag with those values to decide which refresh
 * indicator to close. On success the raw data goes to ArticleListTask. On failure the empty view
 * appears, and tapping it starts a header refresh.
 */
package wk.music.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.adapter.ZoneChildAdapter;
import wk.music.bean.ArticleInfo;
import wk.music.global.BaseActivity;
import wk.music.logic.MainLogic;
import wk.music.view.layout.HeaderBar;

public class ArticleListActivity extends BaseActivity implements HeaderBarBase.OnHeaderBarListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(id = R.id.a_article_list_body)
	PullToRefreshView vBody;
	@ViewInject(id = R.id.a_article_list_lv)
	private ListView vLv;
	@ViewInject(id = R.id.a_article_list_empty, click = true)
	LinearLayout vEmpty;
	@ViewInject(id = R.id.a_article_list_header)
	private HeaderBar vHeaderBar;

	ZoneChildAdapter mAdapter;
	List<ArticleInfo> musicArtcleInfos = new ArrayList<ArticleInfo>();
	private long columnId;
	private MainLogic logicMain;
	/**
	 * Starts at 1. Pull-up increments it before requesting, and a failed pull-up decrements it
	 * again, so the next pull-up asks for the same page.
	 */
	int page = 1;
	private final int ID_GET_MUSIC_LIST_DATA = 1211;

	@Override
	public void setRootView() {
		super.setRootView();
		rootViewId = R.layout.a_article_list;
	}

	@Override
	protected void initView() {
		super.initView();
		vHeaderBar.setOnHeaderBarListener(this);
		vHeaderBar.setRightBtn(R.drawable.anim_playing_index, "");
		vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
	}

	@Override
	protected void initData() {
		super.initData();
		// objects[0] must be a Long and objects[1] a String, otherwise these casts throw
		// ClassCastException.
		columnId = (Long) objects[0];
		vHeaderBar.setTitle((String) objects[1]);

		vBody.setOnHeaderRefreshListener(this);
		vBody.setOnFooterRefreshListener(this);

		int divider_h = getResources().getDimensionPixelSize(R.dimen.new_20px);
		vLv.setSelector(android.R.color.transparent);
		ColorDrawable colorDrawable = new ColorDrawable(mContext.getResources()
				.getColor(R.color.new_bg_listview));
		vLv.setDivider(colorDrawable);
		vLv.setDividerHeight(divider_h);

		// A divider view as header and another as footer give spacing above the first item and
		// below the last.
		View view0 = getLayoutInflater().inflate(R.layout.item_listview_divider, null);
		vLv.addHeaderView(view0);
		vLv.addFooterView(getLayoutInflater().inflate(R.layout.item_listview_divider, null));

		mAdapter = new ZoneChildAdapter(mContext);
		vLv.setAdapter(mAdapter);

		logicMain = MainLogic.getInstance(mContext);
	}

	@Override
	protected void onPageInit() {
		super.onPageInit();
		// The first load asks for page 1 with 100, the same value a pull-down uses, but passes
		// true as the last argument where both refresh paths pass false.
		logicMain.loadColumnList(ID_GET_MUSIC_LIST_DATA, columnId, page, 100, getHttpHelper(), true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// For example, with page 1 shown, a pull-up sets page to 2 and requests it with 200.
		page++;
		logicMain.loadColumnList(ID_GET_MUSIC_LIST_DATA, columnId, page, 200, getHttpHelper(), false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		logicMain.loadColumnList(ID_GET_MUSIC_LIST_DATA, columnId, page, 100, getHttpHelper(), false);
	}

	/**
	 * Holds the tag of the last list response; only responses whose what is ID_GET_MUSIC_LIST_DATA
	 * change it.
	 */
	private int rType;

	@Override
	public void callBack(int type, String msg, JSONObject rawJson, int statues, String jsonStr,
			String data, int what, Object tag) {
		super.callBack(type, msg, rawJson, statues, jsonStr, data, what, tag);
		if (what == ID_GET_MUSIC_LIST_DATA) {
			rType = (Integer) tag;
		}
		// Type 1 shows the empty view and ends the matching indicator; type 2 ends the indicator
		// and parses the data.
		if (type == 1) {
			vEmpty.setVisibility(View.VISIBLE);
			if (rType == 100) {
				vBody.onHeaderRefreshComplete(false);
			} else if (rType == 200) {
				vBody.onFooterRefreshComplete();
				if (what == ID_GET_MUSIC_LIST_DATA) {
					// Reverts the increment from onFooterRefresh, e.g. a failed page 2 puts page
					// back to 1.
					page--;
				}
			}
		} else if (type == 2) {
			if (what == ID_GET_MUSIC_LIST_DATA) {
				if (rType == 100) {
					vBody.onHeaderRefreshComplete(true);
				} else if (rType == 200) {
					vBody.onFooterRefreshComplete();
				}
				// Parsing and filling the list are left to ArticleListTask, which receives this
				// activity and the raw data string.
				new ArticleListTask(this).execute(new String[] { data });
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == vEmpty) {
			vEmpty.setVisibility(View.GONE);
			// Hides the empty view and starts a header refresh on vBody.
			vBody.headerRefreshing();
		}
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
