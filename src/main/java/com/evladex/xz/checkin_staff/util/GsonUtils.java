/*
 * Wraps one shared Gson instance so callers get null instead of an exception when JSON does not
 * fit, logging the error under the tag "xin".
 */
package com.evladex.xz.checkin_staff.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Json 解析; 解析不了时返回 null
 */
public class GsonUtils {

	/**
	 * A Gson instance is thread-safe, so one static copy serves every caller.
	 */
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> classOfT) {
		try {
			return gson.fromJson(json, classOfT);
		} catch (Exception e) {
			Log.e("xin", "fromJson error: " + e);
			return null;
		}
	}

	/**
	 * The TypeToken overload is for generic types such as lists, which a Class cannot express.
	 */
	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		try {
			return gson.fromJson(json, typeToken);
		} catch (Exception e) {
			Log.e("xin", "fromJson error: " + e);
			return null;
		}
	}
}
