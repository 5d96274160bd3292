package com.evladex.xz.checkin_staff.entry;

/**
 * Login response: status 1 with the user under data, status 0 with the reason under error.
 */
public class UserResult extends ParentResult {
	private int status;
	private String error;
	private User data;

	public int getStatus() {
		return status;
	}

	public String getError() {
		return error;
	}

	public User getData() {
		return data;
	}
}
