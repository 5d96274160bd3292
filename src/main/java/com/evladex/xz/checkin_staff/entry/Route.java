/*
 * Serializable holder of an access point's name and MAC address, both plain strings stored without
 * format checks.
 */
package com.evladex.xz.checkin_staff.entry;

import java.io.Serializable;

public class Route implements Serializable {

	private String ap_name;
	private String ap_mac;
	
	public String getAp_name() {
		return ap_name;
	}
	public void setAp_name(String ap_name) {
		this.ap_name = ap_name;
	}
	public String getAp_mac() {
		return ap_mac;
	}
	public void setAp_mac(String ap_mac) {
		this.ap_mac = ap_mac;
	}
	
	
}
