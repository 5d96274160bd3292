/*
 * Runtime method annotation marked with EventBase, so reflection can find it as a scroll binding
 * on list-style views.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定 listView/gridView/等 滚动事件
 * callbacks: {@linkplain android.widget.AbsListView.OnScrollListener OnScrollListener}
 * 可绑定多个
 */
@EventBase
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnScrollChanged {
	/**
	 * Resource ids of the list or grid views whose scroll callbacks go to the method.
	 */
	int[] value();
}
