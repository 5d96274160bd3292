package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件注入声明注解
 * {@linkplain android.view.View.OnClickListener OnClickListener},
 * {@linkplain android.view.View.OnLongClickListener OnLongClickListener}, etc.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface EventBase {
}
