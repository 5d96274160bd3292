/*
 * Shows a long-duration Toast. The int overload first resolves the string resource through the
 * context.
 */
package com.evladex.xz.checkin_staff.util;

import android.content.Context;
import android.widget.Toast;

public class XToast {
	public static void show(Context context, String mesage) {
		Toast.makeText(context, mesage, Toast.LENGTH_LONG).show();
	}

	public static void show(Context context, int messageId) {
		show(context, context.getString(messageId));
	}
}
