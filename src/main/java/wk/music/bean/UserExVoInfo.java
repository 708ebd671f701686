/*
 * Extended profile of a user, stored in t_user_ex and also carried inside UserVoInfo and inside
 * each CommentInfo as the commenter. Most fields have setters, but _id, account and facultyId are
 * read-only here.
 */
package wk.music.bean;

import java.io.Serializable;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

/**
 * 扩展用户信息 (t_user_ex)
 */
@Table(name = "t_user_ex")
public class UserExVoInfo implements Serializable {
    @Column(name = "_id", type = "", length = 20)
    @Id
    private int _id = -1;
    /**
     * 所属账号
     */
    @Column(name = "account", type = "String", length = 100)
    private String account;
    @Column(name = "nickName", type = "String", length = 100)
    private String nickName;
    /**
     * 头像
     */
    @Column(name = "headImg", type = "String", length = 500)
    private String headImg;
    /**
     * 性别 1--男 0--女
     */
    @Column(name = "gender", type = "Integer", length = 5)
    private int gender;
    @Column(name = "email", type = "String", length = 100)
    private String email;
    /**
     * 学校id
     */
    @Column(name = "facultyId", type = "Long", length = 20)
    private long facultyId;

    public int get_id() {
        return _id;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Never null (App.buildUrlParams url-encodes it); same for getHeadImg.
     */
    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg == null ? "" : headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Holds 1 or 0 per the field comment, while WX.getSex uses 1 and 2, so a WeChat 2 for female
     * must be turned into 0 before setGender.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Stays 0 when the value was never filled in, as there is no setter here.
     */
    public long getFacultyId() {
        return facultyId;
    }
}
