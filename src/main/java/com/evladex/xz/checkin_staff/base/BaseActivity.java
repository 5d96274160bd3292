/*
 * Base screen that stores itself as context and holds the current request dialog. It finishes
 * whenever an ACTION_CLOSE broadcast arrives, so one broadcast closes each open subclass instance.
 */
package com.evladex.xz.checkin_staff.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evladex.xz.checkin_staff.util.XContants;

/**
 * 界面基类: context, 请求时的 dialog; 收到 LoginActivity 的 ACTION_CLOSE 广播时关闭
 */
public class BaseActivity extends FragmentActivity {

	protected Context context;

	protected Dialog dialog;

	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		registerReceiver(closeReceiver, new IntentFilter(XContants.ACTION_CLOSE));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes a second call a no-op.
			dialog = null;
		}
	}
}
