/*
 * Starts an alarm screen when the broadcast arrives, choosing by whether the display is on.
 * AlarmWhenOn gets the alert time and name copied from the incoming intent, while AlarmWhenOff is
 * started with no extras.
 */
package com.evladex.xz.checkin_staff.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE); 

		if (pm.isScreenOn()) {
			String time = intent.getStringExtra("alert_time");
			String name = intent.getStringExtra("alert_name");
			Intent alarmIntent = new Intent();
			alarmIntent.putExtra("alert_time", time);
			alarmIntent.putExtra("alert_name", name);
			// A receiver's context is not an Activity, so starting an activity from here needs
			// FLAG_ACTIVITY_NEW_TASK.
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			alarmIntent.setClass(context, AlarmWhenOn.class);
			context.startActivity(alarmIntent);
			Log.e("", "alarm________when screen on.");
		}else {
			Intent alarmIntent = new Intent();
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			alarmIntent.setClass(context, AlarmWhenOff.class);
			context.startActivity(alarmIntent);
			Log.e("", "alarm________when screen off.");
		}
	}
}
