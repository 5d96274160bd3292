/*
 * Robolectric tests against the backend stub for check records and alarms. They cover the record
 * tabs of CheckActivity, including rows, the history tab, page retries, bad replies and offline
 * pulls, and the exception and Wi-Fi flags Record parses from JSON. They also cover SingActivity's
 * prompt checkboxes and alarm list together with the AlarmManager schedule they produce, and how
 * AlarmReceiver picks between the on-screen and screen-off alert. Row and text lookups come from
 * NoticesNotesTest, while opening screens and waiting on asynchronous loads use the base class's
 * helpers.
 */
package com.evladex.xz.checkin_staff;

import static com.evladex.xz.checkin_staff.NoticesNotesTest.row;
import static com.evladex.xz.checkin_staff.NoticesNotesTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evladex.xz.checkin_staff.alert.AlarmReceiver;
import com.evladex.xz.checkin_staff.alert.AlarmWhenOff;
import com.evladex.xz.checkin_staff.alert.AlarmWhenOn;
import com.evladex.xz.checkin_staff.backend.BackendStub;
import com.evladex.xz.checkin_staff.entry.Record;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.LoginActivity;
import com.evladex.xz.checkin_staff.ui.MyApp;
import com.evladex.xz.checkin_staff.ui.SingActivity;
import com.evladex.xz.checkin_staff.ui.SoftIntrusionActivity;
import com.evladex.xz.checkin_staff.ui.check.CheckActivity;
import com.evladex.xz.checkin_staff.util.AlertDBHelper;
import com.evladex.xz.checkin_staff.util.AlertEntry;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RecordsAlarmsTest extends AppTestBase {
	/**
	 * Gives null until the index-th tab has been added to order_content, so callers can wait for
	 * the history tab to appear.
	 */
	private static ListView tab(CheckActivity a, int index) {
		ViewGroup content = a.findViewById(R.id.order_content);
		return content.getChildCount() > index ? content.getChildAt(index).findViewById(R.id.listView1) : null;
	}

	@Test
	public void recordsTabsPromptSettingsAndLogout() throws Exception {
		CheckActivity check = open(CheckActivity.class, new Intent().putExtra("user", seedUser()));
		// Records load asynchronously, so wait until the first tab shows three rows, which are
		// then addressed as rows 1 to 3.
		waitFor(() -> rows(tab(check, 0)) == 3);
		View yesterday = row(tab(check, 0), 1);
		// The four fields of yesterday's row are joined with | so one assertion checks on time
		// with its outside marker, on state, off time and off state.
		assertEquals("08:45\n(外出)|--|17:20|早退", text(yesterday, R.id.ontime) + "|" + text(yesterday, R.id.onstate)
				+ "|" + text(yesterday, R.id.offtime) + "|" + text(yesterday, R.id.offstate));
		assertEquals("迟到", text(row(tab(check, 0), 2), R.id.onstate));
		assertEquals("正常", text(row(tab(check, 0), 3), R.id.onstate));
		check.findViewById(R.id.historyView).performClick();
		waitFor(() -> tab(check, 1) != null && rows(tab(check, 1)) == 2);
		assertEquals("迟到", text(row(tab(check, 1), 2), R.id.onstate));
		// Opening the history tab hides the first tab's view.
		assertEquals(View.GONE, ((ViewGroup) check.findViewById(R.id.order_content)).getChildAt(0).getVisibility());

		check.findViewById(R.id.sing).performClick();
		assertEquals(SingActivity.class.getName(), next(check).getComponent().getClassName());
		check.findViewById(R.id.logout).performClick();
		assertEquals(LoginActivity.class.getName(), next(check).getComponent().getClassName());
		// Logout clears the stored name and phone, so their concatenation is empty.
		assertEquals("", SPUtil.getName(app) + SPUtil.getPhone(app));
	}

	@Test
	public void recordPagesRetryRefreshAndBadReplies() throws Exception {
		// Twenty late check-ins for user 1, on 2024-01-01 to 2024-01-20 at 10:00, push the record
		// lists past one page.
		for (int i = 1; i <= 20; i++) {
			BackendStub.Check late = new BackendStub.Check();
			late.uid = "1";
			late.flag = "0";
			late.time = String.format("2024-01-%02d 10:00:00", i);
			backend.checks.add(late);
		}
		CheckActivity check = open(CheckActivity.class, new Intent().putExtra("user", seedUser()));
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Pass 0 works on the first tab; pass 1 opens the history tab and runs the same checks
		// there.
		for (int t = 0; t < 2; t++) {
			if (t == 1) {
				check.findViewById(R.id.historyView).performClick();
				waitFor(() -> tab(check, 1) != null);
			}
			ListView lv = tab(check, t);
			assertEquals("2", retryPageThenReadBadReply(lv, 23 - t));
			waitFor(() -> "数据解析错误".equals(ShadowToast.getTextOfLatestToast()));
			// Points the app back at the stub before the offline pull.
			PhpService.URIAPI = backend.url;
			// With no active network, a pull must raise "请检查网络" and return the header hint to its
			// normal text; the network is restored afterwards for the next pass.
			shadowOf(cm).setActiveNetworkInfo(null);
			pull(lv);
			assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
			assertEquals(app.getString(R.string.xlistview_header_hint_normal), text(lv, R.id.xlistview_header_hint_textview));
			shadowOf(cm).setActiveNetworkInfo(online);
		}
	}

	@Test
	public void recordFlagsPickExceptions() {
		// Traced: record 0 has exception_on 1 and out_on 1, record 1 has exception_off 1 and
		// out_off 1, record 2 has exception_on 2, and record 3 is empty.
		List<Record> records = new Gson().fromJson("[{\"exception_on\":1,\"out_on\":1},{\"exception_off\":1,\"out_off\":1},"
				+ "{\"exception_on\":2,\"exception_off\":0},{}]", new TypeToken<List<Record>>() {}.getType());
		// Built without a lifecycle, since getExUserCheck is called only as a plain method here.
		CheckActivity check = new CheckActivity();
		// Only records with an exception flag of 1 are kept, so records 0 and 1 pass and record 2,
		// whose flag is 2, does not; a null list gives null.
		assertEquals(Arrays.asList(records.get(0), records.get(1)), check.getExUserCheck(records));
		assertNull(check.getExUserCheck(null));
		assertFalse(records.get(0).isWifiCheckIn() || records.get(0).isOffAlert());
		// out_on 1 makes record 0's check-in an outside one, while its missing out_off leaves its
		// check-out on Wi-Fi; record 1 is the mirror case.
		assertTrue(records.get(0).isWifiCheckOut() && records.get(1).isWifiCheckIn());
		assertFalse(records.get(1).isWifiCheckOut() || records.get(2).isEx() || records.get(3).isEx());
	}

	private static CheckBox box(SingActivity sing, int id) {
		return sing.findViewById(id);
	}

	@Test
	public void promptBoxesKeptOnReopen() throws Exception {
		SingActivity sing = open(SingActivity.class, null);
		sing.findViewById(R.id.refuseOrder).performClick();
		idle(100);
		// Silent and vibration are toggled once each, while the sing box is toggled twice and so
		// ends where it began, unchecked on the reopened screen.
		box(sing, R.id.silentCheckBox).performClick();
		box(sing, R.id.vibrationCheckBox).performClick();
		box(sing, R.id.singCheckBox).performClick();
		box(sing, R.id.singCheckBox).performClick();
		sing.finish();
		SingActivity again = open(SingActivity.class, null);
		again.findViewById(R.id.refuseOrder).performClick();
		idle(100);
		assertTrue(box(again, R.id.silentCheckBox).isChecked());
		assertTrue(box(again, R.id.vibrationCheckBox).isChecked());
		assertFalse(box(again, R.id.singCheckBox).isChecked());
		// After recreation content1 must hold exactly one child, with no second copy of its
		// content.
		SingActivity turned = Robolectric.buildActivity(SingActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.content1)).getChildCount());
	}

	@Test
	public void alarmsListedAddedAndSwitched() throws Exception {
		AlertDBHelper db = ((MyApp) app).getAlertInstance();
		// Inserted straight into the database before the screen opens, so the list must show it;
		// it is not scheduled as an alarm, as the empty alarm list after the new alert is switched
		// off shows.
		db.insert(new AlertEntry("上班打卡", 8, 30, 1, ""));
		SingActivity sing = open(SingActivity.class, null);
		ListView lv = sing.findViewById(R.id.listView1);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		View first = lv.getAdapter().getView(0, null, lv);
		// Hour and minute are shown with two digits each, so 8:30 reads 08:30.
		assertEquals("上班打卡 08:30", text(first, R.id.title) + " " + text(first, R.id.time));

		sing.findViewById(R.id.addAlert).performClick();
		TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.timePic1);
		// The dialog alert is set to 00:00, named, and confirmed, which stores it second in the
		// database with state 1.
		picker.setHour(0);
		picker.setMinute(0);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText("下班打卡");
		ShadowDialog.getLatestDialog().findViewById(R.id.buttone1).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("下班打卡 00:00 1", db.queryAll().get(1).getName() + " " + db.queryAll().get(1).getTime()
				+ " " + db.queryAll().get(1).getState());
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// 00:00 today has passed, so the expected trigger is tomorrow at 00:00:00.000; if the test
		// runs at 15:20 on day D, that is D+1 at midnight.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DATE, 1);
		at.set(Calendar.HOUR_OF_DAY, 0);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The alarm's intent carries the time as its action and the name as the alert_name extra.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("00:00 下班打卡", fired.getAction() + " " + fired.getStringExtra("alert_name"));

		// Clicking the state view switches the alert off, which cancels its alarm; a second click
		// switches it back on and schedules one alarm again, while the first alert keeps state 1.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.state).performClick();
		waitFor(() -> db.queryAll().get(1).getState() == 0);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.state).performClick();
		waitFor(() -> db.queryAll().get(1).getState() == 1);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(1, db.queryAll().get(0).getState());
	}

	@Test
	public void alarmFiresByScreenState() throws Exception {
		PowerManager pm = app.getSystemService(PowerManager.class);
		Intent alarm = new Intent(app, AlarmReceiver.class).setAction("08:30")
				.putExtra("alert_time", "08:30").putExtra("alert_name", "上班打卡");
		// With the screen interactive the receiver starts AlarmWhenOn, which shows the time and
		// name separated by two spaces and finishes on sure.
		shadowOf(pm).setIsInteractive(true);
		new AlarmReceiver().onReceive(app, alarm);
		Intent on = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(AlarmWhenOn.class.getName(), on.getComponent().getClassName());
		AlarmWhenOn onScreen = open(AlarmWhenOn.class, on);
		assertEquals("08:30  上班打卡", text(onScreen.getWindow().getDecorView(), R.id.context));
		onScreen.findViewById(R.id.sure).performClick();
		assertTrue(onScreen.isFinishing());

		// With silent and vibration set and the screen off, AlarmWhenOff is started, finishes
		// during create, and leaves notification 102.
		SPUtil.edit(app, "silent", true);
		SPUtil.edit(app, "vibration", true);
		shadowOf(pm).setIsInteractive(false);
		new AlarmReceiver().onReceive(app, alarm);
		Intent off = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(AlarmWhenOff.class.getName(), off.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(AlarmWhenOff.class, off).create().get().isFinishing());
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(102);
		assertEquals("闹钟提醒|您设置的闹钟时间到了", shadowOf(n).getContentTitle() + "|" + shadowOf(n).getContentText());
		// defaults equal exactly DEFAULT_VIBRATE, so no sound bit is set.
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
		assertEquals(SoftIntrusionActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
