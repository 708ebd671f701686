/*
 * Plain bean describing one image folder, and its display name is derived from the path.
 */
package wk.frame.view.activity.imgSelect.bean;

/**
 * 图片文件夹: 路径, 封面(第一张图片), 图片数量.
 */
public class ImageFolder {
    private String path;
    private String cover;
    private int count;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** 路径的最后一段 */
    public String getName() {
        // For example, "/a/b/Camera" gives "Camera". A path without '/' is returned whole, and a
        // trailing '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
