package com.evladex.xz.checkin_staff.entry;

/**
 * Work state response; the payload sits under data.
 */
public class CheckStateResult extends ParentResult {
	private CheckState data;

	public CheckState getData() {
		return data;
	}
}
