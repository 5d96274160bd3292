/*
 * Captures the device model, SDK level string and release version from android.os.Build when an
 * instance is created. Setters can overwrite each one afterwards.
 */
package com.evladex.xz.checkin_staff.entry;

import android.os.Build;

public class OSInfo {
	private String Model = android.os.Build.MODEL;
	/**
	 * The API level as a String, for example "19", rather than the integer SDK_INT.
	 */
	private String SDK = Build.VERSION.SDK;
	private String Release = Build.VERSION.RELEASE;
	
	public String getModel() {
		return Model;
	}
	public void setModel(String model) {
		Model = model;
	}
	public String getSDK() {
		return SDK;
	}
	public void setSDK(String sDK) {
		SDK = sDK;
	}
	public String getRelease() {
		return Release;
	}
	public void setRelease(String release) {
		Release = release;
	}
	
}
