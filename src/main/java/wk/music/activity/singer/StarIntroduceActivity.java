/*
 * Shows a singer's real name as the title and the singer's remark as the detail text. handleObject
 * must store a SingerInfo from params[0] before initData reads it. The header bar's buttons are
 * handled by a HeaderBarClickListener, and the player broadcasts WKMUSICBCR_2 to _4 are forwarded
 * to the header bar.
 */
package wk.music.activity.singer;

import android.widget.TextView;

import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.bean.SingerInfo;
import wk.music.global.BaseActivity;
import wk.music.view.layout.HeaderBar;

/**
 * 明星精粹介绍
 */
public class StarIntroduceActivity extends BaseActivity {

    @ViewInject(id = R.id.a_star_introduce_header)
    private HeaderBar headerBar;
    @ViewInject(id = R.id.a_star_introduce_detail)
    private TextView detailText;
    private SingerInfo singer;

    @Override
    public void handleObject(String tag, Object[] params) {
        super.handleObject(tag, params);
        // params must be non-null and hold a SingerInfo first, because initData reads singer
        // without checking it.
        singer = (SingerInfo) params[0];
    }
    
    @Override
    public void onReceiveBcrMsg(String actionId, Object[] params) {
        super.onReceiveBcrMsg(actionId, params);
        if (actionId.equals("WKMUSICBCR_2") || actionId.equals("WKMUSICBCR_3")
                || actionId.equals("WKMUSICBCR_4")) {
            headerBar.onBroadcast(actionId);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        headerBar.setTitle(singer.getRealName());
        // Button clicks go to a separate HeaderBarClickListener that is given this activity.
        headerBar.setOnHeaderBarListener(new HeaderBarClickListener(this));
        headerBar.setRightBtn(R.drawable.anim_playing_index, "");
        headerBar.setLeftBtn(R.drawable.selector_btn_left, "");

        detailText.setText(singer.getRemark());
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_star_introduce;
    }
}
