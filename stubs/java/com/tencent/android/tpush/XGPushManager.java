// Stand-in for XG push's com.tencent.android.tpush.XGPushManager (Tencent push SDK).
// registerPush succeeds at once: it makes a device token locally and hands it to the app's
// XGPushBaseReceiver through the feedback broadcast, as the SDK reports a registration.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {

	private static String token;

	public static void registerPush(Context context) {
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		intent.setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER);
		intent.putExtra(XGPushBaseReceiver.EXTRA_CODE, 0);
		intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
		context.sendBroadcast(intent);
	}
}
