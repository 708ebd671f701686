// Stand-in for Tencent MTA's com.tencent.stat.StatService (analytics SDK).
// Only the members the app calls; analytics do nothing here.
package com.tencent.stat;

import android.content.Context;

public class StatService {

	public static void trackCustomEvent(Context context, String eventId, String... args) {
	}
}
