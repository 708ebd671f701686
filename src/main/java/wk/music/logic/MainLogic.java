/*
 * Builds paged list requests for the home screens and for the favourites endpoints, and parses one
 * special-list response. Each load method sends a page number with a fixed page size of 10 and
 * passes the caller's flag and tag to AsyncHttpHelper, so the response can be matched to its
 * request. The collect methods first check App's current user account. When that account is empty,
 * they open LoginActivity instead of sending anything. One instance keeps the Activity from the
 * first getInstance call, and that Activity is the one used to start the login page.
 */
package wk.music.logic;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wk.frame.module.http.AsyncHttpHelper;
import wk.frame.utils.JSONUtils;
import wk.music.activity.login.LoginActivity;
import wk.music.bean.SpecialInfo;
import wk.music.global.App;
import wk.music.global.UrlConfig;

/**
 * 主页数据处理
 *
 */
public class MainLogic {

    private String TAG = "LogicMain";
    private static MainLogic instance;
    private Activity activity;
    private App app;

    private MainLogic(Activity activity) {
        this.activity = activity;
        app = (App) this.activity.getApplicationContext();
    }

    public static MainLogic getInstance(Activity activity) {
        if (instance == null) instance = new MainLogic(activity);
        return instance;
    }

    public void loadPageList(int flag, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = new RequestParams();
        rp.add("page", "" + page);
        // A page size of 10 is hard-coded here and in every other list request in this class.
        rp.add("pageSize", "" + 10);
        listener.sendRequest(UrlConfig.columnListUrl, rp, flag, tag, showDialog);

    }

    public void loadColumnList(int flag, long plateId, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = new RequestParams();
        // The plateId argument is sent under the parameter name columnId.
        rp.add("columnId", "" + plateId);
        rp.add("page", "" + page);
        rp.add("pageSize", "" + 10);
        listener.sendRequest(UrlConfig.articlePageUrl, rp, flag, tag, showDialog);
    }

    /**
     * Returns {intro text, List<SpecialInfo>} from a response with data and plateData fields. It
     * returns null when data or plateData is missing, when plateData is not valid JSON, or when
     * plateData has no intro, because JSONException is caught and only printed.
     */
    public Object[] parseSpecialData(JSONObject json) {
        List<SpecialInfo> mList = null;
        Object[] dataObject = null;
        try {
            mList = JSONUtils.fromJson(json.getString("data"), new TypeToken<List<SpecialInfo>>() {
            });
            String description = json.getString("plateData");
            // plateData may be empty or the literal text "null", and both give an empty
            // description without parsing. For example, plateData {"intro":"abc"} yields "abc".
            if (!TextUtils.isEmpty(description) && !description.equals("null")) {
                JSONObject des = new JSONObject(description);
                description = des.getString("intro");
            } else
                description = "";
            // Index 0 is the description String and index 1 is the list, so callers must cast in
            // that order.
            dataObject = new Object[]{description, mList};
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataObject;
    }

    public void loadMusicUpdates(int flag, int page, int isUp, String upDate, int tag, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = new RequestParams();
        // isUp and upDate are sent only together and only when upDate is non-empty. A request with
        // no date therefore sends just the paging fields and the IMEI.
        if (!TextUtils.isEmpty(upDate)) {
            rp.add("isUp", "" + isUp);
            rp.add("upDate", upDate);
        }
        rp.add("page", "" + page);
        rp.add("pageSize", "" + 10);
        rp.add("imei", app.getDeviceId2());
        listener.sendRequest(UrlConfig.homeArticlePageUrl, rp, flag, tag, showDialog);
    }

    public void loadRecommendList(int flag, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = new RequestParams();
        rp.add("page", "" + page);
        rp.add("pageSize", "" + 10);
        listener.sendRequest(UrlConfig.platesMusicListUrl, rp, flag, tag, showDialog);
    }

    public void loadPlateMusic(int flag, String plateId, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = new RequestParams();
        // Unlike loadColumnList, the plate id here is a String and is sent unchanged under
        // plateId.
        rp.add("plateId", plateId);
        rp.add("page", "" + page);
        rp.add("pageSize", "" + 10);
        listener.sendRequest(UrlConfig.platesMusicPageUrl, rp, flag, tag, showDialog);
    }

    public void loadNewList(int flag, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = new RequestParams();
        rp.add("page", "" + page);
        rp.add("pageSize", "" + 10);
        listener.sendRequest(UrlConfig.chosenArticlePageUrl, rp, flag, tag, showDialog);

    }

    public void loadCollectList(int flag, int type, String number, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        // An empty or null account sends the user to the login page, and the listener is not
        // called, so nothing arrives for this flag.
        if (TextUtils.isEmpty(app.getUserVo().getAccount())) {
            app.startPage(activity, LoginActivity.class);
        } else {
            RequestParams rp = new RequestParams();
            rp.add("type", "" + type);
            // The account string is sent as userId.
            rp.add("userId", app.getUserVo().getAccount());
            rp.add("page", "" + page);
            rp.add("pageSize", "" + 10);
            listener.sendRequest(UrlConfig.collectPageUrl, rp, flag, tag, showDialog);
        }
    }

    /**
     * inCollect is passed as the tag argument of sendRequest, in place of the int tag the load
     * methods use.
     */
    public void addCollect(int flag, long workId, int type, Object inCollect, AsyncHttpHelper listener, boolean showDialog) {
        if (TextUtils.isEmpty(app.getUserVo().getAccount())) {
            app.startPage(activity, LoginActivity.class);
        } else {
            RequestParams rp = new RequestParams();
            rp.add("workId", "" + workId);
            rp.add("type", "" + type);
            rp.add("userId", app.getUserVo().getAccount());
            listener.sendRequest(UrlConfig.addCollectUrl, rp, flag, inCollect, showDialog);
        }
    }

    public void delCollect(int flag, long collectId, Object deleteItem, AsyncHttpHelper listener, boolean showDialog) {
        if (TextUtils.isEmpty(app.getUserVo().getAccount())) {
            app.startPage(activity, LoginActivity.class);
        } else {
            RequestParams rp = new RequestParams();
            // collectId is the favourite record's id, not a work id, and deleteItem goes through
            // as the tag in the same way as inCollect.
            rp.add("id", "" + collectId);
            rp.add("userId", app.getUserVo().getAccount());
            listener.sendRequest(UrlConfig.delCollectUrl, rp, flag, deleteItem, showDialog);
        }
    }
}
