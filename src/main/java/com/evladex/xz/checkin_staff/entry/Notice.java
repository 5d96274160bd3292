/*
 * Notice record with getters only, except for setRead, which maps true to isread 1 and false to 0.
 * Because of that, getIsRead returns an int rather than a boolean.
 */
package com.evladex.xz.checkin_staff.entry;

/**
 * One notice; isread is 0 unread and 1 read.
 */
public class Notice {
	private String noticeid;
	private int isread;
	private String title;
	private String content;
	private String name;
	private String createtime;

	public String getNoticeId() {
		return noticeid;
	}

	public int getIsRead() {
		return isread;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setRead(boolean read) {
		isread = read ? 1 : 0;
	}
}
