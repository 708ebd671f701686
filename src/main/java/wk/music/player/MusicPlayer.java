/*
 * Keeps one shared player and one download task at a time. A play request becomes a task that
 * either prepares a local file directly or downloads the remote address while playing it. Starting
 * a new track cancels the previous task first, and stop cancels the task and pauses playback.
 */
package wk.music.player;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import wk.frame.base.OnEventListener;

public class MusicPlayer {
	private String TAG="LogicMusicPlayer";
	private static MusicPlayer instance;
	public BufferedMediaPlayer player;
	private MusicDownloadTask downloader;
	private String currentUrl = "";
	private OnEventListener listener;

	protected MusicPlayer(Context context) {
		this.context = context;
	}

	public void setListener(OnEventListener listener){
		this.listener=listener;
	}
	private Context context;
	
	public static MusicPlayer getInstance(Context context) {
		if (instance == null)
			instance = new MusicPlayer(context);
		return instance;
	}

	public BufferedMediaPlayer getPlayer() {
		if (player == null) {
			player = new BufferedMediaPlayer();
			player.reset();
		}
		return player;
	}
	/**
	 * 播放指定音乐，同一地址正在播放时只跳转进度；开始新的播放时返回1
	 */
	public int play(long musicId,String url, String localPath,int seekPosition) {
		int result = 0;
		if (!TextUtils.isEmpty(url)) {
			// Repeating the address being played only seeks and returns 0. A different address, or
			// the same one while not playing, starts over.
			if (currentUrl.equals(url) && player.isPlaying())
				player.seekTo(seekPosition);
			else {
				currentUrl = url;
				if (player == null)
					getPlayer();
				if (downloader != null) {
					downloader.cancel();
					downloader = null;
				}
				// An existing local file is played from disk by passing its path as the address,
				// so the task prepares it at once when the path starts with a slash.
				if (new File(localPath).exists())
					downloader = new MusicDownloadTask(musicId,localPath,localPath,player);
				else
					downloader = new MusicDownloadTask(musicId,url,localPath,player);
				downloader.setListener(listener);
				downloader.startPlayback(seekPosition);
				result = 1;
			}

		}
		return result;
	}

	public void stop() {
		if (downloader != null) {
			downloader.cancel();
			downloader = null;
		}
		// Only a playing player is paused: there is none before the first play, and pause throws
		// while it is idle or preparing.
		if (player != null && player.isPlaying())
			player.pause();
	}
}
