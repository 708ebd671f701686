package wk.frame.module.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定控件：id 为控件 id；click 为 true 时点击交给所属对象的 onClick；optional 为 true 时控件可缺省。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	boolean click() default false;

	boolean optional() default false;
}
