/*
 * Fires two singer-list requests when clearFirstIn runs. In callBack, each reply's data is parsed
 * as a SingerInfo list and bound to the block that its reqId picks. A null parse binds nothing.
 */
package wk.music.activity.main;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

import wk.frame.base.BaseFragment;
import wk.frame.module.inject.ViewInject;
import wk.frame.utils.JSONUtils;
import wk.music.R;
import wk.music.bean.SingerInfo;
import wk.music.manager.MusicRequestManager;
import wk.music.view.layout.BlockStars;

/**
 * 明星 tab: a BlockStars of the signed stars (type 1) and one of the grassroots stars (type 0),
 * four of each. The request id is the type.
 */
public class StarPage extends BaseFragment {

    @ViewInject(id = R.id.fm_star_page_signed)
    private BlockStars signedStars;
    @ViewInject(id = R.id.fm_star_page_grass)
    private BlockStars grassStars;

    @Override
    public void initLayoutId() {
        layoutResId = R.layout.fm_star_page;
    }

    @Override
    protected void clearFirstIn() {
        super.clearFirstIn();
        // Both ids are 1 here, so this reply comes back with reqId 1 and goes to signedStars; the
        // 0, 0 call below goes to grassStars.
        MusicRequestManager.getInstance(activity).requestSingerList(1, 1, 1, 4, 100, getHttpHelper());
        MusicRequestManager.getInstance(activity).requestSingerList(0, 0, 1, 4, 100, getHttpHelper());
    }

    @Override
    public void callBack(int state, String result, JSONObject json, int code, String msg, String data,
            int reqId, Object tag) {
        // Any state other than 2 is ignored, and both blocks stay as they were.
        if (state == 2) {
            List<SingerInfo> stars = JSONUtils.fromJson(data, new TypeToken<List<SingerInfo>>() {
            });
            if (stars != null) {
                (reqId == 1 ? signedStars : grassStars).bindStars(reqId, stars);
            }
        }
    }
}
