/*
 * Shows a fired alarm's time and name from the alert_time and alert_name extras in one text view,
 * and closes when the sure button is tapped.
 */
package com.evladex.xz.checkin_staff.alert;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.second.R;

/**
 * 亮屏时闹钟响起：显示闹钟的时间和名称
 */
public class AlarmWhenOn extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_on);
		String time = getIntent().getStringExtra("alert_time");
		// For an absent extra getStringExtra returns null, and the concatenation below then prints
		// it as the text null.
		String name = getIntent().getStringExtra("alert_name");
		((TextView) findViewById(R.id.context)).setText(time + "  " + name);
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
