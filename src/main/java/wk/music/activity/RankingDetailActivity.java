package wk.music.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import wk.frame.base.BaseApplication;
import wk.frame.base.ToastUtil;
import wk.frame.view.activity.pager.ViewPagerActivity;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.RankingInfo;
import wk.music.bean.SpecialListInfo;
import wk.music.global.AppEventListener;
import wk.music.view.layout.HeaderBar;

/**
 * Two tabs, songs and ranking details. The header bar is built in code instead of bound from the
 * layout.
 */
public class RankingDetailActivity extends ViewPagerActivity implements HeaderBarBase.OnHeaderBarListener, AppEventListener {
    private HeaderBar headerBar;
    private RankingSongFragment songFragment;
    private RankingDetailFragment rankingFragment;

    private String[] tabTitles = new String[]{"歌曲", "榜单详情"};
    private SpecialListInfo specialListInfo;
    private RankingInfo rankingInfo;


    @Override
    public void onReceiveData(String messageId, Object[] params) {
        super.onReceiveData(messageId, params);
        // songFragment is dereferenced here, so initViews must have created it first. rankingInfo
        // is assigned only in loadContent; before that, RANKING_INFO carries null.
        if (params != null) {
            specialListInfo = (SpecialListInfo) params[0];
            Bundle bundle = new Bundle();
            bundle.putSerializable("SPECIAL_LIST_INFO", specialListInfo);
            bundle.putSerializable("RANKING_INFO", rankingInfo);
            songFragment.setData(bundle);
        }
    }

    @Override
    public void onTabChanged(int position) {
        super.onTabChanged(position);
        // Tab 0 refreshes the songs page; any other position refreshes the details page.
        if (position == 0)
            songFragment.refresh();
        else
            rankingFragment.refresh();
    }

    @Override
    protected void loadContent() {
        super.loadContent();
        songFragment.refresh();
        rankingInfo = new RankingInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();
        headerBar = new HeaderBar(activity);
        headerBar.setTitle("榜单详情");
        headerBar.setLeftButton(R.drawable.selector_btn_left, "");
        headerBar.setRightButton(R.drawable.anim_playing_index, "");
        headerBar.setOnHeaderBarListener(this);
        headerBar.setBackgroundColor(getResources().getColor(R.color.white));
        // Inserting at index 0 puts the header above the tabs and pager.
        rootLayout.addView(headerBar, 0);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.new_bg_indicator));
        titles = Arrays.asList(tabTitles);

        songFragment = new RankingSongFragment();
        rankingFragment = new RankingDetailFragment();
        fragments.add(songFragment);
        fragments.add(rankingFragment);
        // Equal tab widths, e.g. a 1080px screen with two titles gives 540px each.
        tabWidth = BaseApplication.getInstance().getScreenWidth() / titles.size();
        // The limit equals the fragment count (2), so both pages stay alive while switching.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void initTabView(int position, TextView tv) {
        super.initTabView(position, tv);
        tv.setTextColor(getResources().getColor(R.color.new_text_topic_title));
        int padding = getResources().getDimensionPixelSize(R.dimen.new_16px);
        tv.setPadding(0, padding, 0, padding);
        // Each tab label gets the computed tabWidth so the two tabs fill the row.
        ToastUtil.setViewSize(tv, tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        openActivity(MusicPlayerMainActivity.class);
    }

    @Override
    public void onEvent(int eventId, Object[] params) {
        super.onEvent(eventId, params);
        switch (eventId) {
            case 107:
            case 108:
            case 109:
                // 刷新头部
                headerBar.handleEvent(eventId, params);
                break;
        }
    }
}
