/*
 * Reads the installed app's versionName from the package manager, or an empty string if the
 * package cannot be found.
 */
package com.evladex.xz.checkin_staff.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class XSystemUtils {

	/**
	 * 当前安装的版本名 (manifest 的 versionName)
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
