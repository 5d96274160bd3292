/*
 * Reply type whose data is parsed into a TimeFlag; the other reply fields come from ParentResult.
 */
package com.evladex.xz.checkin_staff.util;

import com.evladex.xz.checkin_staff.entry.ParentResult;

public class OnOffResult extends ParentResult {
	private TimeFlag data;

	public TimeFlag getData() {
		return data;
	}
}
