package wk.music.player;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import wk.frame.base.OnEventListener;
import wk.frame.utils.FileUtils;

/**
 * Feeds one track into the shared player. A source starting with "/" is played directly; any other
 * source is downloaded to localPath on its own thread while it plays.
 */
public class MusicDownloadTask implements Runnable {

	// 播放網路文件,下載未完成不影響播放

	BufferedMediaPlayer player;
	public static final int STATUS_PREPARED = 2;
	public static final int STATUS_CANCELLED = 3;
	public static final int STATUS_DOWNLOADING = 1;
	int seekPosition;
	private boolean prepareStarted;
	/** The task that last prepared the shared player; a cancelled task resets the player only while it is this one. */
	private static MusicDownloadTask owner;
	volatile int status = 0;
	private String url;
	private OnEventListener listener;

	public MusicDownloadTask(long musicId,String url,String localPath,BufferedMediaPlayer player){
	  this.url=url;
	  this.player=player;
	  this.localPath=localPath;
	  this.musicId=musicId;
	
	}
	public void setListener(OnEventListener listener){
		this.listener=listener;
	}
	/**
	 * prepareStarted is set before anything else so the download loop starts preparing only once.
	 * The reset clears the previous source, and PreparedListener starts playback. Failures are
	 * only printed.
	 */
	private void preparePlayer() {

		prepareStarted = true;
		synchronized (MusicDownloadTask.class) {
			owner = this;
		}
		player.setOnPreparedListener(new PreparedListener(this));
		try {
			player.setPreparing(true);
			player.reset();
			player.setDataSource(url);
			 player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private String localPath;

	private long musicId;

	public void startPlayback(int seekPosition) {

        this.seekPosition = seekPosition;
		prepareStarted = false;

		// A leading "/" marks a local file path, so no thread or download is used.
		if(this.url.startsWith("/")){
			Log.i("lwxkey", "本地");
			preparePlayer();
		}else{
			Log.i("lwxkey", "网络");
			new Thread(this).start();
		}
	}

	/**
	 * The partial file is deleted only while a download runs, and a finished file is kept. The
	 * download thread sees the flag at its next read.
	 */
	public synchronized void cancel() {

		if(status==STATUS_DOWNLOADING){
			FileUtils.delFile(this.localPath);
			Log.i("lwxkey", "删除文件 -- "+this.localPath);
		}
		this.status = STATUS_CANCELLED;
	}

	@Override
	public void run() {

		int size = 0;
		String filePath = this.localPath;
		File file = new File(filePath);
		int length = 0;
		try {
			// A task cancelled before its thread got here downloads nothing.
			synchronized (this) {
				if (status == STATUS_CANCELLED)
					return;
				status = STATUS_DOWNLOADING;
			}
			URL s_url = new URL(url);
			RandomAccessFile oSavedFile = new RandomAccessFile(file, "rw");
			HttpURLConnection conn = (HttpURLConnection) s_url.openConnection();
			InputStream ins = conn.getInputStream();
			int fileSize = conn.getContentLength();
			// A response without a length (e.g. chunked) gives -1; the file then grows as it is written.
			if (fileSize >= 0)
				oSavedFile.setLength(fileSize);
			oSavedFile.seek(0);
			byte[] b = new byte[1024];
			while ((size = ins.read(b)) != -1) {
				// Cancellation is checked once per read. The player is reset unless a newer task has
				// prepared it since, and a final event reports the cancelled status with the bytes
				// written so far.
				if (status == STATUS_CANCELLED) {
					synchronized (MusicDownloadTask.class) {
						if (owner == this)
							player.reset();
					}
					conn.disconnect();
					ins.close();
					oSavedFile.close();
					if(listener!=null){
						Object[] args = new Object[5];
						args[0]=musicId;
						args[1]=length;
						args[2]=status;
						args[3]=localPath;
						args[4]=url;
						listener.onEvent(status, args);
					}
					return;
				}
				oSavedFile.write(b, 0, size);
				// length counts bytes written. Preparing starts once it passes 10 * 1024 = 10240,
				// for example after eleven full 1024-byte reads (11264 bytes).
				length += size;
				// Event args are musicId, bytes so far, status, localPath and url; the status also
				// serves as the event code.
				if(listener!=null){
					Object[] args = new Object[5];
					args[0]=musicId;
					args[1]=length;
					args[2]=status;
					args[3]=localPath;
					args[4]=url;
					listener.onEvent(status, args);
				}
				// 已缓冲足够数据后开始边下边播
				if (length > 10 * 1024 && !prepareStarted)
					preparePlayer();
			}
			// After the last byte is written the status leaves DOWNLOADING, so a later cancel
			// keeps the file.
			status = STATUS_PREPARED;
			ins.close();
			oSavedFile.close();
			
			if(listener!=null){
				Object[] args = new Object[5];
				args[0]=musicId;
				args[1]=length;
				args[2]=status;
				args[3]=localPath;
				args[4]=url;
				listener.onEvent(status, args);
			}
			

		} catch (Exception e) {
			// No event reaches the listener. A failed download (e.g. a missing file) still hands the
			// address to the player, which then reports its own error, unless the task was cancelled.
			e.printStackTrace();
			if (!prepareStarted && status != STATUS_CANCELLED)
				preparePlayer();
		}

	}
}
