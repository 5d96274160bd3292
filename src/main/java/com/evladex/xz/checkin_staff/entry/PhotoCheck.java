package com.evladex.xz.checkin_staff.entry;

/**
 * Part of a check reply: photo 1 asks for a spot-check photo, to be uploaded under cameraId.
 */
public class PhotoCheck {
	private int photo;
	private int cameraId;
	private String title;
	private String decsname;

	public int getCameraId() {
		return cameraId;
	}

	public String getTitle() {
		return title;
	}

	public String getDecsname() {
		return decsname;
	}

	public boolean isPhoto() {
		return photo == 1;
	}
}
