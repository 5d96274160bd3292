/*
 * Answers network questions for the app: whether any network, or specifically Wi-Fi, is connected,
 * judged from the active network that ConnectivityManager reports. Phone MAC, Wi-Fi name and
 * router MAC lookups are passed on to XUtils unchanged.
 */
package com.evladex.xz.checkin_staff.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	public static String getPhoneMac(Context context) {
		return XUtils.getPhoneMac(context);
	}

	public static String getWifiName(Context context) {
		return XUtils.getWifiSSID(context);
	}

	public static String getWifiMac(Context context) {
		return XUtils.getRountMac(context);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// No active network gives null and counts as not connected; a connected mobile network
		// returns false here.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
