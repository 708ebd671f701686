/*
 * One comment on a singer: text, type, creation time and the commenting user; CommentAdapter hands
 * each one to an ItemComment row.
 */
package wk.music.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentInfo implements Serializable {
    private String content;
    /**
     * 评论类型
     */
    private int type;
    /**
     * Kept as the server's string; nothing here parses it into a date.
     */
    private String createTime;
    /**
     * 评论者
     */
    private UserExVoInfo userBasicVo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The type can be set but is not read through any getter in this class.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UserExVoInfo getUserBasicVo() {
        return userBasicVo;
    }

    public void setUserBasicVo(UserExVoInfo userBasicVo) {
        this.userBasicVo = userBasicVo;
    }
}
