/*
 * Two-tab pager for one ranking, with a header bar inserted at the top of the body. initView
 * builds the header, the tab labels and both fragments, so it must run before handleObject, which
 * passes the selected SpecialListInfo to the song fragment in a Bundle. onPageInit refreshes the
 * song fragment, and switching tabs refreshes the fragment that becomes visible. The header's
 * right button opens the player screen.
 */
package wk.music.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import wk.frame.base.UiUtils;
import wk.frame.view.activity.pagesActivity.PagesBaseActivity;
import wk.frame.view.layout.HeaderBarBase;
import wk.music.R;
import wk.music.activity.player.MusicPlayerMainActivity;
import wk.music.bean.RankingInfo;
import wk.music.bean.SpecialListInfo;
import wk.music.view.layout.HeaderBar;

public class RankingDetailActivity extends PagesBaseActivity implements HeaderBarBase.OnHeaderBarListener {
    private HeaderBar headerBar;
    private RankingSongFragment songFragment;
    private RankingDetailFragment rankingFragment;

    /**
     * The order must match the order in which fragments are added: index 0 is the song fragment
     * and 1 the ranking fragment, which onWkPageSelected relies on.
     */
    private String[] tabTitles = new String[]{"歌曲", "榜单详情"};
    private SpecialListInfo specialListInfo;
    private RankingInfo rankingInfo;


    @Override
    public void handleObject(String messageId, Object[] params) {
        super.handleObject(messageId, params);
        // songFragment is dereferenced here, so initView must have created it first. rankingInfo
        // is assigned only in onPageInit; before that, RANKING_INFO carries null.
        if (params != null) {
            specialListInfo = (SpecialListInfo) params[0];
            Bundle bundle = new Bundle();
            bundle.putSerializable("SPECIAL_LIST_INFO", specialListInfo);
            bundle.putSerializable("RANKING_INFO", rankingInfo);
            songFragment.setData(bundle);
        }
    }

    @Override
    public void onWkPageSelected(int position) {
        super.onWkPageSelected(position);
        // Position 0 refreshes the song fragment; any other position refreshes the ranking
        // fragment.
        if (position == 0)
            songFragment.refresh();
        else
            rankingFragment.refresh();
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // The song fragment refreshes with whatever Bundle handleObject gave it; rankingInfo is
        // created only after that, so the earlier Bundle still holds null for it.
        songFragment.refresh();
        rankingInfo = new RankingInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        headerBar = new HeaderBar(mContext);
        headerBar.setTitle("榜单详情");
        headerBar.setLeftBtn(R.drawable.selector_btn_left, "");
        headerBar.setRightBtn(R.drawable.anim_playing_index, "");
        headerBar.setOnHeaderBarListener(this);
        headerBar.setBackgroundColor(getResources().getColor(R.color.white));
        // Index 0 places the header above the tabs and pager already in vBody.
        vBody.addView(headerBar, 0);
        vIndex.setBackgroundColor(getResources().getColor(R.color.new_bg_indicator));
        mIndexStrs = Arrays.asList(tabTitles);

        songFragment = new RankingSongFragment();
        rankingFragment = new RankingDetailFragment();
        fragmentList.add(songFragment);
        fragmentList.add(rankingFragment);
        // Each tab gets an equal share of the screen width; with 1080 px and two titles, indexW is
        // 540.
        indexW = mAppBase.getGridConfig().getScreenWidth() / mIndexStrs.size();
        // The limit equals the fragment count, so ViewPager keeps both fragments alive when
        // switching tabs.
        vViewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    protected void initIndexStr(int position, TextView tv) {
        super.initIndexStr(position, tv);
        tv.setTextColor(getResources().getColor(R.color.new_text_topic_title));
        int padding = getResources().getDimensionPixelSize(R.dimen.new_16px);
        tv.setPadding(0, padding, 0, padding);
        // Each tab label gets the computed indexW so the two tabs fill the row.
        UiUtils.setViewSize(tv, indexW, ViewGroup.LayoutParams.WRAP_CONTENT);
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
    public void onReceiveBcrMsg(String eventId, Object[] params) {
        super.onReceiveBcrMsg(eventId, params);
        switch (eventId) {
            case "WKMUSICBCR_2":
            case "WKMUSICBCR_3":
            case "WKMUSICBCR_4":
                // 刷新头部
                headerBar.onBroadcast(eventId);
                break;
        }
    }
}
