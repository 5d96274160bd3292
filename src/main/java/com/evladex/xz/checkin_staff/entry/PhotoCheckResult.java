/*
 * ParentResult subtype carrying a PhotoCheck payload in data.
 */
package com.evladex.xz.checkin_staff.entry;

public class PhotoCheckResult extends ParentResult {
	private PhotoCheck data;

	public PhotoCheck getData() {
		return data;
	}

	public void setData(PhotoCheck data) {
		this.data = data;
	}
}
