/*
 * Single helper that returns ActivityManager.getMemoryClass, the app's per-process heap class in
 * megabytes.
 */
package com.evladex.xz.checkin_staff.netimage;

import android.app.ActivityManager;
import android.content.Context;

public class DiskLruUtils {

	/**
	 * 本应用可用的内存 (MB)
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
}
