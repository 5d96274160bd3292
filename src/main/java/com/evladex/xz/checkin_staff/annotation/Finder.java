/*
 * Routes view lookups by id through the wrapped activity; find returns null when no view has that
 * id.
 */
package com.evladex.xz.checkin_staff.annotation;

import android.app.Activity;

/**
 * 在界面中按 id 查找注入的控件
 */
public class Finder {
	private final Activity activity;

	public Finder(Activity activity) {
		this.activity = activity;
	}

	public Object find(int id) {
		return activity.findViewById(id);
	}
}
