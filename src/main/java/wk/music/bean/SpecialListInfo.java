/*
 * A server playlist: id, name, cover image and its entries as SpecialInfo; ShareHelper.share
 * shares a single SpecialInfo by the object its getMusic returns.
 */
package wk.music.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 歌单（专场）
 */
public class SpecialListInfo implements Serializable {
    private long id;
    /**
     * 歌单名称
     */
    private String plateName;
    /**
     * 封面
     */
    private String headImg;
    /**
     * 歌单中的歌曲
     */
    private List<SpecialInfo> musicList;

    public long getId() {
        return id;
    }

    public String getPlateName() {
        return plateName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public List<SpecialInfo> getMusicList() {
        return musicList;
    }
}
