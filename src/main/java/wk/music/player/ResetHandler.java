package wk.music.player;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {
	final BufferedMediaPlayer player;

	ResetHandler(BufferedMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Resets at 0 and 500 ms give tokens 1 and 2; only token 2's message, at 1500 ms, clears
		// the flag.
		if (msg.what == player.resetToken)
			player.resetting = false;
	}
}
