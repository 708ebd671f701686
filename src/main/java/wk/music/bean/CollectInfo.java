/*
 * Records one item a user has favourited, stored in the t_collect table: which user owns it, when
 * it was saved, what kind of item it is and that item's id. type takes TYPE_ARTICLE or TYPE_MUSIC.
 */
package wk.music.bean;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

@Table(name = "t_collect")
public class CollectInfo {

    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_MUSIC = 1;
    @Column(name = "_id", type = "", length = 20)
    @Id
    private int _id = -1;
    @Column(name = "date", type = "String", length = 20)
    private String date;
    /**
     * 所属用户
     */
    @Column(name = "belongUserId", type = "String", length = 20)
    private String belongUserId;
    /**
     * 类型
     */
    @Column(name = "type", type = "Integer", length = 10)
    private int type;
    /**
     * 收藏id
     */
    @Column(name = "collect_id", type = "Long", length = 20)
    private long collect_id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Holds an article id or a music id, depending on the value of type.
     */
    public long getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(long collect_id) {
        this.collect_id = collect_id;
    }


}
