package com.evladex.xz.checkin_staff.entry;

import java.util.List;

/**
 * Check record page; data is absent when there are no more rows, and error then says so.
 */
public class RecordResult extends ParentResult {
	private List<Record> data;
	private String error;

	public List<Record> getData() {
		return data;
	}

	public String getError() {
		return error;
	}
}
