// Stand-in for XG push's com.tencent.android.tpush.XGPushBaseReceiver (Tencent push SDK).
// Declared in the manifest for ACTION_FEEDBACK; it passes the registration result that the
// stand-in XGPushManager broadcasts to onRegisterResult, and a clicked notification (TPUSH.FEEDBACK
// = 4 with the long "action_type" and the JSON "custom_content", as the SDK reports one) to
// onNotifactionClickedResult. No push server sends anything here.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	static final String EXTRA_TYPE = "TPUSH.FEEDBACK";
	static final String EXTRA_CODE = "TPUSH.ERRORCODE";
	static final String EXTRA_TOKEN = "token";
	static final int TYPE_REGISTER = 1;
	static final int TYPE_CLICKED = 4;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_FEEDBACK.equals(intent.getAction())
				&& intent.getIntExtra(EXTRA_TYPE, 0) == TYPE_REGISTER) {
			onRegisterResult(context, intent.getIntExtra(EXTRA_CODE, 0),
					new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
		} else if (ACTION_FEEDBACK.equals(intent.getAction()) && intent.getIntExtra(EXTRA_TYPE, 0) == TYPE_CLICKED) {
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("action_type", 0),
					intent.getStringExtra("custom_content")));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
