/*
 * Fields of a WeChat user info reply: nickname, avatar address, unionid and sex, where sex uses 1
 * and 2 rather than UserExVoInfo's 1 and 0.
 */
package wk.music.bean;

/**
 * 微信用户信息 (/sns/userinfo)
 */
public class WX {
    private String nickname;
    private String headimgurl;
    private String unionid;
    /**
     * 1：男 2：女
     */
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getSex() {
        return sex;
    }
}
