/*
 * Wraps the sign-in/sign-out status flag and turns it into a single working-or-not answer.
 */
package com.evladex.xz.checkin_staff.entry;

public class CheckState {
	private int onoffstatus;// 签到/签退的状态。 0为签到状态，1为签退状态

	public int getOnoffstatus() {
		return onoffstatus;
	}

	public void setOnoffstatus(int onoffstatus) {
		this.onoffstatus = onoffstatus;
	}
	
	/**
	 * Only 0 counts as working. Any other value, not just 1, gives false, and an unset field
	 * defaults to 0.
	 */
	public boolean isWorking() {
		return onoffstatus == 0;
	}
}
