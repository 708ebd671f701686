/*
 * Stores one cached payload as a string in the t_data_cache table. Each row is tagged with the
 * owning user, a date and a type saying which list it caches. The two TYPE constants give the
 * allowed values for type: the hot list and the zone list.
 */
package wk.music.bean;

import java.io.Serializable;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

/**
 * 数据缓存
 *
 */
@Table(name = "t_data_cache")
public class DataCacheInfo implements Serializable {
    public static final int TYPE_MAIN_HOT_LIST=0;
    public static final int TYPE_MAIN_ZONE_LIST=1;
    @Column(name="_id",type="",length=20)
    @Id
    private int _id=-1;
    /**
     * 日期
     */
    @Column(name="date",type="String",length=20)
    private String date;
    /**
     * 缓存
     */
    @Column(name="cache",type="String",length=5000)
    private String cache;
    /**
     * 所属用户
     */
    @Column(name="belongUserId",type="String",length=20)
    private String belongUserId;
    /**
     * 类型
     */
    @Column(name="type",type="Integer",length=10)
    private int type;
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

    /**
     * The cache column is declared with length 5000, the largest in this table; the text is
     * returned exactly as stored.
     */
    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public String getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }
    /**
     * 类型
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
