/*
 * Shows the playing track as a custom notification with back, play, next and exit buttons. Each
 * button fires a broadcast with its own action, and the notification body fires BCR_NOTICE_APPIN.
 * The play button image follows whether PlayerLogic or App's current music reports playing. The
 * cover is the launcher icon for local tracks, or a rounded copy of a cached file in
 * AppPaths.imageDir named by music id. When that file is missing, the cover is downloaded and
 * NoticeImageCallback posts the notification. That callback reads remoteViews,
 * notificationManager, notification and context from this object.
 */
package wk.music.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.io.File;

import wk.frame.base.AppPaths;
import wk.frame.module.storage.Downloader;
import wk.frame.utils.LoadImgUtils;
import wk.image.BitmapUtil;
import wk.music.R;
import wk.music.bean.MusicInfo;
import wk.music.global.App;

public class MusicNotice {
    private String noticeTag = "logicNotice";
    private static MusicNotice instance;

    Context context;
    private App app;
    /**
     * This field is static but is reassigned in the constructor. One Downloader serves every cover
     * download, and each showNotice call that misses the cache replaces its listener.
     */
    private static Downloader imageLoader;

    /**
     * Cover edge in pixels is 40 scaled by the grid density, for example 40 * 2.0 = 80 px at a
     * density of 2.
     */
    private int imageSize = 0;

    /**
     * These fields are package-visible so that NoticeImageCallback can update and repost the
     * notification built by the latest showNotice call.
     */
    RemoteViews remoteViews;
    NotificationManager notificationManager;
    Notification notification;

    private MusicNotice(Context context) {
        this.context = context;
        app = (App) this.context.getApplicationContext();
        imageLoader = Downloader.create(context);
        imageSize = (int) (40 * App.getGridConfig().getDensity());
    }

    public static MusicNotice getInstance(Context context) {
        if (instance == null) {
            instance = new MusicNotice(context);
        }
        return instance;
    }

    public void showNotice(final MusicInfo musicInfo) {
        // A new RemoteViews and Notification are built on every call and overwrite the fields that
        // NoticeImageCallback reads.
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notice_music_mng);
        Intent intent = new Intent();
        intent.setAction("BCR_NOTICE_APPIN");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        builder.setOngoing(false);
        builder.setAutoCancel(false);
        builder.setContent(remoteViews);
        // The ticker uses App's current music, while the two text rows below use the musicInfo
        // argument.
        builder.setTicker(app.getCurrentMusic().getMusicName());
        builder.setSmallIcon(R.drawable.notice_icon);
        notification = builder.build();
        // Assigning flags replaces the flags the builder set. FLAG_NO_CLEAR keeps the notification
        // from being removed by clear-all.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notification.contentIntent = pi;
        remoteViews.setTextViewText(R.id.notice_music_name,
                musicInfo.getMusicName());
        remoteViews.setTextViewText(R.id.notice_singer_name,
                musicInfo.getSingerName());

        Intent prev = new Intent("BCR_NOTICE_BACK");
        // All four buttons use request code 0 but different actions, so each one gets its own
        // PendingIntent.
        PendingIntent prevPi = PendingIntent.getBroadcast(context, 0, prev, 0);
        remoteViews.setOnClickPendingIntent(R.id.notice_music_mng_back, prevPi);

        Intent play = new Intent("BCR_NOTICE_PLAY");
        PendingIntent playPi = PendingIntent.getBroadcast(context, 0, play, 0);
        remoteViews.setOnClickPendingIntent(R.id.notice_music_mng_play, playPi);

        Intent next = new Intent("BCR_NOTICE_NEXT");
        PendingIntent nextPi = PendingIntent.getBroadcast(context, 0, next, 0);
        remoteViews.setOnClickPendingIntent(R.id.notice_music_mng_next, nextPi);

        Intent exit = new Intent("BCR_NOTICE_EXIT");
        PendingIntent exitPi = PendingIntent.getBroadcast(context, 0, exit, 0);
        remoteViews.setOnClickPendingIntent(R.id.notice_music_mng_exit, exitPi);

        // Shows the pause image while either source reports playing, and the play image otherwise.
        if (PlayerLogic.getInstance(context).isPlaying()
                || app.getCurrentMusic().isMusicPlaying()) {
            remoteViews.setImageViewResource(R.id.notice_music_mng_play,
                    R.drawable.btn_notification_play_pause);
        } else {
            remoteViews.setImageViewResource(R.id.notice_music_mng_play,
                    R.drawable.btn_notification_play_play);
        }

        if (musicInfo.getMusicType() == MusicInfo.TYPE_LOCAL) {
            remoteViews.setImageViewResource(R.id.notice_music_mng_face, R.drawable.ic_launcher);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Every posting path uses id 1231, so each post replaces the previous notification
            // instead of adding a new one.
            notificationManager.notify(1231, notification);
        } else {
            // The cache file is named by the music id alone, which is the same name the download
            // below saves under.
            File imgFile = new File(AppPaths.imageDir + "/" + musicInfo.getMusicId());
            if (imgFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(AppPaths.imageDir + "/" + musicInfo.getMusicId());
                // The rounding radius here comes from the new_6px dimension, while
                // NoticeImageCallback uses a fixed 10.
                bitmap = BitmapUtil.toRounded(bitmap, context.getResources().getDimensionPixelSize(R.dimen.new_6px));
                remoteViews.setImageViewBitmap(R.id.notice_music_mng_face, bitmap);
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1231, notification);
            } else {
                // 封面未缓存时先显示默认图标，下载完成后再刷新通知
                remoteViews.setImageViewResource(R.id.notice_music_mng_face, R.drawable.ic_launcher);
                // Nothing is posted on this path. The notification first appears when
                // NoticeImageCallback.onFinished runs after the download.
                imageLoader.setListener(new NoticeImageCallback(this, musicInfo));
                // Requests a square image of imageSize on each side, saved into imageDir under the
                // music id so that later calls find it in the cache.
                imageLoader.download(LoadImgUtils.getImgZoomMcUrl(musicInfo.getMusicImgUrl(), 0, imageSize, imageSize, imageSize), AppPaths.imageDir, musicInfo.getMusicId() + "");
            }
        }
    }
}
