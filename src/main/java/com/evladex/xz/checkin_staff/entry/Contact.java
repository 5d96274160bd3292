/*
 * Holds a single initial string, read through getInitial and never set in this class.
 */
package com.evladex.xz.checkin_staff.entry;

public class Contact {
	private String initial;

	public String getInitial() {
		return initial;
	}
}
