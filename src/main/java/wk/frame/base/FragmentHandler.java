package wk.frame.base;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {

	final BaseFragment fragment;

	FragmentHandler(final BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(final Message msg) {
		// refreshMsg clears firstIn and marks the page inited; all other messages go to handleMsg.
		if (msg.what == this.fragment.refreshMsg) {
			if (this.fragment.firstIn) {
				this.fragment.clearFirstIn();
			}
			this.fragment.markPageInited();
		} else {
			this.fragment.handleMsg(msg);
		}
	}
}
