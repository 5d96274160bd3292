/*
 * Handles an alarm that fires while the screen is off: it posts an alert notification with a fixed
 * message and finishes at once, so no layout is ever shown.
 */
package com.evladex.xz.checkin_staff.alert;

import android.app.Activity;
import android.os.Bundle;

import com.evladex.xz.checkin_staff.util.XUtils;

/**
 * 灭屏时闹钟响起：AlarmReceiver 不带闹钟名称过来，只发出闹钟通知后关闭
 */
public class AlarmWhenOff extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XUtils.showAlertNotification(this, "您设置的闹钟时间到了");
		finish();
	}
}
