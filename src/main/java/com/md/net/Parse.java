/*
 * Kept at runtime so Utils.parseJson can find, on each annotated field, the JSON key to read into
 * it, as UtilsTest's Gift shows.
 */
package com.md.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的服务器数据名
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Parse {
	String value();
}
