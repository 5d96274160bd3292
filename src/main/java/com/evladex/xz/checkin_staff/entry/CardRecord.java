/*
 * Plain row holder with an int id, a name, a uid and on and off times as strings; name and uid can
 * be set but not read back.
 */
package com.evladex.xz.checkin_staff.entry;

/**
 * One row of WorkDBHelper's work table.
 */
public class CardRecord {
	private int id;
	private String name;
	private String uid;
	/**
	 * Either time stays null until its setter is called.
	 */
	private String ontime;
	private String offtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOntime() {
		return ontime;
	}

	public void setOntime(String ontime) {
		this.ontime = ontime;
	}

	public String getOfftime() {
		return offtime;
	}

	public void setOfftime(String offtime) {
		this.offtime = offtime;
	}
}
