/*
 * Receives events for one cover download started by MusicNotice. It keeps the track and the notice
 * that started the download.
 */
package wk.music.logic;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import wk.frame.base.AppPaths;
import wk.frame.module.storage.ItemCallback;
import wk.frame.module.storage.DownloadItem;
import wk.image.BitmapUtil;
import wk.music.R;
import wk.music.bean.MusicInfo;

/**
 * Only onFinished does anything. It reposts the notification with the downloaded cover.
 */
class NoticeImageCallback implements ItemCallback {
    final MusicNotice notice;
    final MusicInfo musicInfo;

    NoticeImageCallback(MusicNotice notice, MusicInfo musicInfo) {
        this.notice = notice;
        this.musicInfo = musicInfo;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onFinished(DownloadItem item) {
        // Reads the file by music id rather than from item, so it depends on the download having
        // been saved under that name in AppPaths.imageDir.
        Bitmap bitmap = BitmapFactory.decodeFile(AppPaths.imageDir + "/" + musicInfo.getMusicId());
        // If decoding fails, the cover stays as set before, but the notification is still posted.
        if (bitmap != null) {
            bitmap = BitmapUtil.toRounded(bitmap, 10);
            notice.remoteViews.setImageViewBitmap(R.id.notice_music_mng_face, bitmap);
        }
        // Uses the notice's current fields, which a later showNotice call may have replaced.
        notice.notificationManager = (NotificationManager) notice.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notice.notificationManager.notify(1231, notice.notification);
    }

    @Override
    public void onItemChanged(DownloadItem item, int position) {
    }

    @Override
    public void onProgress(DownloadItem item) {
    }
}
