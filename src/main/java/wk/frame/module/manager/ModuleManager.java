/*
 * Keeps one process-wide list of event listeners. get creates the single instance lazily under the
 * class lock and ignores its context argument. register appends without checking for duplicates.
 */
package wk.frame.module.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.OnEventListener;

/**
 * 模块回调登记（单例）
 */
public class ModuleManager {
	private static ModuleManager instance;
	private final List<OnEventListener> callbacks = new ArrayList<OnEventListener>();

	public static synchronized ModuleManager get(Context context) {
		if (instance == null)
			instance = new ModuleManager();
		return instance;
	}

	public void register(OnEventListener callback) {
		callbacks.add(callback);
	}
}
