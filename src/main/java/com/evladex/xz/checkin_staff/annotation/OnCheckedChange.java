/*
 * Method annotation kept at runtime and tagged with EventBase, so reflection can find it among the
 * event-binding markers.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定 checkBox/radioGroup的选择状态改变事件
 * {@linkplain android.widget.CompoundButton.OnCheckedChangeListener OnCheckedChangeListener}
 * 可绑定多个
 */
@EventBase
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnCheckedChange {
	/**
	 * Each entry is the resource id of one view that the method is attached to.
	 */
	int[] value();
}
