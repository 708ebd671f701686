package wk.music.player;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final MusicDownloadTask task;

	PreparedListener(MusicDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// A task cancelled while the player was preparing gets no start, and its preparing flag
		// stays set. Seeking happens after start.
		if (task.status != MusicDownloadTask.STATUS_CANCELLED) {
			task.player.start();
			if (task.seekPosition > 0)
				task.player.seekTo(task.seekPosition);
			task.player.setPreparing(false);
		}

	}
}
