/*
 * Groups the articles of one album or series: its id, its title, a composeType number for how it
 * is laid out, and the articles listed under it. It has no table annotations, and the setter
 * stores the list reference it is given.
 */
package wk.music.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 系列专辑
 */
public class MusicTopicInfo implements Serializable {
    /*
     * id : 意思是专辑ID,
	composeType : 意思是在不同专辑中的样式,
	columnName : 意思是专辑标题名,
	artList : 意思是专辑的分类下的文章列表
	 */
    /**
     * 这个属性是id
     */
    private long id;

    /**
     * 文章列表
     */
    private List<ArticleInfo> artList;
    private String columnName;
    private int composeType;
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }

    public List<ArticleInfo> getArtList() {
        // Returns null until setArtList is called.
        return artList;
    }

    public void setArtList(List<ArticleInfo> artList) {
        this.artList = artList;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getComposeType() {
        return composeType;
    }

    public void setComposeType(int composeType) {
        this.composeType = composeType;
    }
}
