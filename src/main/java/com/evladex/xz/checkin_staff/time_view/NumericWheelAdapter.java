/*
 * Maps an index to minValue + index rendered through the format, e.g. min 1, "%02d" and index 8
 * give "09". Indexes outside the range return null.
 */
package com.evladex.xz.checkin_staff.time_view;

/**
 * Numbers from minValue to maxValue, each formatted with format (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.format(format, minValue + index);
	}

	@Override
	public int getMaximumLength() {
		// Compares only the first and last items; for example, 0..59 with "%02d" gives 2 for both.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
