/*
 * Holds a client label, "staff" unless changed, and the app version name fetched through
 * XSystemUtils when the object is built.
 */
package com.evladex.xz.checkin_staff.entry;

import android.content.Context;

import com.evladex.xz.checkin_staff.util.XSystemUtils;

public class AppVersionInfo {
	private String Client = "staff";
	private String Ver;
	
	public AppVersionInfo(Context context) {
		// Read once at construction. Later changes are seen only if setVer is called.
		Ver = XSystemUtils.getVersionName(context);
	}
	
	public String getClient() {
		return Client;
	}
	public void setClient(String client) {
		Client = client;
	}
	public String getVer() {
		return Ver;
	}
	public void setVer(String ver) {
		Ver = ver;
	}
}
