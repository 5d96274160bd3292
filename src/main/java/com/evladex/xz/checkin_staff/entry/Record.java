/*
 * Holds one attendance record: check-in and check-out times, status texts, locations, on/off
 * strings and integer flags. The derived checks at the end read only the integer flags.
 * exception_on or exception_off equal to 1 marks an abnormal side, while out_on or out_off equal
 * to 0 makes the matching isWifi check true. Unset int fields default to 0, so a fresh Record
 * reports no alert and true for both isWifi checks.
 */
package com.evladex.xz.checkin_staff.entry;

public class Record {
	private int exception_on;

	public int getException_on() {
		return exception_on;
	}

	public void setException_on(int exception_on) {
		this.exception_on = exception_on;
	}

	public int getException_off() {
		return exception_off;
	}

	public void setException_off(int exception_off) {
		this.exception_off = exception_off;
	}

	private int exception_off;

	private String offstatus;
	private String onstatus;

	public String getOffstatus() {
		return offstatus;
	}

	public void setOffstatus(String offstatus) {
		this.offstatus = offstatus;
	}

	public String getOnstatus() {
		return onstatus;
	}

	public void setOnstatus(String onstatus) {
		this.onstatus = onstatus;
	}

	private int out_on;
	private int out_off;

	public int getOut_on() {
		return out_on;
	}

	public void setOut_on(int out_on) {
		this.out_on = out_on;
	}

	public int getOut_off() {
		return out_off;
	}

	public void setOut_off(int out_off) {
		this.out_off = out_off;
	}

	private String location_off;
	private String location_on;

	public String getLocation_off() {
		return location_off;
	}

	public void setLocation_off(String location_off) {
		this.location_off = location_off;
	}

	public String getLocation_on() {
		return location_on;
	}

	public void setLocation_on(String location_on) {
		this.location_on = location_on;
	}

	/**
	 * Unlike in UserCheckEntry, the alert checks here ignore these strings and use the integer
	 * exception flags.
	 */
	private String on;

	public String getOn() {
		return on;
	}

	public void setOn(String on) {
		this.on = on;
	}

	public String getOff() {
		return off;
	}

	public void setOff(String off) {
		this.off = off;
	}

	private String off;

	private String CheckOnTime;
	private String CheckOffTime;
	private String TodayTime;
	private String ontime;
	private String offtime;

	public String getCheckOnTime() {
		return CheckOnTime;
	}

	public void setCheckOnTime(String checkOnTime) {
		CheckOnTime = checkOnTime;
	}

	public String getCheckOffTime() {
		return CheckOffTime;
	}

	public void setCheckOffTime(String checkOffTime) {
		CheckOffTime = checkOffTime;
	}

	public String getTodayTime() {
		return TodayTime;
	}

	public void setTodayTime(String todayTime) {
		TodayTime = todayTime;
	}

	public String getOntime() {
		return ontime;
	}

	public void setOntime(String ontime) {
		this.ontime = ontime;
	}

	public String getOfftime() {
		return offtime;
	}

	public void setOfftime(String offtime) {
		this.offtime = offtime;
	}
	
	/**
	 * Only the exact value 1 counts: 0, 2 or anything else gives false.
	 */
	public boolean isOnAlert() {
		return exception_on == 1;
	}
	
	public boolean isOffAlert() {
		return exception_off == 1;
	}
	
	/**
	 * Reads out_on alone, so the exception flags play no part. For example, out_on=1 gives false
	 * even when exception_on is 0.
	 */
	public boolean isWifiCheckIn() {
		return out_on == 0;
	}
	
	public boolean isWifiCheckOut() {
		return out_off == 0;
	}
	
	/**
	 * True when either side is flagged. For example, exception_on=0 and exception_off=1 gives
	 * true, while both 0 gives false.
	 */
	public boolean isEx() {
		return isOnAlert() || isOffAlert();
	}
}
