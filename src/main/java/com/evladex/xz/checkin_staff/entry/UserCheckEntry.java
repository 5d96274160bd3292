/*
 * Holds one person's check-in/check-out entry: name, times, status texts, on/off codes and out
 * flags. The alert checks compare the string codes on and off against "2" and "4". The isWifi
 * checks test the integer out flags for 0, and isEx combines the two alert checks.
 */
package com.evladex.xz.checkin_staff.entry;

public class UserCheckEntry {
	private String on;
	private String off;	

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

	private String name;
	private String CheckOnTime;
	private String CheckOffTime;
	private String onstatus;
	private String offstatus;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getOnstatus() {
		return onstatus;
	}

	public void setOnstatus(String onstatus) {
		this.onstatus = onstatus;
	}

	public String getOffstatus() {
		return offstatus;
	}

	public void setOffstatus(String offstatus) {
		this.offstatus = offstatus;
	}
	
	public boolean isOnAlert() {
		// Throws NullPointerException if on was never set. For example, on="4" gives true and
		// on="1" gives false.
		return on.equals("2") || on.equals("4");
	}
	
	public boolean isOffAlert() {
		// Same rule as isOnAlert, applied to off, and it also throws when off is null.
		return off.equals("2") || off.equals("4");
	}
	
	/**
	 * out_on defaults to 0, so this is true before any value is assigned.
	 */
	public boolean isWifiCheckIn() {
		return out_on == 0;
	}
	
	/**
	 * Any out_off value other than 0 gives false.
	 */
	public boolean isWifiCheckOut() {
		return out_off == 0;
	}
	
	/**
	 * isOnAlert runs first, so a null on throws even if off alone would decide. When on is "2" or
	 * "4", off is never read.
	 */
	public boolean isEx() {
		return isOnAlert() || isOffAlert();
	}
}
