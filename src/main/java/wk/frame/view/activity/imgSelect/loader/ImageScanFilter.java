/*
 * Accepts names ending in .jpg, .jpeg or .png in any letter case, because the name is lowercased
 * before the test, so "A.JPG" passes; the directory is not looked at.
 */
package wk.frame.view.activity.imgSelect.loader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 扫描时统计文件夹中的 jpg/jpeg/png 文件.
 */
class ImageScanFilter implements FilenameFilter {
    final ImageScanTask task;

    ImageScanFilter(ImageScanTask task) {
        this.task = task;
    }

    @Override
    public boolean accept(File dir, String filename) {
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
