package com.evladex.xz.checkin_staff.time_view;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels of the given activity's display.
 */
public class ScreenInfo {
	private DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
