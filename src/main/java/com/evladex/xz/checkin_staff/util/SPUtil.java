/*
 * Stores staff profile fields, wifi name and MAC, a setting flag, the day's record date and state,
 * and a first-open flag in the private "check_staff" SharedPreferences file. An int status is kept
 * in a separate "check_status" file. Every getter reads fresh with a default of "", false, 0, or
 * true for the first-open flag. Every writer opens an editor and commits before returning.
 * isWorkState depends on saveRecordInfo: the saved state counts only on the day it was saved.
 */
package com.evladex.xz.checkin_staff.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Date;

/**
 * SharedPreference存储工具类
 */
public class SPUtil {

	/**
	 * Name of the preferences file that holds every key in this class except fstatus.
	 */
	private static final String shareName = "check_staff";

	// 员工信息
	private static final String STAFF_NAME = "name"; // 员工名
	private static final String STAFF_UID = "uid"; // 员工uid
	private static final String STAFF_PHONE = "phone"; // 手机号码
	private static final String STAFF_USER_ID = "userid"; // 用户id
	private static final String STAFF_WIFI_NAME = "wifiName"; // wifi名
	private static final String STAFF_WIFI_MAC = "wifiMac"; //wifi mac地址
	private static final String STAFF_PHONE_MAC = "phoneMac"; // 手机mac地址

	/**
	 * Boolean key read by isSetting and written by editSetting; while it is absent, isSetting
	 * returns false.
	 */
	private static final String setting = "setting";
	
	/**
	 * record_date and record_state are always written together by saveRecordInfo and read together
	 * by isWorkState.
	 */
	private static final String record_date = "date";
	private static final String record_state = "work_state";

	/**
	 * This key is absent on a fresh install, so isFirstOpen returns true until setOpened stores
	 * false.
	 */
	private static final String info_opened_first = "open_first";

	public static String getName(Context context) {
		return getValue(context, STAFF_NAME);
	}

	public static void setName(Context context, String name) {
		// commit() writes synchronously and blocks the calling thread until the write is done.
		SharedPreferences sp = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(STAFF_NAME, name);
		editor.commit();
	}
	public static String getUserId(Context context) {
		return getValue(context, STAFF_USER_ID);
	}
	
	public static void setUserId(Context context, String userId) {
		SharedPreferences sp = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(STAFF_USER_ID, userId);
		editor.commit();
	}
	public static String getUid(Context context) {
		return getValue(context, STAFF_UID);
	}

	public static void setUid(Context context, String uid) {
		SharedPreferences sp = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(STAFF_UID, uid);
		editor.commit();
	}

	public static String getPhone(Context context) {
		return getValue(context, STAFF_PHONE);
	}

	public static void setPhone(Context context, String phone) {
		SharedPreferences sp = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(STAFF_PHONE, phone);
		editor.commit();
	}
	
	public static String getWifiName(Context context) {
		return getValue(context, STAFF_WIFI_NAME);
	}

	public static void setWifiName(Context context, String wifiName) {
		SharedPreferences sp = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(STAFF_WIFI_NAME, wifiName);
		editor.commit();
	}
	
	public static String getWifiMac(Context context) {
		return getValue(context, STAFF_WIFI_MAC);
	}

	public static void setWifiMac(Context context, String wifiMac) {
		SharedPreferences sp = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(STAFF_WIFI_MAC, wifiMac);
		editor.commit();
	}

	public static boolean isSetting(Context context) {
		return getBooleanValue(context, setting);
	}
	public static boolean getBooleanValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	/**
	 * Every String getter above goes through here. A missing key returns "", so callers cannot
	 * tell an unset value from a stored empty string.
	 */
	public static String getValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * Writes name, uid and phone in one commit, so the three values change together.
	 */
	public static void editValue(Context context, String name, String uid, String phone) {
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(STAFF_NAME, name);
		editor.putString(STAFF_UID, uid);
		editor.putString(STAFF_PHONE, phone);
		editor.commit();
	}
	
	
	public static void editSetting(Context context, boolean isinitchange) {
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(setting, isinitchange);
		editor.commit();
	}

	/**
	 * Writes any key into the same file. A key equal to one of the constants above overwrites it;
	 * for example, edit(ctx, "name", "x") changes what getName returns.
	 */
	public static void edit(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void edit(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	
	public static void saveRecordInfo(Context context, String date, boolean state){
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(record_date, date);
		editor.putBoolean(record_state, state);
		editor.commit();
	}
	/**
	 * clear() removes every key in "check_staff", not just the record date and state. Profile,
	 * wifi, setting and first-open values are lost too, while the status in "check_status" is
	 * kept.
	 */
	public static void clearRecordInfo(Context context){
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.clear().commit();
	}
	public static boolean isWorkState(Context context){
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		// With no saved record, the fallback string "0000-00-00" is what gets passed to
		// XUtils.getDateFromString.
		String dates = sp.getString(record_date, "0000-00-00");
		Date date = XUtils.getDateFromString(dates);
		Date todayDate = XUtils.getDateFromDate(new Date());
		// The stored state is returned only when the saved date equals the value
		// XUtils.getDateFromDate gives for now. A state saved on any other day reads as false.
		if (!date.before(todayDate) && !date.after(todayDate) && date.equals(todayDate)) {
			return sp.getBoolean(record_state, false);
		}else{
			return false;
		}
	}
	
	public static boolean isFirstOpen(Context context){
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		return sp.getBoolean(info_opened_first, true);
	}
	public static void setOpened(Context context){
		SharedPreferences sp = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(info_opened_first, false);
		editor.commit();
	}
	
	/**
	 * The status int lives in its own file under this key, so clearRecordInfo leaves it in place.
	 */
	private static final String fstatus = "fstatus";
	private static final String sharestatus = "check_status";
	
	public static void saveStatus(Context context, int status){
		SharedPreferences sp = context.getSharedPreferences(sharestatus,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(fstatus, status);
		editor.commit();
	}
	
	public static int getStatus(Context context){
		return getsValue(context, fstatus);
	}
	
	/**
	 * A missing key reads as 0.
	 */
	public static int getsValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(sharestatus,
				Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}
}
