/*
 * Read-only album data: id, name, cover image address and its songs as MusicInfo objects; no
 * setters are declared.
 */
package wk.music.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑
 */
public class AlbumInfo implements Serializable {
    private long id;
    private String name;
    /**
     * 封面
     */
    private String coverImg;
    private List<MusicInfo> musicList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public List<MusicInfo> getMusicList() {
        return musicList;
    }
}
