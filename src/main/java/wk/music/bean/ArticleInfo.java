/*
 * Holds one article record from the t_artcle table: title, images, counts, body and brief, plus
 * the column and media it belongs to. The type field says whether the article carries music, a
 * story or a video, using the three TYPE constants. isMore says whether it has one or several
 * media items. The attached music and video objects carry no @Column annotation, unlike the other
 * fields, and are filled through their setters.
 */
package wk.music.bean;

import java.io.Serializable;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Table;

@Table(name = "t_artcle")
public class ArticleInfo implements Serializable {
    /**
     * Values for the type field; 0 (TYPE_STORY) is also what an unset int reads as.
     */
    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_STORY = 0;
    public static final int TYPE_VIDEO = 2;
    @Column(name = "iconImg", type = "String", length = 500)
    private String iconImg;
    /**
     * isMore: 0：1个媒体 1：多个媒体
     */
    @Column(name = "isMore", type = "Integer", length = 10)
    private int isMore;
    @Column(name = "recImg", type = "String", length = 500)
    private String recImg;
    @Column(name = "replyNum", type = "Integer", length = 10)
    private int replyNum;
    @Column(name = "title", type = "String", length = 500)
    private String title;
    @Column(name = "titleImg", type = "String", length = 500)
    private String titleImg;
    @Column(name = "type", type = "Integer", length = 10)
    private int type;
    @Column(name = "mediaId", type = "Long", length = 20)
    private long mediaId;
    @Column(name = "columnId", type = "Long", length = 20)
    private long columnId;
    @Column(name = "browseNum", type = "Integer", length = 10)
    private int browseNum;
    @Column(name = "body", type = "String", length = 500)
    private String body;
    @Column(name = "brief", type = "String", length = 500)
    private String brief;
    /**
     * Starts at -1 so that an article whose id was never set can be told apart from a real id.
     */
    @Column(name = "id", type = "Long", length = 20)
    private long id=-1;
    // 音乐信息
    private MusicInfo music;

    // 视频信息
    private VideoInfo video;
    /**
     * 操作时间
     */
    @Column(name = "operationTime", type = "String", length = 20)
    private String operationTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public MusicInfo getMusic() {
        // Creates an empty MusicInfo on first access and keeps it, so this getter never returns
        // null and callers can set fields on the result directly.
        if (music == null)
            music = new MusicInfo();
        return music;
    }

    /**
     * Passing null clears the music, but the next getMusic call replaces it with a fresh empty
     * instance.
     */
    public void setMusic(MusicInfo music) {
        this.music = music;
    }

    public VideoInfo getVideo() {
        // Unlike getMusic, this returns null until setVideo is called.
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    /**
     * isMore: 0：1个媒体 1：多个媒体
     */
    public int getIsMore() {
        return isMore;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getRecImg() {
        return recImg;
    }

    public void setRecImg(String recImg) {
        this.recImg = recImg;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    /**
     * 操作时间
     */
    public String getOperationTime() {
        // Kept as a string; nothing here parses or formats it.
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }
}
