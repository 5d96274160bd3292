/*
 * Injects views and click handlers by reflection. inject walks the activity's class chain and sets
 * each @ViewInject field to the view found by its id. It passes each @OnClick method to
 * setEventListener, which attaches one listener per listed id; each listener invokes the method
 * with the clicked view.
 */
package com.evladex.xz.checkin_staff.annotation;

import android.app.Activity;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 注解注入: @ViewInject 的字段设为对应控件, @OnClick 的方法绑定为对应控件的点击监听
 */
public class XZView implements ViewCustomEventListener {

	public static void inject(Activity activity) {
		Finder finder = new Finder(activity);
		XZView xzView = new XZView();
		// The walk stops at the first class whose name starts with android., so framework
		// superclasses are never scanned, and subclass members are handled before superclass ones.
		for (Class<?> c = activity.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					try {
						field.setAccessible(true);
						field.set(activity, finder.find(viewInject.value()));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					xzView.setEventListener(activity, finder, onClick, method);
				}
			}
		}
	}

	@Override
	public void setEventListener(final Object invokeObject, Finder finder, Annotation annotation, final Method method) {
		method.setAccessible(true);
		for (int id : ((OnClick) annotation).value()) {
			((View) finder.find(id)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						method.invoke(invokeObject, v);
					} catch (InvocationTargetException e) {
						// Unwraps the reflection wrapper so the rethrown RuntimeException carries
						// the handler method's own failure.
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
	}
}
