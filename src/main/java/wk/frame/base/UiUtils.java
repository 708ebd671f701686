/*
 * Static UI helpers that copy the screen width, height, density and status bar height into
 * AppBase's grid config, show toasts from any thread through a main-looper ToastHandler, and set a
 * view's layout size.
 */
package wk.frame.base;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

public class UiUtils {
	public static void initScreenMetrics(Activity activity) {
		AppBase app = (AppBase) activity.getApplicationContext();
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		AppBase.getGridConfig().setWidth(metrics.widthPixels);
		AppBase.getGridConfig().setHeight(metrics.heightPixels);
		AppBase.getGridConfig().setDensity(metrics.density);
		AppBase.getGridConfig().setStatusBarHeight(getStatusBarHeight(activity));

	}
	// Reads the status bar height from the internal dimen resources; 0 on failure
	public static int getStatusBarHeight(Activity activity) {
		Class<?> c = null;
		Object obj = null;
		java.lang.reflect.Field field = null;
		int sbar = 0;
		int x = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			// The field holds a resource id, which is read through its string form and then
			// resolved to pixels for this device's density.
			x = Integer.parseInt(field.get(obj).toString());
			sbar = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}
	public static void showToast(final Context context,
			final String message) {
		ToastHandler handler = new ToastHandler(
				context.getMainLooper(), context, message);
		// Because the message is posted to the main looper, the toast is shown on the UI thread
		// even when this is called from a background thread.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 重设定组件的大小结构
	 * 
	 * @param v
	 * @param width
	 * @param height
	 */
	public static View setViewSize(View v, int width, int height) {
		// The view must already have layout params. Width and height may be pixel sizes or the
		// MATCH_PARENT and WRAP_CONTENT constants, and the same view is returned.
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = width;
		params.height = height;
		v.setLayoutParams(params);
		return v;
	}
}
