/*
 * One launch screen entry: image address, link and how long to show it; StartPageStore keeps a
 * list of these as JSON.
 */
package wk.music.bean;

/**
 * 启动页
 */
public class StartPageInfo {
    private String imgUrl;
    private String link;
    /**
     * 显示时长（秒）
     */
    private int time;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public int getTime() {
        return time;
    }
}
