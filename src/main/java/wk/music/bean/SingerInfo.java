/*
 * Singer record stored in t_singer and also read from server responses. Annotated fields map to
 * columns, while the four lists (songs, videos, comments, albums) carry no @Column and are not
 * among the stored columns. checkPraise and checkCollect are ints exposed as booleans that are
 * true only for 1.
 */
package wk.music.bean;

import java.io.Serializable;
import java.util.List;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

/**
 * 歌手信息 (t_singer)
 */
@Table(name = "t_singer")
public class SingerInfo implements Serializable {
    /**
     * _id is the local row key, separate from id, the server's singer id; both start at -1.
     */
    @Column(name = "_id", type = "", length = 20)
    @Id
    private int _id = -1;
    /**
     * 歌手id
     */
    @Column(name = "id", type = "Long", length = 20)
    private long id = -1;
    /**
     * 艺名
     */
    @Column(name = "alias", type = "String", length = 100)
    private String alias;
    /**
     * Used as the row text in SingerRowAdapter and as the share title in ShareHelper.share, which
     * falls back to the app name when it is empty.
     */
    @Column(name = "realName", type = "String", length = 100)
    private String realName;
    /**
     * 简介
     */
    @Column(name = "remark", type = "String", length = 1000)
    private String remark;
    /**
     * Loaded into rows by App.displayImage and sent as the share image.
     */
    @Column(name = "singerImgUrl", type = "String", length = 500)
    private String singerImgUrl;
    /**
     * The only count with a setter here, so it can be adjusted locally after a praise, e.g. 12 to
     * 13, without fetching the detail again.
     */
    @Column(name = "praiseCount", type = "Integer", length = 10)
    private int praiseCount;
    @Column(name = "commentCount", type = "Integer", length = 10)
    private int commentCount;
    @Column(name = "musicCount", type = "Integer", length = 10)
    private int musicCount;
    @Column(name = "albumsCount", type = "Integer", length = 10)
    private int albumsCount;
    @Column(name = "videoCount", type = "Integer", length = 10)
    private int videoCount;
    /**
     * 是否已赞 1--是
     */
    @Column(name = "checkPraise", type = "Integer", length = 5)
    private int checkPraise;
    /**
     * 是否已收藏 1--是
     */
    @Column(name = "checkCollect", type = "Integer", length = 5)
    private int checkCollect;
    /**
     * 歌曲
     */
    private List<MusicInfo> musicList;
    private List<VideoInfo> videoList;
    private List<CommentInfo> commentList;
    private List<AlbumInfo> albumList;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getId() {
        return id;
    }

    /**
     * Never null: MusicInfo.getSingerName trims it.
     */
    public String getAlias() {
        return alias == null ? "" : alias;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemark() {
        return remark;
    }

    public String getSingerImgUrl() {
        return singerImgUrl;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public int getAlbumsCount() {
        return albumsCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    /**
     * Any value other than 1, including the default 0, reads as not praised.
     */
    public boolean isCheckPraise() {
        return checkPraise == 1;
    }

    public void setCheckPraise(int checkPraise) {
        this.checkPraise = checkPraise;
    }

    /**
     * Same rule as isCheckPraise: only 1 counts as collected.
     */
    public boolean isCheckCollect() {
        return checkCollect == 1;
    }

    public void setCheckCollect(int checkCollect) {
        this.checkCollect = checkCollect;
    }

    /**
     * Like the other three lists, this is filled only from a server response, since it has no
     * column.
     */
    public List<MusicInfo> getMusicList() {
        return musicList;
    }

    public List<VideoInfo> getVideoList() {
        return videoList;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public List<AlbumInfo> getAlbumList() {
        return albumList;
    }
}
