package com.evladex.xz.checkin_staff.annotation;

import android.app.Activity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注解注入: @ViewInject 的字段设为对应控件, 带事件注解的方法绑定到对应控件的监听器上
 */
public class XZView implements ViewCustomEventListener {

	// 事件注解 -> 监听器的设置方法, 回调方法
	private static final Map<Class<?>, String[]> EVENTS = new HashMap<Class<?>, String[]>();

	static {
		event(OnClick.class, "setOnClickListener", "onClick");
		event(OnLongClick.class, "setOnLongClickListener", "onLongClick");
		event(OnCheckedChange.class, "setOnCheckedChangeListener", "onCheckedChanged");
		event(OnItemClick.class, "setOnItemClickListener", "onItemClick");
		event(OnItemLongClick.class, "setOnItemLongClickListener", "onItemLongClick");
		event(OnItemSelected.class, "setOnItemSelectedListener", "onItemSelected");
		event(OnNothingSelected.class, "setOnItemSelectedListener", "onNothingSelected");
		event(OnProgressChanged.class, "setOnSeekBarChangeListener", "onProgressChanged");
		event(OnStartTrackingTouch.class, "setOnSeekBarChangeListener", "onStartTrackingTouch");
		event(OnStopTrackingTouch.class, "setOnSeekBarChangeListener", "onStopTrackingTouch");
		event(OnScrollChanged.class, "setOnScrollListener", "onScrollStateChanged", "onScroll");
		event(OnTabChange.class, "setOnTabChangedListener", "onTabChanged");
		event(OnPreferenceChange.class, "setOnPreferenceChangeListener", "onPreferenceChange");
	}

	private static void event(Class<? extends Annotation> type, String... setterAndCallbacks) {
		EVENTS.put(type, setterAndCallbacks);
	}

	/**
	 * 同一控件同一设置方法的回调共用一个监听器 (如 SeekBar 的三个回调)
	 */
	private final Map<List<Object>, Map<String, Method>> listeners = new HashMap<List<Object>, Map<String, Method>>();

	public static void inject(Activity activity) {
		Finder finder = new Finder(activity);
		XZView xzView = new XZView();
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
				for (Annotation annotation : method.getAnnotations()) {
					if (annotation.annotationType().isAnnotationPresent(EventBase.class)) {
						xzView.setEventListener(activity, finder, annotation, method);
					}
				}
			}
		}
	}

	@Override
	public void setEventListener(final Object invokeObject, Finder finder, Annotation annotation, Method method) {
		String[] event = EVENTS.get(annotation.annotationType());
		method.setAccessible(true);
		try {
			// value() 为 int[] 控件 id 或 String[] Preference key
			Object ids = annotation.annotationType().getMethod("value").invoke(annotation);
			for (int i = 0; i < Array.getLength(ids); i++) {
				Object target = finder.find(Array.get(ids, i));
				List<Object> key = Arrays.asList(target, event[0]);
				Map<String, Method> callbacks = listeners.get(key);
				if (callbacks == null) {
					callbacks = new HashMap<String, Method>();
					listeners.put(key, callbacks);
					setListener(target, event[0], invokeObject, callbacks);
				}
				for (int j = 1; j < event.length; j++) {
					callbacks.put(event[j], method);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void setListener(Object target, String setterName, final Object invokeObject,
			final Map<String, Method> callbacks) throws Exception {
		for (Method setter : target.getClass().getMethods()) {
			if (setter.getName().equals(setterName) && setter.getParameterTypes().length == 1) {
				Class<?> type = setter.getParameterTypes()[0];
				setter.invoke(target, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
						new InvocationHandler() {
							@Override
							public Object invoke(Object proxy, Method callback, Object[] args) throws Throwable {
								// 以监听器的参数调用参数个数相同的注解方法
								Method method = callbacks.get(callback.getName());
								int count = args == null ? 0 : args.length;
								Object result = null;
								try {
									if (method != null && method.getParameterTypes().length == count) {
										result = method.invoke(invokeObject, args);
									}
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								return result == null && callback.getReturnType() == boolean.class ? false : result;
							}
						}));
				return;
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + setterName);
	}
}
