package com.evladex.xz.checkin_staff.entry;

import java.util.List;

/**
 * Notice page; data is absent when there are no more notices.
 */
public class NoticeResult extends ParentResult {
	private List<Notice> data;

	public List<Notice> getData() {
		return data;
	}
}
