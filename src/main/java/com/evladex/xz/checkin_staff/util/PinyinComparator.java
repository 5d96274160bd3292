/*
 * Orders contacts by the string from getInitial, putting "@" before every other initial and "#"
 * after every other.
 */
package com.evladex.xz.checkin_staff.util;

import com.evladex.xz.checkin_staff.entry.Contact;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Contact> {
	// 按照首字母排序
	@Override
	public int compare(Contact p1, Contact p2) {
		// A null initial on either side compares as 0. Example: "@" vs "K" gives -1, and "#" vs
		// "K" gives 1.
		if (p1.getInitial() != null && p2.getInitial() != null) {
			if (p1.getInitial().equals(p2.getInitial())) {
			return 0;
			} else if (p1.getInitial().equals("@")|| p2.getInitial().equals("#")) {
			return -1;
			} else if (p1.getInitial().equals("#") ||p2.getInitial().equals("@")) {
			return 1;
			} else {
			return p1.getInitial().compareTo(p2.getInitial());
			}
			} else {
			return 0;
			}
			}
			}
