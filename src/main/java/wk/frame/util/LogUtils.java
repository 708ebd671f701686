/*
 * Thin wrappers that log at error or info level under the caller's tag.
 */
package wk.frame.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
