/*
 * Runtime field annotation naming a column. Only name is required; type defaults to empty and
 * length to 0.
 */
package wk.frame.module.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列：type 为 "String"、"Integer"、"Long"（主键为 ""）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();

	String type() default "";

	int length() default 0;
}
