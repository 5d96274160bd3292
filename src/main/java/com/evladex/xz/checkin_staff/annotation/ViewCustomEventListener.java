/*
 * Hook that wires one annotated method of invokeObject to an event listener, using the given
 * finder.
 */
package com.evladex.xz.checkin_staff.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public interface ViewCustomEventListener {
	void setEventListener(Object invokeObject, Finder finder, Annotation annotation, Method method);
}
