/*
 * Read-only record of eight strings covering a note and the reply's content, time and author. It
 * has getters only, and nothing in this class assigns the fields.
 */
package com.evladex.xz.checkin_staff.entry;

/**
 * One note and the manager's reply (back*, empty until answered).
 */
public class Note {
	private String smid;
	private String title;
	private String content;
	private String name;
	private String createtime;
	private String backcontent;
	private String backcreatetime;
	private String backname;

	public String getSmid() {
		return smid;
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

	public String getBackcontent() {
		return backcontent;
	}

	public String getBackcreatetime() {
		return backcreatetime;
	}

	public String getBackname() {
		return backname;
	}
}
