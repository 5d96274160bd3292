package com.evladex.xz.checkin_staff.annotation;

import android.app.Activity;
import android.preference.PreferenceActivity;

/**
 * 在界面中查找注入目标: int 为控件 id, String 为 Preference 的 key
 */
public class Finder {
	private final Activity activity;

	public Finder(Activity activity) {
		this.activity = activity;
	}

	public Object find(Object id) {
		if (id instanceof String) {
			return ((PreferenceActivity) activity).findPreference((String) id);
		}
		return activity.findViewById((Integer) id);
	}
}
