/*
 * ParentResult subtype carrying a PhotoCheckOut payload in data.
 */
package com.evladex.xz.checkin_staff.entry;

public class PhotoCheckOutResult extends ParentResult {
	private PhotoCheckOut data;

	public PhotoCheckOut getData() {
		return data;
	}

	public void setData(PhotoCheckOut data) {
		this.data = data;
	}
}
