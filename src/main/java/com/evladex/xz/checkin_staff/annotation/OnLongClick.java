/*
 * Runtime method annotation tagged with EventBase, so reflection can recognise it as an event
 * binding.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定 long click 事件
 * {@linkplain android.view.View.OnLongClickListener OnLongClickListener}
 * 可绑定多个
 */
@EventBase
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnLongClick {
	/**
	 * Resource ids of the views whose long presses go to the method.
	 */
	int[] value();
}
