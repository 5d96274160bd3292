/*
 * Runtime method annotation tagged EventBase. Unlike the view annotations, its value holds strings
 * rather than integer resource ids.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定 Preference 改变事件
 * 可绑定多个
 */
@EventBase
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPreferenceChange {
	/**
	 * Strings naming each preference whose change goes to the method.
	 */
	String[] value();
}
