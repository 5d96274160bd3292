/*
 * ParentResult subtype carrying a Note payload in data.
 */
package com.evladex.xz.checkin_staff.entry;

public class ResultNoteDetail extends ParentResult {
	private Note data;

	public Note getData() {
		return data;
	}

	public void setData(Note data) {
		this.data = data;
	}
}
