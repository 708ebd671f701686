/*
 * ShareHelper.share unwraps it to the MusicInfo in obj and shares that song.
 */
package wk.music.bean;

import java.io.Serializable;

/**
 * 收藏的音乐，id 为收藏记录id
 */
public class CollectMusicInfo implements Serializable {
    private long id;
    private MusicInfo obj;

    public long getId() {
        return id;
    }

    public MusicInfo getObj() {
        return obj;
    }
}
