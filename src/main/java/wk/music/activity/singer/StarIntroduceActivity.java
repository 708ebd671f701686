package wk.music.activity.singer;

import android.widget.TextView;

import wk.frame.module.ui.BindView;
import wk.music.R;
import wk.music.bean.SingerInfo;
import wk.music.global.BaseActivity;
import wk.music.view.layout.HeaderBar;

/**
 * 明星精粹介绍
 */
public class StarIntroduceActivity extends BaseActivity {

    @BindView(id = R.id.a_star_introduce_header)
    private HeaderBar headerBar;
    @BindView(id = R.id.a_star_introduce_detail)
    private TextView detailText;
    private SingerInfo singer;

    @Override
    public void onReceiveParams(String tag, Object[] params) {
        super.onReceiveParams(tag, params);
        // params must be non-null and hold a SingerInfo first. initData reads singer without
        // checking.
        singer = (SingerInfo) params[0];
    }
    
    @Override
    public void onAction(int actionId, Object[] params) {
        super.onAction(actionId, params);
        if (actionId == 107 || actionId == 108
                || actionId == 109) {
            headerBar.handleEvent(actionId, params);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        headerBar.setTitle(singer.getRealName());
        // Header clicks go to a separate HeaderBarClickListener, not to this activity.
        headerBar.setOnHeaderBarListener(new HeaderBarClickListener(this));
        headerBar.setRightButton(R.drawable.anim_playing_index, "");
        headerBar.setLeftButton(R.drawable.selector_btn_left, "");

        // The singer's remark is used as the introduction text.
        detailText.setText(singer.getRemark());
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        layoutId = R.layout.a_star_introduce;
    }
}
