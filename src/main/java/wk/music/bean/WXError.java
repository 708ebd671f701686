/*
 * Carries only errmsg from a WeChat error reply.
 */
package wk.music.bean;

/**
 * 微信接口错误
 */
public class WXError {
    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }
}
