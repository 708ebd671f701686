/*
 * Holds one entry in a class-level or city-level album: the track id and its MusicInfo, the owning
 * account, the playlist name and the entry's order number. It has no table annotations.
 */
package wk.music.bean;

import java.io.Serializable;

/**
 * 班级专辑
 * 城市级专辑
 */
public class SpecialInfo implements Serializable {
    /**
     * musicId : 音乐ID
     * account : 账号
     * music : 音频对象
     * platesName : 歌单名称
     * sort : 序号
     */

    private long musicId;
    private String account;
    private MusicInfo music;
    private String platesName;
    private int sort;

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Unlike ArticleInfo.getMusic, this returns null until a MusicInfo is set.
     */
    public MusicInfo getMusic() {
        return music;
    }

    public void setMusic(MusicInfo music) {
        this.music = music;
    }

    public String getPlatesName() {
        return platesName;
    }

    public void setPlatesName(String platesName) {
        this.platesName = platesName;
    }

    public int getSort() {
        // Order number within the playlist; nothing here sorts by it.
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
