/*
 * ParentResult subtype whose payload is a NoticeUnreadObject held in data. It stays null until
 * set.
 */
package com.evladex.xz.checkin_staff.entry;

public class NoticeUnreadResult extends ParentResult {
	private NoticeUnreadObject data;

	public NoticeUnreadObject getData() {
		return data;
	}

	public void setData(NoticeUnreadObject data) {
		this.data = data;
	}
}
