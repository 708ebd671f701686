/*
 * Shows the singers the user has collected. refreshData asks MainLogic for collect type 2, page 1,
 * and callBack rebuilds singers from the reply and gives that list to the adapter. The empty view
 * works as a retry button: it hides itself and starts a header refresh. Tapping a row opens
 * StarMainPageActivity with that singer.
 */
package wk.music.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wk.frame.module.inject.ViewInject;
import wk.frame.utils.JSONUtils;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.singer.StarMainPageActivity;
import wk.music.adapter.SingerRowAdapter;
import wk.music.bean.SingerInfo;
import wk.music.global.MusicBaseFragment;
import wk.music.logic.MainLogic;

/**
 * 我的收藏的“歌手”页：用户收藏的歌手（收藏类型 2），点一位打开其主页
 */
public class CollectSingerListFragment extends MusicBaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener {

    @ViewInject(id = R.id.fm_collect_list_body)
    PullToRefreshView refreshView;
    @ViewInject(id = R.id.fm_collect_list_lv)
    ListView listView;
    @ViewInject(id = R.id.fm_collect_list_empty, click = true)
    LinearLayout emptyView;

    SingerRowAdapter adapter;
    /**
     * Starts as an empty list, not null, so the isEmpty check in callBack works even when the very
     * first reply fails.
     */
    List<SingerInfo> singers = new ArrayList<>();
    private final int REQ_SINGERS = 990;

    @Override
    public void initLayoutId() {
        super.initLayoutId();
        layoutResId = R.layout.fm_collect_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshView.setOnHeaderRefreshListener(this);
        // The header pull is on and the footer pull is off, because only page 1 is ever requested.
        refreshView.setRefreshEnabled(true, false);
        adapter = new SingerRowAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void refreshData() {
        MainLogic.getInstance(activity).loadCollectList(REQ_SINGERS, 2, mApp.getUserVo().getAccount(), 1, 100, getHttpHelper(), true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == emptyView) {
            emptyView.setVisibility(View.GONE);
            refreshView.headerRefreshing();
        }
    }

    /**
     * 每项是 {id: 收藏记录, obj: 歌手}
     */
    @Override
    public void callBack(int status, String url, JSONObject json, int code, String msg, String data, int reqId, Object tag) {
        super.callBack(status, url, json, code, msg, data, reqId, tag);
        if (reqId != REQ_SINGERS) return;
        // Any status other than 2 closes the header as unsuccessful and leaves singers untouched,
        // so the list shown before stays on screen.
        refreshView.onHeaderRefreshComplete(status == 2);
        if (status == 2) {
            singers.clear();
            try {
                // Each item's "obj" string is parsed into a SingerInfo. A JSONException stops the
                // loop, so the list keeps only the items read before the bad one.
                JSONArray items = new JSONArray(data);
                for (int i = 0; i < items.length(); i++)
                    singers.add(JSONUtils.fromJson(items.getJSONObject(i).getString("obj"), SingerInfo.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.setList(singers);
        }
        // Runs for every reply, failures included, so an empty list after a failed load shows the
        // retry view.
        emptyView.setVisibility(singers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the adapter's rows follow the order of singers, the same list passed to setList
        // in callBack.
        startPageWithData(StarMainPageActivity.class, intentTag, new Object[]{singers.get(position)});
    }
}
