/*
 * Wraps a single unread count, read through getCount and never set in this class.
 */
package com.evladex.xz.checkin_staff.entry;

public class NoticeUnreadObject {
	private int count;

	public int getCount() {
		return count;
	}
}
