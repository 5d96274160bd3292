/*
 * initDateTimePicker binds the year, month, day, hour and minute wheels to the view's ids. Each
 * wheel's current item is an offset from its minimum, and one shared listener on year and month
 * rebuilds the day range. getTime turns the offsets back into a yyyy-MM-dd HH:mm string.
 * screenheight must be set before initDateTimePicker to affect text size.
 */
package com.evladex.xz.checkin_staff.time_view;

import android.view.View;

import com.evladex.xz.checkin_staff.second.R;

import java.util.Calendar;

/**
 * Drives the five wheels of the timepicker layout; the day wheel follows the year and month.
 */
public class WheelMain {
	private static final int START_YEAR = 1990, END_YEAR = 2100;
	private View view;
	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param month 从0开始的月份
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		// Years are stored as offsets from 1990, so 2024 becomes item 34.
		wv_year = initWheel(R.id.year, START_YEAR, END_YEAR, "%d", "年", false, year - START_YEAR);
		wv_month = initWheel(R.id.month, 1, 12, "%02d", "月", true, month);
		// Built after year and month, because getDaysOfMonth reads both of those wheels.
		wv_day = initWheel(R.id.day, 1, getDaysOfMonth(), "%02d", "日", true, day - 1);
		wv_hours = initWheel(R.id.hour, 0, 23, "%02d", "时", true, hour);
		wv_mins = initWheel(R.id.min, 0, 59, "%02d", "分", true, minute);
		OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = getDaysOfMonth();
				wv_day.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
				// Clamps the day: the 31st (item 30) becomes item 29 when the month changes to one
				// with 30 days.
				if (wv_day.getCurrentItem() > days - 1) {
					wv_day.setCurrentItem(days - 1);
				}
			}
		};
		wv_year.addChangingListener(dayUpdater);
		wv_month.addChangingListener(dayUpdater);
	}

	private WheelView initWheel(int id, int min, int max, String format, String label, boolean cyclic, int current) {
		WheelView wheel = (WheelView) view.findViewById(id);
		wheel.setAdapter(new NumericWheelAdapter(min, max, format));
		wheel.setCyclic(cyclic);
		wheel.setLabel(label);
		wheel.setCurrentItem(current);
		// 根据屏幕高度调整字体大小
		if (screenheight > 0) {
			// Integer division comes first: a height of 1920 gives 19 * 3 = 57.
			wheel.setTextSize(screenheight / 100 * 3);
		}
		return wheel;
	}

	private int getDaysOfMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The month item is already 0-based, as Calendar expects; clear() drops the current time's
		// fields beforehand.
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @return yyyy-MM-dd HH:mm
	 */
	public String getTime() {
		return String.format("%d-%02d-%02d %02d:%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1, wv_hours.getCurrentItem(),
				wv_mins.getCurrentItem());
	}
}
