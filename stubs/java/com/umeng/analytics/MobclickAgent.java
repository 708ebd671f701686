// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (analytics SDK).
// Only the members the app calls; analytics do nothing here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onPause(Context context) {
	}
}
