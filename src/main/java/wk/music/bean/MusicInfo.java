/*
 * Describes one track, from the network or from a local file, for the t_music table: ids, singer,
 * name, address, image, duration, size and notes. Several getters compute their result instead of
 * just returning a field. The name is stripped of common extensions. The singer name comes from
 * the attached SingerInfo or from the raw field, depending on singerId. getMusicId falls back from
 * id to the _id key. The SingerInfo and the isMusicPlaying flag carry no @Column annotation.
 */
package wk.music.bean;

import android.text.TextUtils;

import java.io.Serializable;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

@Table(name = "t_music")
public class MusicInfo implements Serializable {
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_NETWORK = 0;
    public static final int TYPE_CUR_NETWORK = 100;
    @Column(name="_id",type="",length=20)
    @Id
    private int _id=-1;
    @Column(name = "id", type = "Long", length = 20)
    private long id=-1;
    /**
     * 所属歌手 for 网络歌曲
     */
    @Column(name = "singerId", type = "Long", length = 20)
    private long singerId=-1;
    /**
     * 所属歌手 for 网络歌曲
     */
    @Column(name = "singerName", type = "String", length = 100)
    private String singerName;
    /**
     * 名称
     */
    @Column(name = "musicName", type = "String", length = 100)
    private String musicName;
    /**
     * 音乐URL
     */
    @Column(name = "musicUrl", type = "String", length = 500)
    private String musicUrl;
    /**
     * 相关image
     */
    @Column(name = "musicImgUrl", type = "String", length = 500)
    private String musicImgUrl;
    /**
     * 音乐类型 TYPE_NETWORK / TYPE_LOCAL / TYPE_CUR_NETWORK
     */
    @Column(name = "musicType", type = "Integer", length = 5)
    private int musicType;
    /**
     * 时长
     */
    @Column(name = "musicDuration", type = "Integer", length = 20)
    private int musicDuration=-1;
    /**
     * 音乐大小
     */
    @Column(name = "musicSize", type = "Integer", length = 10)
    private int musicSize;
    /**
     * 备注
     */
    @Column(name = "smark", type = "String", length = 500)
    private String smark;
    /**
     * 歌手信息
     */
    private SingerInfo singerVo;
    /**
     * 是否正在播放
     */
    public boolean isMusicPlaying;

    public MusicInfo() {
    }

    private int musicId=0;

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
     * 所属歌手 for 网络歌曲
     */
    public long getSingerId() {
        return singerId;
    }

    public void setSingerId(long singerId) {
        this.singerId = singerId;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 音乐URL
     */
    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    /**
     * 相关image
     */
    public String getMusicImgUrl() {
        return musicImgUrl;
    }

    public void setMusicImgUrl(String musicImgUrl) {
        this.musicImgUrl = musicImgUrl;
    }

    /**
     * 名称
     */
    public String getMusicName() {
        // This getter rewrites the stored field, not just the returned value. The extensions are
        // removed as plain text: "Song.mp3" becomes "Song".
        if (!TextUtils.isEmpty(musicName)&&musicName.contains(".")) {
            // Each extension is removed wherever it occurs, not only at the end. A name that has a
            // dot but none of these extensions is only trimmed.
            musicName = musicName.replace(".mp3", "");
            musicName = musicName.replace(".wma", "");
            musicName = musicName.replace(".wav", "");
            musicName = musicName.replace(".acc", "");
            musicName = musicName.replace(".flv", "");
            return musicName.trim();
        }
        // Reached only when the name has no dot; a null or empty name returns an empty string
        // instead of null.
        if (!TextUtils.isEmpty(musicName)) {
            return musicName.trim();
        }
        return "";
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    /**
     * 所属歌手 for 网络歌曲
     */
    public String getSingerName() {
        // When singerId is not -1, the alias from getSingerVo is used, and that call creates an
        // empty SingerInfo if none was attached; otherwise the raw singerName is used if it is not
        // empty. Example: singerId 5 with singerName "A" ignores "A" and returns the alias.
        String vSingerName = "";
        if (getSingerId() != -1) {
            vSingerName = getSingerVo().getAlias();
        } else {
            if (!TextUtils.isEmpty(getApiSingerName())) {
                vSingerName = getApiSingerName();
            }
        }
        return vSingerName.trim();
    }

    /**
     * Raw accessor that lets getSingerName read the stored field without calling itself.
     */
    private String getApiSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    /**
     * 音乐大小
     */
    public int getMusicSize() {
        return musicSize;
    }

    public void setMusicSize(int musicSize) {
        this.musicSize = musicSize;
    }


    /**
     * 备注
     */
    public String getSmark() {
        return smark;
    }

    public void setSmark(String smark) {
        this.smark = smark;
    }

    /**
     * Returns -1 until a duration is set.
     */
    public int getMusicDuration() {
        return musicDuration;
    }

    public void setMusicDuration(int musicDuration) {
        this.musicDuration = musicDuration;
    }

    /**
     * 音乐类型 TYPE_NETWORK / TYPE_LOCAL / TYPE_CUR_NETWORK
     */
    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    /**
     * 歌手信息
     */
    public SingerInfo getSingerVo() {
        // Created lazily, so the result is never null; the new instance is kept and reused.
        if (singerVo == null)
            singerVo = new SingerInfo();
        return singerVo;
    }

    public void setSingerVo(SingerInfo singerVo) {
        this.singerVo = singerVo;
    }

    public long getMusicId() {
        // Prefers id when it is positive, else returns the _id key. Example: id -1 with _id 7
        // gives 7; id 0 also falls back to _id.
        return id > 0 ? id : _id;
    }

    public boolean isMusicPlaying() {
        return isMusicPlaying;
    }

    public void setMusicPlaying(boolean isMusicPlaying) {
        this.isMusicPlaying = isMusicPlaying;
    }

}
