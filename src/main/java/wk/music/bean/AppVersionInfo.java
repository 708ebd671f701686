/*
 * Describes one released app package for the t_app_ver table: its version code, release date,
 * whether the update is forced, notes, client type and download link. The annotation on each field
 * names its column, type and length. _id is the key marked @Id and is kept apart from the id
 * column, which holds the record's own identifier.
 */
package wk.music.bean;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

@Table(name="t_app_ver")
public class AppVersionInfo {
    /**
     * 这个属性是id
     */
    @Column(name="_id",type="",length=20)
    @Id
    private int _id;
    /**
     * 这个属性是id
     */
    @Column(name="id",type="Long",length=20)
    private long id;
    /**
     * 包版本号
     */
    @Column(name="versionCode",type="Long",length=20)
    private long versionCode;
    /**
     * 日期
     */
    @Column(name="date",type="String",length=20)
    private String date;
    /**
     * 是否强制更新 1--是 0--否
     */
    @Column(name="isMandatory",type="Integer",length=5)
    private int isMandatory;
    /**
     * 版本更新描述备注
     */
    @Column(name="smark",type="String",length=1000)
    private String smark;
    /**
     * 客户端类型
     */
    @Column(name="clientType",type="Integer",length=5)
    private int clientType;
    /**
     * 包下载链接
     */
    @Column(name="link",type="String",length=500)
    private String link;
    public int get_id() {
        return _id;
    }
    public void set_id(int _id) {
        this._id = _id;
    }
    /**
     * 这个属性是id
     */
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    /**
     * 包版本号
     */
    public Long getVersionCode() {
        // The long field is boxed on return, so the result is never null.
        return versionCode;
    }
    /**
     * The argument is unboxed into a long field, so passing null throws NullPointerException.
     */
    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }
    /**
     * 是否强制更新 1--是 0--否
     */
    public int getIsMandatory() {
        // 1 means the update must be installed and 0 means it is optional; other values are stored
        // unchanged because nothing checks the range.
        return isMandatory;
    }
    public void setIsMandatory(int isMandatory) {
        this.isMandatory = isMandatory;
    }
    /**
     * 版本更新描述备注
     */
    public String getSmark() {
        return smark;
    }
    public void setSmark(String smark) {
        this.smark = smark;
    }
    /**
     * 客户端类型
     */
    public int getClientType() {
        return clientType;
    }
    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
    /**
     * 包下载链接
     */
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * 日期
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
