/*
 * Accepts file names ending in .jpg, .jpeg or .png in any letter case. Neither the directory nor
 * the stored activity affects the decision.
 */
package wk.frame.view.activity.imgSelect.loader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 只接受 jpg/jpeg/png 文件.
 */
class ImageFileFilter implements FilenameFilter {
    final ImgSelecterBaseActivity activity;

    ImageFileFilter(ImgSelecterBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String filename) {
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
