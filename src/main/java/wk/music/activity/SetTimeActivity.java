/*
 * Lists the sleep-timer options with the stored choice marked. initData fills the adapter, reads
 * the selected index from PrefsStore key SP011, defaulting to 0, and gives item clicks to
 * SetTimeItemListener. The header refreshes on the three player broadcasts.
 */
package wk.music.activity;

import android.widget.ListView;

import wk.frame.base.PrefsStore;
import wk.frame.module.inject.ViewInject;
import wk.frame.view.refreshView.PullToRefreshView;
import wk.music.R;
import wk.music.activity.singer.HeaderBarClickListener;
import wk.music.adapter.TimeOptionAdapter;
import wk.music.global.BaseActivity;
import wk.music.view.layout.HeaderBar;

public class SetTimeActivity extends BaseActivity {

    @ViewInject(id = R.id.a_set_time_header)
    private HeaderBar header;
    @ViewInject(id = R.id.a_set_time_list_body)
    private PullToRefreshView refreshView;
    @ViewInject(id = R.id.a_set_time_list)
    private ListView listView;
    TimeOptionAdapter adapter;

    /**
     * The stored index refers to this array: 0 is the first option and index 7 is the custom
     * entry, so reordering it changes what saved values mean.
     */
    String[] timeOptions = new String[]{"不开启", "10分钟后", "20分钟后", "30分钟后", "40分钟后", "50分钟后", "60分钟后", "自定义"};
    int selectedIndex = 0;

    com.bigkoo.pickerview.TimePickerView timePicker;

    @Override
    protected void initView() {
        super.initView();
        header.setTitle("定时关闭");
        header.setLeftBtn(R.drawable.selector_btn_left, "");
        header.setRightBtn(R.drawable.anim_playing_index, "");
        header.setOnHeaderBarListener(new HeaderBarClickListener(this));
        // Both pull directions are off, so the refresh view only contains the list.
        refreshView.setRefreshEnabled(false, false);
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_set_time;
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new TimeOptionAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setItems(timeOptions);
        // If SP011 was never written, the first option is marked.
        selectedIndex = PrefsStore.getInstance(mContext).getInt("SP011", 0);
        adapter.setSelectedIndex(selectedIndex);
        listView.setOnItemClickListener(new SetTimeItemListener(this));
    }

    @Override
    public void onReceiveBcrMsg(String eventId, Object[] params) {
        super.onReceiveBcrMsg(eventId, params);
        if (eventId.equals("WKMUSICBCR_2") || eventId.equals("WKMUSICBCR_3") || eventId.equals("WKMUSICBCR_4")) {
            // 刷新头部
            header.onBroadcast(eventId);
        }
    }
}
