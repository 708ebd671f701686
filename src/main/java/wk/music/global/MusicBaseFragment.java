/*
 * Base fragment that routes playback events like BaseActivity does: data keys WKMUSICBCR_2, _3 and
 * _4 call the empty play, stop and pause hooks. onCreate caches the App instance.
 */
package wk.music.global;

import android.os.Bundle;

import wk.frame.base.BaseFragment;

public class MusicBaseFragment extends BaseFragment {

	public App mApp;

	public void onMusicPlay() {
	}

	public void onMusicStop() {
	}

	public void onMusicPause() {
	}

	@Override
	public void onDataReceived(String key, Object[] ps) {
		super.onDataReceived(key, ps);
		if (key.equals("WKMUSICBCR_2")) {
			onMusicPlay();
		} else if (key.equals("WKMUSICBCR_3")) {
			onMusicStop();
		} else if (key.equals("WKMUSICBCR_4")) {
			onMusicPause();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mApp stays null until onCreate has run.
		mApp = (App) getActivity().getApplicationContext();
	}

}
