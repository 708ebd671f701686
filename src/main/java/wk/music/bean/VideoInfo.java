/*
 * One video: name, cover image address and playback address, read-only here and shown through
 * ItemVideo cells in VideoListAdapter.
 */
package wk.music.bean;

import java.io.Serializable;

/**
 * 视频
 */
public class VideoInfo implements Serializable {
    private String videoName;
    private String videoImgUrl;
    private String videoUrl;

    public String getVideoName() {
        return videoName;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
