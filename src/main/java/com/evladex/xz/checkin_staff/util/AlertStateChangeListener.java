/*
 * Callback fired when an alarm's switch flips, receiving the alarm and its new on/off state.
 */
package com.evladex.xz.checkin_staff.util;

/**
 * 闹钟开关被切换时回调，isEnable 为切换后的状态
 */
public interface AlertStateChangeListener {
	void alertStateChange(AlertEntry alert, boolean isEnable);
}
