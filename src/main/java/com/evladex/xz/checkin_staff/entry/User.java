package com.evladex.xz.checkin_staff.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in staff member; travels between screens as the "user" extra. ap lists the company's
 * office Wi-Fi routers.
 */
public class User implements Serializable {
	private String id;
	private List<Route> ap;

	public String getId() {
		return id;
	}

	public List<Route> getAp() {
		return ap;
	}
}
