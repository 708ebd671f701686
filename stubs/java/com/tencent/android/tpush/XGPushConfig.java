// Stand-in for XG push's com.tencent.android.tpush.XGPushConfig (Tencent push SDK).
// Only the members the app calls.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
	}
}
