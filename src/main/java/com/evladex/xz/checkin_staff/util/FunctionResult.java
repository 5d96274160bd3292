package com.evladex.xz.checkin_staff.util;

import com.evladex.xz.checkin_staff.entry.ParentResult;

/**
 * checkfunction's answer: data 1 when the company has outside checks (and their photos) open.
 */
public class FunctionResult extends ParentResult {
	private int data;

	public int getData() {
		return data;
	}
}
