package com.evladex.xz.checkin_staff.entry;

import java.util.List;

/**
 * Note page; data is absent when there are no more notes.
 */
public class NoteResult extends ParentResult {
	private List<Note> data;

	public List<Note> getData() {
		return data;
	}
}
