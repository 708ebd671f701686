/*
 * Shows a ranking's cover, name and intro. refresh reads the SpecialListInfo from the intent's
 * "values" array, fills in the name and cover right away, and then requests the ranking's songs.
 * When the reply succeeds, callBack takes element 0 of parseSpecialData's result as the intro
 * text.
 */
package wk.music.activity;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.bean.SpecialListInfo;
import wk.music.global.MusicBaseFragment;
import wk.music.logic.MainLogic;

/**
 * 榜单详情的“榜单详情”页：封面、名称和简介（简介随榜单歌曲一同返回）
 */
public class RankingDetailFragment extends MusicBaseFragment {

    @ViewInject(id = R.id.fm_ranking_detail_cover)
    ImageView cover;
    @ViewInject(id = R.id.fm_ranking_detail_name)
    TextView name;
    @ViewInject(id = R.id.fm_ranking_detail_intro)
    TextView intro;

    private final int REQ_DETAIL = 1312;

    @Override
    public void initLayoutId() {
        super.initLayoutId();
        layoutResId = R.layout.fm_ranking_detail;
    }

    /**
     * 榜单取自页面的 values[0]（RankingListActivity 传来的 SpecialListInfo）
     */
    public void refresh() {
        // Throws if the intent has no "values" extra or if its first element is not a
        // SpecialListInfo.
        SpecialListInfo info = (SpecialListInfo) ((Object[]) activity.getIntent().getSerializableExtra("values"))[0];
        name.setText(info.getPlateName());
        mApp.displayImage(info.getHeadImg(), cover);
        MainLogic.getInstance(activity).loadPlateMusic(REQ_DETAIL, info.getId() + "", 1, 100, getHttpHelper(), false);
    }

    @Override
    public void callBack(int status, String url, JSONObject json, int code, String msg, String data, int reqId, Object tag) {
        super.callBack(status, url, json, code, msg, data, reqId, tag);
        if (status == 2 && reqId == REQ_DETAIL) {
            Object[] detail = MainLogic.getInstance(activity).parseSpecialData(json);
            // A null parse result leaves the intro text that was already shown.
            if (detail != null)
                intro.setText((String) detail[0]);
        }
    }
}
