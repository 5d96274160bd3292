/*
 * Runtime method annotation tagged with EventBase, one of three seek-bar bindings along with
 * progress and stop tracking.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定 SeekBar 开始拖动事件
 * {@linkplain android.widget.SeekBar OnSeekBarChangeListener}
 * 可绑定多个
 */
@EventBase
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnStartTrackingTouch {
	/**
	 * Resource ids of the seek bars whose drag start goes to the method.
	 */
	int[] value();
}
