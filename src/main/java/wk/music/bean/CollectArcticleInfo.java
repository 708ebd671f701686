/*
 * ShareHelper.share unwraps it to the ArticleInfo in obj before building the share content.
 */
package wk.music.bean;

import java.io.Serializable;

/**
 * 收藏的文章，id 为收藏记录id
 */
public class CollectArcticleInfo implements Serializable {
    private long id;
    private ArticleInfo obj;

    public long getId() {
        return id;
    }

    public ArticleInfo getObj() {
        return obj;
    }
}
