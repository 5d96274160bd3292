package com.evladex.xz.checkin_staff.entry;

/**
 * Part of an outside check reply: as PhotoCheck, plus the flag the photo upload sends back.
 */
public class PhotoCheckOut extends PhotoCheck {
	private String flag;

	public String getFlag() {
		return flag;
	}
}
