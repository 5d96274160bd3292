/*
 * Null-or-empty checks. isValaid needs every argument to pass isValid, returns false for a null
 * array and true for an empty one. enoughPhoneLength needs at least 11 characters.
 */
package com.evladex.xz.checkin_staff.util;

/**
 * 字符串判断
 */
public class StringUtils {

	public static boolean isValaid(String... s) {
		if (s != null) {
			boolean vaild = true;
			for (String str : s) {
				vaild = isValid(str);
				if (!vaild) {
					break;
				}
			}
			return vaild;
		}
		return false;
	}

	public static boolean isValid(String s) {
		return s != null && !s.equals("");
	}

	public static boolean enoughPhoneLength(String s) {
		return (s != null && !s.equals("") && s.length() >= 11);
	}

}
