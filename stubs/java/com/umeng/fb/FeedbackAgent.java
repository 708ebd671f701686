// Stand-in for Umeng's com.umeng.fb.FeedbackAgent (user feedback SDK).
// Only the members the app calls; feedback does nothing here.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
