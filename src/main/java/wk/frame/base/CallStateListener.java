/*
 * Writes each call-state change (idle, off-hook, ringing) to the owning receiver's log, including
 * the incoming number while ringing; any other state is ignored.
 */
package wk.frame.base;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final BcrPhoneStatusReceiver receiver;

    CallStateListener(BcrPhoneStatusReceiver bcr) {
        receiver = bcr;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Logging only: no state is kept and nothing else in the app is notified.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                receiver.log("挂断");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                receiver.log("对方 接听");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                receiver.log("响铃:来电号码" + incomingNumber);
                break;
            default:
                break;
        }
    }
}
