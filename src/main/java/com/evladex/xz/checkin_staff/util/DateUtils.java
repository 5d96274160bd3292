/*
 * Reformats date-time strings from the backend for display, returning the input unchanged whenever
 * it cannot be parsed.
 */
package com.evladex.xz.checkin_staff.util;

import java.text.SimpleDateFormat;

/**
 * 后台的时间文字 "yyyy-MM-dd HH:mm(:ss)" 转成显示用的格式; 解析不了时原样返回
 */
public class DateUtils {

	// "yyyy-MM-dd HH:mm:ss" -> "HH:mm"
	public static String getTimeHMString(String time) {
		// Seconds after the minutes are ignored, because SimpleDateFormat.parse stops once the
		// pattern is matched.
		return format(time, "yyyy-MM-dd HH:mm", "HH:mm");
	}

	// "yyyy-MM-dd" -> "MM-dd"
	public static String getDateMDString(String date) {
		return format(date, "yyyy-MM-dd", "MM-dd");
	}

	private static String format(String text, String from, String to) {
		try {
			return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(text));
		} catch (Exception e) {
			// A malformed or null input makes parse throw, so the text is returned as it came.
			return text;
		}
	}
}
