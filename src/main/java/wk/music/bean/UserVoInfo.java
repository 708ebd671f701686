/*
 * Logged-in account stored in t_user: account, device id, token, optional third-party login id and
 * type, and a visitor flag. The extended profile in accountUserVo has no @Column and is not stored
 * with this row. HeartbeatRequest and MusicRequestManager read the account and token through
 * App.getUserVo.
 */
package wk.music.bean;

import java.io.Serializable;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

/**
 * 用户信息 (t_user)，扩展信息在 accountUserVo
 */
@Table(name = "t_user")
public class UserVoInfo implements Serializable {
    @Column(name = "_id", type = "", length = 20)
    @Id
    private int _id = -1;
    /**
     * 账号
     */
    @Column(name = "account", type = "String", length = 100)
    private String account;
    /**
     * 设备号
     */
    @Column(name = "imei", type = "String", length = 100)
    private String imei;
    /**
     * Sent together with the account on every heartbeat by HeartbeatRequest.
     */
    @Column(name = "token", type = "String", length = 500)
    private String token;
    /**
     * 第三方openId
     */
    @Column(name = "openId", type = "String", length = 200)
    private String openId;
    /**
     * 第三方类型 2--QQ 3--微信
     */
    @Column(name = "openType", type = "Integer", length = 5)
    private int openType;
    /**
     * 是否游客 1--是 0--否
     */
    @Column(name = "isVisitor", type = "Integer", length = 5)
    private int isVisitor;
    /**
     * 扩展用户信息
     */
    private UserExVoInfo accountUserVo;

    public int get_id() {
        return _id;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /**
     * Returned as the raw int, 1 or 0, not as a boolean like SingerInfo's flags.
     */
    public int getIsVisitor() {
        return isVisitor;
    }

    public void setIsVisitor(int isVisitor) {
        this.isVisitor = isVisitor;
    }

    /**
     * Never null: an empty UserExVoInfo is created on first read.
     */
    public UserExVoInfo getAccountUserVo() {
        // Because of this lazy creation, a user never given a profile gets a blank one whose
        // getNickName returns an empty string rather than a null reference.
        if (accountUserVo == null)
            accountUserVo = new UserExVoInfo();
        return accountUserVo;
    }

    public void setAccountUserVo(UserExVoInfo accountUserVo) {
        this.accountUserVo = accountUserVo;
    }
}
