/*
 * Field annotation kept at runtime, so it can be read by reflection while the object is running.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用注解, 方便控件初始化
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	/**
	 * Resource id of the view that is assigned into the annotated field.
	 */
	int value();
}
