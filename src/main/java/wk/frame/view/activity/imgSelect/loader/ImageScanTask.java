/*
 * Scans the MediaStore for JPEG and PNG images on a background thread and groups them by parent
 * directory into ImageFolder entries on the activity. It also tracks the directory holding the
 * most files as the default folder and adds up a total count. It writes the activity's fields
 * directly, then messages the activity's handler, which reads those fields to build the UI.
 */
package wk.frame.view.activity.imgSelect.loader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import java.io.File;
import java.util.Collections;

import wk.frame.view.activity.imgSelect.bean.ImageFolder;

class ImageScanTask implements Runnable {
    final ImgSelecterBaseActivity activity;

    ImageScanTask(ImgSelecterBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = activity.getContentResolver();

        // 只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                Media.DATE_ADDED);

        Log.e("TAG", mCursor.getCount() + "");
        String firstImage = null;
        // Rows come in ascending DATE_ADDED order, so each folder is first met at its oldest
        // image, and that image becomes its cover.
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor
                    .getColumnIndex(Media.DATA));

            if (firstImage == null) {// 复制第一张图片的地址
                firstImage = path;
            }
            File parentFile = new File(path).getParentFile();
            if (parentFile == null)
                continue;
            String dirPath = parentFile.getAbsolutePath();

            // mDirPaths makes sure each directory is handled once, no matter how many of its
            // images the cursor returns.
            if (activity.mDirPaths.contains(dirPath)) {
                continue;
            } else {
                activity.mDirPaths.add(dirPath);

            }
            ImageFolder mImageFloder = new ImageFolder();
            mImageFloder.setPath(dirPath);
            mImageFloder.setCover(path);

            // The folder's count comes from listing the directory itself through the filter, not
            // from the cursor. A null result, such as from an unreadable directory, skips the
            // folder, but its path stays in mDirPaths.
            String[] imgNames = parentFile.list(new ImageScanFilter(this));
            if (imgNames == null) {
                continue;
            }
            int picSize = imgNames.length;
            activity.totalCount += picSize;
            mImageFloder.setCount(picSize);
            activity.mImageFloders.add(mImageFloder);

            // A folder replaces the default only when it is strictly larger. With sizes 4, 9 and 9
            // in scan order, the first 9-image folder is kept.
            if (picSize > activity.mPicsSize) {
                activity.mPicsSize = picSize;
                activity.mImgDir = parentFile;
            }
        }
        mCursor.close();

        // 扫描完成，辅助的HashSet也就可以释放内存了
        Collections.reverse(activity.mImageFloders);
        // Reversing puts the folder found last first, so the folder whose oldest image is newest
        // leads the list. mDirPaths must not be used after this point.
        activity.mDirPaths = null;

        // 通知Handler扫描图片完成
        activity.mHandler.sendEmptyMessage(0x110);

    }
}
