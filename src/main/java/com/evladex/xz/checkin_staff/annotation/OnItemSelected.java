/*
 * Runtime method annotation bearing the EventBase marker, so reflection can treat it as an event
 * binding.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定 listView/gridView/等 item选择事件
 * {@linkplain android.widget.AdapterView.OnItemSelectedListener OnItemSelectedListener}
 * 可绑定多个
 */
@EventBase
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnItemSelected {
	/**
	 * Resource ids of the adapter views whose item selections go to the annotated method.
	 */
	int[] value();
}
