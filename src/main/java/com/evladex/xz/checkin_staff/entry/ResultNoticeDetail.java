package com.evladex.xz.checkin_staff.entry;

/**
 * Notice detail response; the payload sits under data.
 */
public class ResultNoticeDetail extends ParentResult {
	private Notice data;

	public Notice getData() {
		return data;
	}
}
