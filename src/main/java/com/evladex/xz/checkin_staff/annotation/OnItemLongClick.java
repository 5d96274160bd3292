/*
 * Runtime method annotation carrying the EventBase marker, so it is discoverable by reflection as
 * one event binding.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定 listView/gridView/等 item长按点击事件
 * {@linkplain android.widget.AdapterView.OnItemLongClickListener OnItemLongClickListener}
 * 可绑定多个
 */
@EventBase
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnItemLongClick {
	/**
	 * Resource ids of the adapter views whose item long presses go to the method.
	 */
	int[] value();
}
