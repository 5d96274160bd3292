/*
 * Drives the leave request form, the wheel date-time picker and the two version screens through
 * their views. pick opens a time field's picker dialog, sets each wheel and confirms; submit taps
 * the button and reads the toast count plus text, so each form check is matched to the order it
 * fired. The leave test walks the validations in turn, then a server refusal, then a successful
 * submission compared with what the stub backend stored.
 */
package com.evladex.xz.checkin_staff;

import static com.evladex.xz.checkin_staff.NoticesNotesTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.backend.BackendStub;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.time_view.WheelMain;
import com.evladex.xz.checkin_staff.time_view.WheelView;
import com.evladex.xz.checkin_staff.ui.LeaveActivity;
import com.evladex.xz.checkin_staff.ui.SoftIntrusionActivity;
import com.evladex.xz.checkin_staff.ui.UpdateMemoActivity;
import com.evladex.xz.checkin_staff.util.SPUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeaveAboutTest extends AppTestBase {
	/**
	 * Wheel items are offsets: the year wheel starts at 1990 and month and day are zero-based, so
	 * 2024-02-29 09:00 becomes items 34, 1, 28, 9, 0.
	 */
	private static String pick(LeaveActivity leave, int field, int year, int month, int day, int hour, int min) {
		leave.findViewById(field).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		int[] wheels = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min };
		int[] items = { year - 1990, month - 1, day - 1, hour, min };
		for (int i = 0; i < 5; i++) {
			((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's click handler write the chosen time into the
		// field before it is read back.
		shadowOf(Looper.getMainLooper()).idle();
		return text(leave.getWindow().getDecorView(), field);
	}

	private String submit(LeaveActivity leave) {
		leave.findViewById(R.id.submit).performClick();
		// Prefixing the running toast count makes each expected string also prove that exactly one
		// new toast appeared.
		return ShadowToast.shownToastCount() + ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void leaveFormSpinnersPickerAndChecks() throws Exception {
		seedUser();
		LeaveActivity leave = open(LeaveActivity.class, null);
		Spinner mode = leave.findViewById(R.id.leave_mode_spinner);
		Spinner type = leave.findViewById(R.id.leave_type_spinner);
		View other = leave.findViewById(R.id.leavepeoson);
		// Mode 1 shows the extra name and number fields for another person; mode 0 hides them
		// again.
		mode.setSelection(1);
		type.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, other.getVisibility());
		assertEquals("病假", ((TextView) type.getSelectedView()).getText().toString());
		// Resetting the toast log makes the count start at 1 for the first check.
		ShadowToast.reset();
		assertEquals("1代请假人姓名不能为空", submit(leave));
		((TextView) leave.findViewById(R.id.leaveName)).setText("李四");
		assertEquals("2代请假人工号不能为空", submit(leave));
		mode.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, other.getVisibility());
		// With no times picked, the end-before-start check still fails, so unset fields do not
		// pass as a valid range.
		assertEquals("3请假截止时间比开始时间小", submit(leave));

		assertEquals("2024-02-29 09:00", pick(leave, R.id.leave_start_time, 2024, 2, 29, 9, 0));
		// An end time one minute before the start is rejected the same way.
		assertEquals("2024-02-29 08:59", pick(leave, R.id.leave_stop_time, 2024, 2, 29, 8, 59));
		assertEquals("4请假截止时间比开始时间小", submit(leave));
		assertEquals("2024-03-01 18:00", pick(leave, R.id.leave_stop_time, 2024, 3, 1, 18, 0));
		pick(leave, R.id.change_day_start_time, 2024, 3, 2, 9, 0);
		pick(leave, R.id.change_day_stop_time, 2024, 3, 2, 18, 0);

		// A name the stub backend does not know makes the server refuse; the form stays open and
		// nothing is stored.
		SPUtil.setName(app, "钱七");
		leave.findViewById(R.id.submit).performClick();
		Dialog request = ShadowDialog.getLatestDialog();
		waitFor(() -> !request.isShowing());
		assertEquals("5用户不存在", ShadowToast.shownToastCount() + ShadowToast.getTextOfLatestToast());
		assertTrue(backend.leaves.isEmpty());
		assertFalse(leave.isFinishing());

		SPUtil.setName(app, "张三");
		mode.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) leave.findViewById(R.id.leaveName)).setText("赵六");
		((TextView) leave.findViewById(R.id.leaveUid)).setText("A017");
		leave.findViewById(R.id.submit).performClick();
		waitFor(leave::isFinishing);
		assertEquals("请假申请已提交，请等候通知", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		BackendStub.Leave sent = backend.leaves.get(0);
		// The stored leave holds user id, the other person's name and number, type 1 for the
		// second spinner entry, and the four picked times in order.
		assertEquals(Arrays.asList("1", "赵六", "A017", "1", "2024-02-29 09:00", "2024-03-01 18:00", "2024-03-02 09:00", "2024-03-02 18:00"),
				Arrays.asList(sent.uid, sent.disname, sent.disuid, sent.type, sent.starttime, sent.stoptime, sent.changestarttime, sent.changestoptime));
	}

	@Test
	public void wheelDaysFollowMonthAndLeapYear() {
		View view = LayoutInflater.from(app).inflate(R.layout.timepicker, null);
		WheelMain main = new WheelMain(view);
		// The month argument is zero-based, so 0 is January.
		main.initDateTimePicker(2023, 0, 31, 7, 5);
		WheelView year = view.findViewById(R.id.year), month = view.findViewById(R.id.month), day = view.findViewById(R.id.day);
		assertEquals("2023-01-31 07:05", main.getTime());
		// Dragging the month wheel up 40 pixels moves it one item forward to February; day 31 is
		// clamped to 28 because the day wheel shrinks to the month length.
		touch(month, MotionEvent.ACTION_DOWN, 100);
		touch(month, MotionEvent.ACTION_MOVE, 60);
		touch(month, MotionEvent.ACTION_UP, 60);
		assertEquals("2023-02-28 07:05", main.getTime());
		assertEquals(28, day.getAdapter().getItemsCount());
		// In leap year 2024 February has 29 days, so day item 28 is valid; switching back to 2023
		// clamps it to 28.
		year.setCurrentItem(2024 - 1990);
		day.setCurrentItem(28);
		assertEquals("2024-02-29 07:05", main.getTime());
		year.setCurrentItem(2023 - 1990);
		assertEquals("2023-02-28 07:05", main.getTime());
		// Month item -1 wraps to December, which restores 31 days while the clamped day stays 28.
		month.setCurrentItem(-1);
		assertEquals(31, day.getAdapter().getItemsCount());
		assertEquals("2023-12-28 07:05", main.getTime());
		// Year item 500 is past the end and lands on 2100, the last year on the wheel.
		year.setCurrentItem(500);
		assertEquals("2100-12-28 07:05", main.getTime());
	}

	@Test
	public void aboutAndReleaseNotesShowVersion() {
		// Both the about and release-notes screens show the version string and their own note
		// text.
		SoftIntrusionActivity about = open(SoftIntrusionActivity.class, null);
		assertEquals("Version:1.0", text(about.getWindow().getDecorView(), R.id.versionTv));
		assertTrue(text(about.getWindow().getDecorView(), R.id.note).contains("员工版操作步骤"));
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
		UpdateMemoActivity memo = open(UpdateMemoActivity.class, null);
		assertEquals("Version:1.0", text(memo.getWindow().getDecorView(), R.id.versionTv));
		assertTrue(text(memo.getWindow().getDecorView(), R.id.note).contains("增加了外勤拍照功能"));
	}
}
