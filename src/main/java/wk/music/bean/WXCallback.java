/*
 * Fields of WeChat's access_token reply: the token and the user's openid, read through getters
 * only.
 */
package wk.music.bean;

/**
 * 微信 access_token 结果 (/sns/oauth2/access_token)
 */
public class WXCallback {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
