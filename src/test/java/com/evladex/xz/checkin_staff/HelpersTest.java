/*
 * Exercises the app's helper layer under Robolectric: the work-record database, shared-preference
 * flags, input regexes, date and byte formatting, the HTTP response router, the notice
 * notification, image loading and cache sizing, and view wiring on a detail screen. Each test
 * builds its own state through the shared base class, which supplies the app context, a stub
 * backend and helpers such as open and waitFor. Tests do not depend on each other; order matters
 * only inside a test, where each write comes before the reads that check it.
 */
package com.evladex.xz.checkin_staff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.base.BaseActivity;
import com.evladex.xz.checkin_staff.netimage.DiskLruUtils;
import com.evladex.xz.checkin_staff.netimage.ImageCache;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.MyApp;
import com.evladex.xz.checkin_staff.ui.NoticeActivity;
import com.evladex.xz.checkin_staff.ui.NoticeDetailActivity;
import com.evladex.xz.checkin_staff.ui.UpdateMemoActivity;
import com.evladex.xz.checkin_staff.util.DateUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.Regex;
import com.evladex.xz.checkin_staff.util.SPUtil;
import com.evladex.xz.checkin_staff.util.StringUtils;
import com.evladex.xz.checkin_staff.util.WorkDBHelper;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

/** The helpers the screens rest on. */
public class HelpersTest extends AppTestBase {

	/**
	 * Parses a full "yyyy-MM-dd HH:mm:ss" timestamp so the database tests can place records at
	 * exact times.
	 */
	private static Date at(String time) {
		return XUtils.getWholeDateFromString(time);
	}

	@Test
	public void workDbDayRecords() {
		// Records are looked up by name, a kind string ("w" or "d") and the calendar day of the
		// date passed in, as the asserts below show.
		WorkDBHelper db = WorkDBHelper.getDBHelper(app);
		db.insertWorkOn(at("2024-05-07 08:00:00"), "李四", "w");
		db.insertWorkOn(at("2024-05-07 13:00:00"), "李四", "w");
		Date evening = at("2024-05-07 20:00:00");
		// With two check-ins on the same day, queryLaterWork returns the later one, 13:00.
		assertEquals("2024-05-07 13:00:00", db.queryLaterWork(evening, "李四", "w").getOntime());
		// While the latest record has no off time, isWorkonState reports false; once updateWorkOff
		// sets 18:00 it reports true.
		assertFalse(db.isWorkonState(evening, "李四", "w"));
		db.updateWorkOff(at("2024-05-07 18:00:00"), "李四", "w");
		assertTrue(db.isWorkonState(evening, "李四", "w"));
		assertEquals("2024-05-07 18:00:00", db.queryLaterWork(evening, "李四", "w").getOfftime());
		// Both May 7 records remain after the off update, so updateWorkOff changes an existing row
		// rather than adding one.
		assertEquals(2, db.queryWorks(evening, "李四", "w").size());
		// An off update dated May 8 finds no record for that day, so a query on May 8 still yields
		// null.
		db.updateWorkOff(at("2024-05-08 18:00:00"), "李四", "w");
		assertNull(db.queryLaterWork(at("2024-05-08 08:00:00"), "李四", "w"));

		Date morning = at("2024-05-09 08:55:00");
		// insertInitData creates a day row with no on time, and queryLaterWork does not return
		// such a row.
		db.insertInitData(morning, "李四", "d");
		assertNull(db.queryLaterWork(morning, "李四", "d"));
		db.insertInitData(at("2024-05-09 12:00:00"), "李四", "d");
		// A second insertInitData for the same day leaves exactly one row in the work table, so
		// the call does not duplicate a day.
		assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "work", "date=?", new String[] { "2024-05-09" }));
		assertFalse(db.isAlreadyOnWork("d", morning));
		// updateWorkTime with 0 writes the on time and with 1 the off time, flipping
		// isAlreadyOnWork and then isAlreadyOffWork; May 10 has no row and reads as not on work.
		db.updateWorkTime(morning, 0, "d");
		assertTrue(db.isAlreadyOnWork("d", morning));
		assertFalse(db.isAlreadyOffWork("d", morning));
		db.updateWorkTime(at("2024-05-09 18:05:00"), 1, "d");
		assertTrue(db.isAlreadyOffWork("d", morning));
		assertFalse(db.isAlreadyOnWork("d", at("2024-05-10 08:55:00")));
	}

	@Test
	public void spUtilWorkStateByDayAndFirstOpen() {
		// isWorkState is true only when the saved record date is today and the flag is true; an
		// old date or a false flag both give false.
		String today = XUtils.getDateStringFromDate(new Date());
		SPUtil.saveRecordInfo(app, today, true);
		assertTrue(SPUtil.isWorkState(app));
		SPUtil.saveRecordInfo(app, "2024-05-06", true);
		assertFalse(SPUtil.isWorkState(app));
		SPUtil.saveRecordInfo(app, today, false);
		assertFalse(SPUtil.isWorkState(app));

		assertTrue(SPUtil.isFirstOpen(app));
		SPUtil.setOpened(app);
		assertFalse(SPUtil.isFirstOpen(app));
		SPUtil.setName(app, "张三");
		SPUtil.saveStatus(app, 2);
		// clearRecordInfo resets the first-open flag and the name to empty but leaves the saved
		// status at 2.
		SPUtil.clearRecordInfo(app);
		assertTrue(SPUtil.isFirstOpen(app));
		assertEquals("", SPUtil.getName(app));
		assertEquals(2, SPUtil.getStatus(app));
	}

	@Test
	public void loginRules() {
		// The accepted numbers here have 11 digits; a 12 prefix, 10 or 12 digits, a letter or null
		// are all rejected.
		assertTrue(Regex.isMobileNO("13800138001") && Regex.isMobileNO("19912345678"));
		for (String bad : new String[] { "12800138001", "1380013800", "138001380011", "1380013800a", null })
			assertFalse(bad, Regex.isMobileNO(bad));
		// isNotNumber accepts text with at least one non-digit and rejects all digits, an inner
		// space, empty and null.
		assertTrue(Regex.isNotNumber("张三") && Regex.isNotNumber("Tom2") && Regex.isNotNumber("3号"));
		for (String bad : new String[] { "12345", "张 三", "", null })
			assertFalse(bad, Regex.isNotNumber(bad));
		assertTrue(StringUtils.isValid("1001"));
		assertFalse(StringUtils.isValid("") || StringUtils.isValid(null));
	}

	@Test
	public void dateHelpers() {
		// compareStringDate is true only when the second time is strictly later; equal times, an
		// earlier second time and the unparsable placeholder "请选择" all give false.
		assertTrue(XUtils.compareStringDate("2024-05-06 09:00", "2024-05-06 09:01"));
		assertFalse(XUtils.compareStringDate("2024-05-06 09:00", "2024-05-06 09:00"));
		assertFalse(XUtils.compareStringDate("2024-05-07 09:00", "2024-05-06 18:00"));
		assertFalse(XUtils.compareStringDate("请选择", "2024-05-06 09:00"));
		Calendar c = XUtils.stringToCalendar("2024-02-29 23:59");
		assertEquals(Arrays.asList(2024, Calendar.FEBRUARY, 29, 23, 59),
				Arrays.asList(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
		// A slash-separated date cannot be parsed, and stringToCalendar returns null instead of
		// throwing.
		assertNull(XUtils.stringToCalendar("2024/02/29"));
		Date d = at("2024-05-06 18:10:05");
		assertEquals("2024-05-06 18:10:05", XUtils.date2String(d));
		// getDateFromDate drops the time of day, matching a date parsed from the day alone.
		assertEquals(XUtils.getDateFromString("2024-05-06"), XUtils.getDateFromDate(d));
		assertEquals("18:10:05", XUtils.getTimeStringFromDate(d));
		assertEquals("18:10", DateUtils.getTimeHMString("2024-05-06 18:10:05"));
		assertEquals("05-06", DateUtils.getDateMDString("2024-05-06"));
		// Empty input gives an empty string rather than an exception.
		assertEquals("", DateUtils.getTimeHMString(""));
	}

	@Test
	public void byteHelpers() throws Exception {
		byte[] b = new byte[6];
		// fillData writes the GBK bytes of the text at offset 2, cut to 4 bytes: "张三丰" is 6 bytes
		// in GBK, so only the first two characters fit.
		XUtils.fillData(b, "张三丰", 2, 4);
		assertArrayEquals(Arrays.copyOf("张三".getBytes("GBK"), 4), Arrays.copyOfRange(b, 2, 6));
		b = new byte[6];
		// fillIntData stores each digit of "42" as its numeric value, right-aligned in the 4-byte
		// field from index 1, giving 0,0,4,2 at indexes 1 to 4.
		XUtils.fillIntData(b, "42", 1, 4);
		assertArrayEquals(new byte[] { 0, 0, 0, 4, 2, 0 }, b);
		b = new byte[4];
		// fillIntData2 stores the digits as ASCII characters in reverse order, so "42" ends the
		// field as '2','4'.
		XUtils.fillIntData2(b, "42", 0, 4);
		assertArrayEquals(new byte[] { 0, 0, '2', '4' }, b);
		b = new byte[8];
		// fillTime splits the year into 20 and 24, then month, day, hour and minute, starting at
		// offset 1.
		XUtils.fillTime(b, "2024-02-29 23:59", 1);
		assertArrayEquals(new byte[] { 0, 20, 24, 2, 29, 23, 59, 0 }, b);
		// getValidByte trims trailing zero bytes but keeps inner ones; an all-zero array yields
		// null.
		assertArrayEquals(new byte[] { 1, 2, 0, 3 }, XUtils.getValidByte(new byte[] { 1, 2, 0, 3, 0, 0 }));
		assertNull(XUtils.getValidByte(new byte[2]));
		// formatMac strips dash or colon separators.
		assertEquals("AABBCC", XUtils.formatMac("AA-BB-CC"));
		assertEquals("001122334455", XUtils.formatMac("00:11:22:33:44:55"));
	}

	@Test
	public void xHttpResponseRouting() throws Exception {
		// Puts a real progress dialog into the screen's private dialog field so the test can check
		// that the response handler dismisses it when the request ends.
		UpdateMemoActivity screen = open(UpdateMemoActivity.class, null);
		Dialog dialog = XUtils.showRequestDialog(screen, "正在提交");
		Field field = BaseActivity.class.getDeclaredField("dialog");
		field.setAccessible(true);
		field.set(screen, dialog);
		List<String> got = new ArrayList<String>();
		// A request for a notice the stub backend does not hold is routed to onServiceFail with
		// the server's message.
		PhpService.noticeDetail("99", "1", 0, record(screen, got));
		waitFor(() -> !got.isEmpty());
		assertEquals("fail:公告不存在", got.get(0));
		waitFor(() -> !dialog.isShowing());

		// Calling the handler directly shows the routing: errcode 0 passes the raw body to
		// onServiceSuccess, a non-JSON body becomes "数据解析错误", a non-zero errcode passes errmsg,
		// and a transport failure becomes "网络请求失败".
		XHttpResponse direct = record(app, got);
		got.clear();
		String body = "{\"errcode\":0,\"errmsg\":\"\",\"data\":\"1001\"}";
		direct.onSuccess(200, null, body.getBytes("UTF-8"));
		direct.onSuccess(200, null, "<html>502</html>".getBytes("UTF-8"));
		direct.onSuccess(200, null, "{\"errcode\":2,\"errmsg\":\"用户不存在\"}".getBytes("UTF-8"));
		direct.onFailure(500, null, null, new Exception());
		assertEquals(Arrays.asList(body, "fail:数据解析错误", "fail:用户不存在", "fail:网络请求失败"), got);
	}

	/**
	 * Builds a handler that appends successes as they are and failures prefixed "fail:", so one
	 * list records the order and kind of every callback.
	 */
	private static XHttpResponse record(Context context, final List<String> got) {
		return new XHttpResponse(context, "test") {
			@Override
			public void onServiceSuccess(String response) {
				got.add(response);
			}

			@Override
			public void onServiceFail(String error) {
				got.add("fail:" + error);
			}
		};
	}

	@Test
	public void noticeNotification() {
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		SPUtil.edit(app, "vibration", true);
		// With vibration on, the notification is posted under id 101 with default sound and
		// vibration, and tapping it opens NoticeActivity.
		XUtils.showNoticeNotification(app, "新公告");
		Notification n = nm.getNotification(101);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NoticeActivity.class.getName(), open.getComponent().getClassName());
		// With silent on, the sound flag is dropped; reposting reuses id 101 so only one
		// notification stays, and clearNoticeNotification removes it.
		SPUtil.edit(app, "silent", true);
		XUtils.showNoticeNotification(app, "新公告");
		assertEquals(Notification.DEFAULT_VIBRATE, nm.getNotification(101).defaults);
		assertEquals(1, nm.size());
		XUtils.clearNoticeNotification(app);
		assertEquals(0, nm.size());
	}

	@Test
	public void imageLoading() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3x2 PNG is served by the stub backend; the wait passes only once the view holds a
		// bitmap 3 pixels wide, so the decoded image came through the loader.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		backend.files.put("logo.png", png.toByteArray());
		ImageView view = new ImageView(app);
		XUtils.loadImage(app, backend.url.replace("interface.php", "logo.png"), view);
		waitFor(() -> {
			Drawable d = view.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 3;
		});

		MyApp myApp = (MyApp) app;
		// The image worker is created once and then reused.
		assertSame(myApp.getmImageWorker(), myApp.getmImageWorker());
		// The memory cache gets a third of getMemoryClass in megabytes: a memory class of 96 gives
		// 96 MiB / 3 = 32 MiB.
		assertEquals(1024 * 1024 * DiskLruUtils.getMemoryClass(app) / 3,
				ImageCache.findOrCreateCache(app, new ImageCache.ImageCacheParams("thumbs")).maxSize());
	}

	@Test
	public void viewInjection() throws Exception {
		// The detail screen loads notice 2 for user 1 from the stub backend and fills the title
		// and a time line of "来自", the department and the creation time.
		NoticeDetailActivity detail = open(NoticeDetailActivity.class,
				new Intent(app, NoticeDetailActivity.class).putExtra("noticeId", "2").putExtra("userId", "1"));
		TextView title = detail.findViewById(R.id.titleTv);
		waitFor(() -> "考勤制度调整".contentEquals(title.getText()));
		assertEquals("来自人事部  " + backend.notices.get(1).createtime, ((TextView) detail.findViewById(R.id.timeTv)).getText().toString());
		// The back button finishes the screen with RESULT_OK and an isRead extra set to true,
		// which the notice list uses to mark the row read.
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("isRead", false));
	}
}
