/*
 * For every broadcast it receives, the receiver first asks the app's pages to stop music through
 * AppBase.sendAppBroadcast. It only logs outgoing calls, while for any other action it subscribes
 * a CallStateListener to call-state changes.
 */
package wk.frame.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class BcrPhoneStatusReceiver extends BroadcastReceiver {
	private AppBase appBase;
	private String tag = "BcrPhoneStatusReceiver";

	protected void log(Object o) {
		Log.i(tag, tag + "    " + o);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		log("action" + intent.getAction());
		// The application context must be an AppBase for this cast to succeed.
		appBase = (AppBase) context.getApplicationContext();
		appBase.sendAppBroadcast(BroadcastConstants.stopMusicAction, null);
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			log("拨出");
		} else {
			log("来电");
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

	PhoneStateListener phoneListener = new CallStateListener(this);

}
