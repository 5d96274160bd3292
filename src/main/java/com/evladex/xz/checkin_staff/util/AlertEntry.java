/*
 * Holds one alarm's name, hour, minute, on/off state and text, plus the row id AlertDBHelper
 * assigns. Only id and state can change after construction, and isOpen treats state 1 as on.
 */
package com.evladex.xz.checkin_staff.util;

/**
 * 一个闹钟：名称、时分、状态（1 开启，0 关闭）和附加文字；id 为数据库行号
 */
public class AlertEntry {
	private int id;
	private String name;
	private int hour;
	private int minite;
	private int state;
	private String text;

	public AlertEntry(String name, int hour, int minite, int state, String text) {
		this.name = name;
		this.hour = hour;
		this.minite = minite;
		this.state = state;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getHour() {
		return hour;
	}

	public int getMinite() {
		return minite;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getText() {
		return text;
	}

	/** HH:mm */
	public String getTime() {
		// Pads both parts to two digits: hour 7 and minute 5 give "07:05".
		return String.format("%02d:%02d", hour, minite);
	}

	public boolean isOpen() {
		return state == 1;
	}
}
