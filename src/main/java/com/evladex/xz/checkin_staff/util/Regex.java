/*
 * Static validators for phone number, non-numeric text, letters and digits, email and password.
 * isMobileNO and isNotNumber return false on null, and the others return false when
 * StringUtils.isValid rejects the input. Otherwise each compiles its pattern and uses matches(),
 * so the whole string must fit the pattern.
 */
package com.evladex.xz.checkin_staff.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {
	// 判断手机号码
	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		// Eleven digits: a 1, then a digit from 3 to 9, then nine more digits. For example
		// "13800000000" matches and "12800000000" does not.
		Pattern p = Pattern.compile("^1[3-9][0-9]{9}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/**
	 * 判断字符串是否不是纯数字
	 */
	public static boolean isNotNumber(String string){
		if (string == null) {
			return false;
		}

		Pattern p = Pattern.compile("^(?!\\d+$)[\\da-zA-Z0-9\u4e00-\u9fa5]+");
		Matcher m = p.matcher(string);
		System.out.println(m.matches() + "---");
		return m.matches();
	}
	
	// 是否只由字母、数字组成
	public static boolean isCharNumber(String mobiles) {
		if (!StringUtils.isValid(mobiles)) {
			return false;
		}
		String regex = "^[a-zA-Z0-9]+$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	// 邮箱验证
	public static boolean isEmail(String email) {
		if (!StringUtils.isValid(email)) {
			return false;
		}
		String regex = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	// 密码：6到16位字母、数字或符号
	public static boolean isPass(String pass) {
		if (!StringUtils.isValid(pass)) {
			return false;
		}
		// Because matches() is used, the whole input must be 6 to 16 characters from the listed
		// letters, digits and symbols. A space is not in the set.
		String regex = "^[A-Z0-9a-z-`=\\\\\\[\\];',./~!@#$%^&*()_+|{}:\"<>?]{6,16}";

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(pass);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

}
