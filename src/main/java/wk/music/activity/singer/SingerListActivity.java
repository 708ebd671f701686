/*
 * Lists the singers of one column in a pull-to-refresh list, one page at a time. onPageInit, a
 * header pull and a footer pull each call requestSingerList with the column id, the shared page
 * counter and a load mode: 100 restarts the list and 200 appends to it. callBack reads that mode
 * back from the request object, closes the matching refresh indicator and, on success, hands the
 * response data to SingerListParseTask. The page field is shared state: a footer pull raises it
 * before requesting, and a failed footer request lowers it again. Tapping a row opens
 * StarMainPageActivity with the singer at that position.
 */
package wk.music.activity.singer;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wk.frame.module.inject.ViewInject;
import wk.frame.view.layout.HeaderBarBase;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.adapter.SingerRowAdapter;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.MusicTopicInfo;
import wk.music.bean.SingerInfo;
import wk.music.manager.MusicRequestManager;
import wk.music.global.BaseActivity;
import wk.music.view.layout.HeaderBar;

/**
 * Shows the singers of one column. The column arrives through handleObject, and every request reads
 * its id, so it must be set before onPageInit or any refresh runs.
 */
public class SingerListActivity extends BaseActivity implements AdapterView.OnItemClickListener, HeaderBarBase.OnHeaderBarListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    @ViewInject(id = R.id.a_special_list_header)
    private HeaderBar header;
    @ViewInject(id = R.id.a_special_list_body)
    PullToRefreshView body;
    @ViewInject(id = R.id.a_special_list_lv)
    private ListView listView;
    /**
     * With click = true, taps on this view reach onClick below, which hides it and starts a header
     * refresh.
     */
    @ViewInject(id = R.id.a_special_list_empty, click = true)
    LinearLayout emptyView;
    //歌手列表适配器
    SingerRowAdapter adapter;
    //数据列表
    List<SingerInfo> singers = new ArrayList<SingerInfo>();
    //当前页码
    int page = 1;
    private MusicRequestManager singerRequester;

    /**
     * Holds the mode of the latest list response. callBack updates it only for list responses, so
     * a failure with any other request id is handled with the previous mode.
     */
    private int loadMode;
    /**
     * callBack treats only responses carrying this id as list responses.
     */
    private final int listRequestId = 1335;
    private MusicTopicInfo column;

    @Override
    public void setRootView() {
        super.setRootView();
        // rootViewId is set after super.setRootView(), so this layout replaces whatever the base
        // class chose.
        rootViewId = R.layout.a_singer_list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //点击了Empty视图
        if (v == emptyView) {
            //隐藏
            emptyView.setVisibility(View.GONE);
            //刷新
            body.headerRefreshing();
        }
    }

    protected void initListener() {
        header.setTitle("歌手");
        header.setOnHeaderBarListener(this);

        // The right button shows the playing animation and opens the player. onReceiveBcrMsg
        // passes player broadcasts on to the header.
        header.setRightBtn(R.drawable.anim_playing_index, "");
        header.setLeftBtn(R.drawable.selector_btn_left, "");

        //设置监听
        listView.setOnItemClickListener(this);
        // This cleared divider does not last, because initView calls this method first and then
        // sets a coloured divider.
        listView.setDivider(null);
    }

    @Override
    protected void initView() {
        super.initView();
        initListener();

        singerRequester = MusicRequestManager.getInstance(mContext);

        //配置其刷新视图
        body.setOnHeaderRefreshListener(this);
        body.setOnFooterRefreshListener(this);

        // Rows are separated by the new_bg_listview colour at the new_16px height in pixels.
        // Header dividers are turned off, so only rows get separators.
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.new_16px);
        Drawable d = new ColorDrawable(mContext.getResources().getColor(R.color.new_bg_listview));
        listView.setDivider(d);
        listView.setDividerHeight(dividerHeight);
        listView.setHeaderDividersEnabled(false);

        adapter = new SingerRowAdapter(mContext);
        //初始化列表
        listView.setAdapter(adapter);
        //设置监听
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // 200 is one of the two values callBack compares loadMode against. With 200, a
        // successful response ends in onFooterRefreshComplete.
        singerRequester.requestSingerList("" + column.getId(), listRequestId, page, 200, getHttpHelper(), false);
    }

    @Override
    public void handleObject(String tag, Object[] objects) {
        super.handleObject(tag, objects);
        // Anything other than a MusicTopicInfo (column) in the first slot is ignored, and column
        // keeps its previous value.
        if (objects != null && objects.length > 0 && objects[0] instanceof MusicTopicInfo) {
            column = (MusicTopicInfo) objects[0];
            if (header != null) {
                header.setTitle(column.getColumnName());
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Starts over at page 1 in mode 100, whose response ends with onHeaderRefreshComplete.
        page = 1;
        singerRequester.requestSingerList("" + column.getId(), listRequestId, page, 100, getHttpHelper(), false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is raised before the request goes out, and callBack lowers it again on failure.
        // For example, with page 2 loaded, a footer pull requests page 3.
        page++;
        singerRequester.requestSingerList("" + column.getId(), listRequestId, page, 200, getHttpHelper(), false);
    }

    @Override
    public void callBack(int resType, String resContent, JSONObject resJsonObject, int resCode, String resMsg, String resData, int reqId, Object reqObject) {
        super.callBack(resType, resContent, resJsonObject, resCode, resMsg, resData, reqId, reqObject);
        if (reqId == listRequestId) {
            // The cast expects list requests to carry the Integer load mode as their request
            // object. Other request ids leave loadMode unchanged.
            loadMode = (Integer) reqObject;
        }
        if (resType == 1) {//失败
            //显示自定义错误布局
            if (singers.isEmpty()) {
                // Shown only while nothing has been loaded, so a failed refresh keeps rows that
                // are already on screen.
                emptyView.setVisibility(View.VISIBLE);
            }
            if (loadMode == 100) {
                body.onHeaderRefreshComplete(false);
            } else if (loadMode == 200) {
                body.onFooterRefreshComplete();
                if (reqId == listRequestId) {
                    // Undoes the increment from onFooterRefresh. For example, a failed request for
                    // page 3 returns page to 2.
                    page--;
                }
            }
        } else if (resType == 2) {//成功
            // Only list responses close the refresh and start parsing. A success with another id
            // goes no further than the super call.
            if (reqId == listRequestId) {
                //显示刷新成功
                if (loadMode == 100) {
                    body.onHeaderRefreshComplete(true);
                } else if (loadMode == 200) {
                    body.onFooterRefreshComplete();
                }
                //异步取出服务器数据
                new SingerListParseTask(this).execute(resData);
            }
        }
    }

    @Override
    public void onLeftBtnClick() {
        //返回键
        onBackPressed();
    }

    @Override
    public void onRightBtnClick() {
        goToActivity(MusicPlayerMainActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes singers directly, so the rows the adapter shows and singers must hold
        // the same entries in the same order. The singer is passed as the only object.
        goToActivity(StarMainPageActivity.class, intentTag, new Object[]{singers.get(position)});
    }

    @Override
    public void onReceiveBcrMsg(String type, Object[] objects) {
        super.onReceiveBcrMsg(type, objects);
        // Only player broadcasts WKMUSICBCR_2, _3 and _4 are passed to the header.
        if (type.equals("WKMUSICBCR_2") || type.equals("WKMUSICBCR_3") || type.equals("WKMUSICBCR_4")) {
            header.onBroadcast(type);
        }
    }
}
