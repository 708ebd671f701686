// Stand-in for Umeng's com.umeng.fb.FeedbackAgent (user feedback SDK).
// startFeedbackActivity opens the stand-in's own feedback screen (FeedbackActivity), which sends what is
// typed to the server; sync has nothing to fetch here, since nothing in the app reads replies.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}
}
