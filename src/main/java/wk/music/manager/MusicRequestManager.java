/*
 * Sends the singer, album, comment, special list and article requests. Paged calls start from
 * pageParams and add their own filter, with a fixed page size of 10, except where the caller
 * passes the size or articles use 20. Every call posts through the given AsyncHttpHelper; calls
 * tied to a user send the account as userId, taken from App in getSingerDetail and from the caller
 * in praise and postComment.
 */
package wk.music.manager;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import wk.frame.module.http.AsyncHttpHelper;
import wk.music.global.App;
import wk.music.global.UrlConfig;

/**
 * 歌手、专辑、评论、视频的请求。Like MainLogic, each member builds the parameters and sends them
 * through the screen's AsyncHttpHelper, whose callBack gets the request id and the tag back (for the
 * lists: 100 = refresh, 200 = load more). Collect and cancel collect are MainLogic's addCollect
 * and delCollect.
 */
public class MusicRequestManager {

    private static MusicRequestManager instance;
    private App app;

    private MusicRequestManager(Context context) {
        app = (App) context.getApplicationContext();
    }

    public static MusicRequestManager getInstance(Context context) {
        // The application object of the first context is kept; contexts passed later are ignored.
        if (instance == null) instance = new MusicRequestManager(context);
        return instance;
    }

    /**
     * Numbers go in as strings, e.g. page 2 and size 10 become "2" and "10".
     */
    private RequestParams pageParams(int page, int pageSize) {
        RequestParams rp = new RequestParams();
        rp.add("page", "" + page);
        rp.add("pageSize", "" + pageSize);
        return rp;
    }

    /** 某栏目的歌手 */
    public void requestSingerList(String columnId, int reqId, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        // A fixed size of 10 here, unlike the overload below where the caller picks the size.
        RequestParams rp = pageParams(page, 10);
        rp.add("columnId", columnId);
        // showDialog is passed through, so the caller decides whether a loading dialog appears.
        listener.sendRequest(UrlConfig.singerListUrl, rp, reqId, tag, showDialog);
    }

    /** 草根(0)或签约(1)歌手 */
    public void requestSingerList(int reqId, int listType, int page, int pageSize, int tag, AsyncHttpHelper listener) {
        // Filtered by type instead of columnId, though both overloads use the same address, and
        // this one always goes without a dialog.
        RequestParams rp = pageParams(page, pageSize);
        rp.add("type", "" + listType);
        listener.sendRequest(UrlConfig.singerListUrl, rp, reqId, tag, false);
    }

    /** 歌手详情, with this user's praise and collect marks */
    public void getSingerDetail(int reqId, String singerId, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = new RequestParams();
        rp.add("singerId", singerId);
        // The account of App's current user is sent as userId, so the praise and collect marks in
        // the reply belong to that user.
        rp.add("userId", app.getUserVo().getAccount());
        listener.sendRequest(UrlConfig.singerDetailUrl, rp, reqId, null, showDialog);
    }

    /**
     * Unlike getSingerDetail, the user account comes from the caller rather than from App.
     */
    public void praise(int reqId, String singerId, String type, String account, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = new RequestParams();
        rp.add("singerId", singerId);
        rp.add("type", type);
        rp.add("userId", account);
        listener.sendRequest(UrlConfig.singerPraiseUrl, rp, reqId, null, showDialog);
    }

    public void getSingerSongList(int reqId, String singerId, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = pageParams(page, 10);
        rp.add("singerId", singerId);
        listener.sendRequest(UrlConfig.singerSongListUrl, rp, reqId, tag, showDialog);
    }

    public void getSingerVideoList(int reqId, String singerId, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = pageParams(page, 10);
        rp.add("singerId", singerId);
        listener.sendRequest(UrlConfig.singerVideoListUrl, rp, reqId, tag, showDialog);
    }

    public void requestAlbumList(int reqId, String singerId, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = pageParams(page, 10);
        rp.add("singerId", singerId);
        listener.sendRequest(UrlConfig.albumListUrl, rp, reqId, tag, showDialog);
    }

    /** 专辑的歌曲 */
    public void requestAlbumMusic(int reqId, String albumId, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        // Paged by album id, 10 songs a page.
        RequestParams rp = pageParams(page, 10);
        rp.add("albumId", albumId);
        listener.sendRequest(UrlConfig.albumMusicUrl, rp, reqId, tag, showDialog);
    }

    /**
     * Comments are paged 10 at a time by singer id, like the song, video and album calls.
     */
    public void requestCommentList(int reqId, String singerId, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        RequestParams rp = pageParams(page, 10);
        rp.add("singerId", singerId);
        listener.sendRequest(UrlConfig.commentListUrl, rp, reqId, tag, showDialog);
    }

    /** 发表评论: 歌手id, 内容, 评论类型, 评论者帐号 */
    public void postComment(int reqId, String singerId, String content, String type, String account, AsyncHttpHelper listener, boolean showDialog) {
        // Not paged and sent without a tag, so the callback only sees reqId.
        RequestParams rp = new RequestParams();
        rp.add("singerId", singerId);
        rp.add("content", content);
        rp.add("type", type);
        rp.add("userId", account);
        listener.sendRequest(UrlConfig.postCommentUrl, rp, reqId, null, showDialog);
    }

    /** 唱片(0)或榜单(1) */
    public void requestSpecialList(int listType, int reqId, int page, int tag, AsyncHttpHelper listener, boolean showDialog) {
        // listType goes as a string, so 0 or 1 becomes "0" or "1".
        RequestParams rp = pageParams(page, 10);
        rp.add("listType", "" + listType);
        listener.sendRequest(UrlConfig.specialListUrl, rp, reqId, tag, showDialog);
    }

    /** 某类文章（2 = MV），每页 20 条 */
    public void requestArticleList(int reqId, int type, int page, int tag, AsyncHttpHelper listener) {
        // Twenty per page and never with a loading dialog, since showDialog is passed as false.
        RequestParams rp = pageParams(page, 20);
        rp.add("type", "" + type);
        listener.sendRequest(UrlConfig.articleListUrl, rp, reqId, tag, false);
    }
}
