/*
 * Runtime method annotation marked with EventBase, so reflection can pick it out as an event
 * binding.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定 click 事件
 * {@linkplain android.view.View.OnClickListener OnClickListener}
 * 可绑定多个
 */
@EventBase
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	/**
	 * Resource ids of the views whose clicks go to the method.
	 */
	int[] value();
}
