package com.evladex.xz.checkin_staff.entry;

/**
 * Wi-Fi or outside check response (check4, out4); the outcome is in errmsg.
 */
public class OfficeResult extends ParentResult {
}
