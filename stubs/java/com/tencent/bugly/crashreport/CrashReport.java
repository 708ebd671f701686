// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (crash reporting SDK).
// Only the members the app calls; crash reports do nothing here.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static class UserStrategy {
		public UserStrategy(Context context) {
		}

		public void setAppReportDelay(long delayMillis) {
		}
	}

	public static void initCrashReport(Context context, String appId, boolean debug) {
	}

	public static void setUserId(String userId) {
	}
}
