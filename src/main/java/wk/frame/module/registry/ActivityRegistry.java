/*
 * Fills @ViewInject fields by reflection. All three entry points call bind, which walks the
 * target's class and its superclasses until it meets an android. or java. class. For each
 * annotated field, it looks the id up in the activity or the root view and stores the view into
 * the field. When click is set and the target is a View.OnClickListener, it also makes the target
 * the view's click listener.
 */
package wk.frame.module.registry;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

import wk.frame.module.inject.ViewInject;

/**
 * 按 @ViewInject 为 Activity、Fragment 或 View 的字段绑定控件，并按 click 设置点击监听。
 */
public class ActivityRegistry {

	public static void register(Activity a) {
		bind(a, a, null);
	}

	public static void register(Object target, View root) {
		bind(target, null, root);
	}

	/**
	 * A custom view acts as both the target and the root, so ids are resolved among its own
	 * subtree.
	 */
	public static void inject(View v) {
		register(v, v);
	}

	private static void bind(Object target, Activity a, View root) {
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null)
					continue;
				// When no activity is given, root must be non-null.
				View v = a != null ? a.findViewById(inject.id()) : root.findViewById(inject.id());
				// A missing view leaves the field unchanged. A warning is logged only when
				// optional is false.
				if (v == null) {
					if (!inject.optional())
						Log.w("ActivityRegistry", c.getSimpleName() + "." + field.getName() + ": view not found");
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(target, v);
				} catch (Exception e) {
					Log.w("ActivityRegistry", c.getSimpleName() + "." + field.getName() + ": " + e);
					continue;
				}
				// When click is true but the target is not a listener, no listener is set and
				// nothing is logged.
				if (inject.click() && target instanceof View.OnClickListener)
					v.setOnClickListener((View.OnClickListener) target);
			}
		}
	}
}
