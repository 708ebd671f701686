/*
 * Tracks activities through weak references so that tracking does not keep them alive. Each
 * registration adds one reference, prunes those whose activity has been collected, and logs how
 * many remain. The count can include destroyed activities that have not yet been collected.
 */
package wk.frame.utils;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 调试模式下记录存活的 Activity 数量（弱引用）
 */
public class ActivityMemoryMonitor {
	private static final List<WeakReference<Activity>> queue = new ArrayList<WeakReference<Activity>>();

	public static synchronized void setActivityToMonitoringQueue(Activity activity) {
		queue.add(new WeakReference<Activity>(activity));
		Iterator<WeakReference<Activity>> it = queue.iterator();
		while (it.hasNext()) {
			if (it.next().get() == null)
				it.remove();
		}
		Log.i("ActivityMemoryMonitor", "live activities: " + queue.size());
	}
}
