/*
 * A local playlist row in t_music_list, mapped to columns by the annotations: its name, the song
 * ids it holds as one comma separated string, their count and the owning user.
 */
package wk.music.bean;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

/**
 * 歌单 (t_music_list)，ids 为逗号分隔的 t_music _id
 */
@Table(name = "t_music_list")
public class MusicListInfo {
    /**
     * _id defaults to -1 and there is no setter for it here, so only the db mapping gives it a
     * value.
     */
    @Column(name = "_id", type = "", length = 20)
    @Id
    private int _id = -1;
    @Column(name = "listName", type = "String", length = 100)
    private String listName;
    @Column(name = "ids", type = "String", length = 5000)
    private String ids;
    /**
     * listSize is stored apart from ids, so the caller keeps setIds and setListSize in step: ids
     * "3,7,9" goes with listSize 3.
     */
    @Column(name = "listSize", type = "Integer", length = 10)
    private int listSize;
    /**
     * 所属用户
     */
    @Column(name = "belongUserId", type = "String", length = 100)
    private String belongUserId;

    public int get_id() {
        return _id;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }
}
