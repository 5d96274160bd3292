package com.evladex.xz.checkin_staff.entry;

/**
 * Base of every reply: errcode 0 is a success; errmsg carries the server's message (the error
 * when errcode is not 0).
 */
public class ParentResult {
	private int errcode;
	private String errmsg;

	public String getErrmsg() {
		return errmsg;
	}

	public boolean isSuccess() {
		return errcode == 0;
	}
}
