package com.evladex.xz.checkin_staff.util;

/**
 * calloutcheck's answer: flag (0 check-in, 1 check-out) and time of the staff member's last check.
 */
public class TimeFlag {
	private int flag;
	private String time;

	public int getFlag() {
		return flag;
	}

	public String getTime() {
		return time;
	}
}
