/*
 * Mutable holder that pairs an alarm's text with its time in milliseconds; it has setters only.
 */
package com.evladex.xz.checkin_staff.alert;

/**
 * 闹钟的文字和触发时间（毫秒）
 */
public class Info {
	private String text;
	private long time;

	public void setText(String text) {
		this.text = text;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
