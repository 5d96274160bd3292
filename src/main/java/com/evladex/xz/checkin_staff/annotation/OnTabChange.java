/*
 * Runtime method annotation marked with EventBase, so reflection can find it as a tab-change
 * binding.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定 PageTabStrip 改变Tab选择事件
 * 可绑定多个
 */
@EventBase
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnTabChange {
	/**
	 * Resource ids of the tab strips whose selection changes go to the method.
	 */
	int[] value();
}
