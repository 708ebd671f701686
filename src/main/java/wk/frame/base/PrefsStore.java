/*
 * Process-wide wrapper around one SharedPreferences file. The first getInstance call fixes the
 * file name, and later calls return that same instance whatever name they pass. Each put goes
 * through one shared editor and commits immediately.
 */
package wk.frame.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import wk.frame.ResourceIds;

public class PrefsStore {

	private SharedPreferences prefs;

	private Resources resources;

	private SharedPreferences.Editor editor;

	private static volatile PrefsStore instance;

	/**
	 * Double-checked locking on the volatile field makes concurrent first calls create a single
	 * instance.
	 */
	public static PrefsStore getInstance(Context context, String prefsName) {
		if (null == instance) {
			synchronized (PrefsStore.class) {
				if (null == instance) {
					instance = new PrefsStore(context, prefsName);
				}
			}
		}
		return instance;
	}

	/**
	 * Uses the app_name string as the file name when no instance exists yet.
	 */
	public static PrefsStore getInstance(Context context) {
		if (null == instance) {
			getInstance(context, context.getResources().getString(
					ResourceIds.String.app_name));
		}
		return instance;
	}

	// usually app Name

	private PrefsStore(Context context, String prefsName) {
		resources = context.getResources();
		prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void putString(String key, String str) {
		editor.putString(key, str);
		// commit writes synchronously, so the value is stored by the time the call returns.
		editor.commit();
	}

	public void putInt(String key, int str) {
		editor.putInt(key, str);
		editor.commit();
	}

	/**
	 * A null Boolean fails when it is unboxed for the editor; the same holds for the default in
	 * getBoolean.
	 */
	public void putBoolean(String key, Boolean str) {
		editor.putBoolean(key, str);
		editor.commit();
	}

	public String getString(String key, String str) {
		return prefs.getString(key, str);
	}

	public int getInt(String key, int str) {
		return prefs.getInt(key, str);
	}

	public boolean getBoolean(String key, Boolean str) {
		return prefs.getBoolean(key, str);
	}
}
