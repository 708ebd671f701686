/*
 * Holds one advertisement entry for display: the image to show, where a tap leads, and whether
 * that link opens outside the app. It carries no table annotations.
 */
package wk.music.bean;

/**
 * 广告
 *
 */
public class AdInfo {
    /**
     * 类型绑定的id
     */
    private long artId=-1;
    /**
     * 广告地址
     */
    private String advImgUrl;
    /**
     * 是否外部链接 1--是 0--不是
     */
    private int isOut;
    /**
     * 链接地址
     */
    private String linkUrl;
    /**
     * 广告地址
     */
    public String getAdvImgUrl() {
        return advImgUrl;
    }
    public void setAdvImgUrl(String advImgUrl) {
        this.advImgUrl = advImgUrl;
    }
    /**
     * 类型绑定的id
     */
    public long getArtId() {
        // Returns -1 until setArtId is called, so an ad bound to no id can be told apart from one
        // bound to id 0.
        return artId;
    }
    public void setArtId(long artId) {
        this.artId = artId;
    }
    /**
     * 是否外部链接 1--是 0--不是
     */
    public int getIsOut() {
        return isOut;
    }
    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }
    /**
     * 链接地址
     */
    public String getLinkUrl() {
        return linkUrl;
    }
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
