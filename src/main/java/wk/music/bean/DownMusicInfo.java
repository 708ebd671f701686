/*
 * Records one downloaded track in the t_down_music table. It links the remote address the track
 * came from to the local file it was saved to, along with the track id and a date. _id is the
 * table key, while id holds the track's own identifier.
 */
package wk.music.bean;

import java.io.Serializable;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

/**
 * 下载的音乐
 *
 */
@Table(name="t_down_music")
public class DownMusicInfo implements Serializable {
    /**
     * 这个属性是id
     */
    @Column(name="_id",type="",length=20)
    @Id
    private int _id;
    /**
     * Separate from the _id key; this holds the identifier of the track itself.
     */
    @Column(name="id",type="Long",length=20)
    private long id;
    /**
     * 音乐URL
     */
    @Column(name="musicUrlPath",type="String",length=500)
    private String musicUrlPath;
    /**
     * 音乐保存本地路径
     */
    @Column(name="musicLocalPath",type="String",length=500)
    private String musicLocalPath;
    /**
     * 日期
     */
    @Column(name="date",type="String",length=20)
    private String date;
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Path of the saved file on the device, as opposed to musicUrlPath, which is the remote
     * source.
     */
    public String getMusicLocalPath() {
        return musicLocalPath;
    }

    public void setMusicLocalPath(String musicLocalPath) {
        this.musicLocalPath = musicLocalPath;
    }

    /**
     * 日期
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMusicUrlPath() {
        return musicUrlPath;
    }

    public void setMusicUrlPath(String musicUrlPath) {
        this.musicUrlPath = musicUrlPath;
    }
}
