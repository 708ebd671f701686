/*
 * Routes messages for a WkBaseActivity, ignoring all of them once isFinishPage is set. A what of
 * 123 runs onPageInit on first entry and then onPageChanged, 44 finishes the activity, and
 * anything else reaches handleMsg.
 */
package wk.frame.base;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {

	final WkBaseActivity activity;


	ActivityHandler(final WkBaseActivity act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(final Message msg) {

		if (this.activity.isFinishPage) {
			return;
		}

		switch (msg.what) {
			case 123:
				if (this.activity.isFirstIn) {
					this.activity.onPageInit();
				}
				this.activity.onPageChanged();
				break;
			case 44:
				this.activity.finish();
				break;
			default:
				this.activity.handleMsg(msg);
				break;
		}
	}
}
