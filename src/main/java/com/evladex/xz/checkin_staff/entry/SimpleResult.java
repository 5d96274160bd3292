package com.evladex.xz.checkin_staff.entry;

/**
 * Response whose payload is a single text.
 */
public class SimpleResult extends ParentResult {
	private String data;

	public String getData() {
		return data;
	}
}
