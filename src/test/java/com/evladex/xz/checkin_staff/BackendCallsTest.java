/*
 * Exercises PhpService's backend calls directly against BackendStub, checking both the parsed
 * replies and what the stub recorded. Synchronous calls are asserted at once. upLoad and
 * addressbook answer through an XHttpResponse, so those tests collect replies in a list and call
 * waitFor until one arrives. Each test gets the freshly seeded backend that AppTestBase starts;
 * recorded checks pile up in backend.checks in arrival order.
 */
package com.evladex.xz.checkin_staff;

import static org.junit.Assert.*;

import com.evladex.xz.checkin_staff.backend.BackendStub.Check;
import com.evladex.xz.checkin_staff.entry.CardRecord;
import com.evladex.xz.checkin_staff.entry.Contact;
import com.evladex.xz.checkin_staff.entry.Notice;
import com.evladex.xz.checkin_staff.entry.OfficeResult;
import com.evladex.xz.checkin_staff.entry.ParentResult;
import com.evladex.xz.checkin_staff.entry.Record;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.util.GsonUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.PinyinComparator;
import com.evladex.xz.checkin_staff.util.WorkDBHelper;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The backend calls no screen makes. */
public class BackendCallsTest extends AppTestBase {
	/**
	 * AP is the seeded office router's MAC; PHONE is the phone MAC that connectWifi sets.
	 */
	private static final String AP = "00:11:22:33:44:55", PHONE = "02:00:00:aa:bb:cc";

	private Check last() {
		// The check recorded most recently; it throws if none has been recorded yet.
		return backend.checks.get(backend.checks.size() - 1);
	}

	@Test
	public void checkInFamily() {
		// Company lookup takes the Wi-Fi name with quotes, as Android reports SSIDs, plus the
		// router MAC; an unknown pair gives null.
		assertEquals("1001", PhpService.getCompanyId("\"Office-1001\"", AP));
		assertNull(PhpService.getCompanyId("\"Cafe\"", "de:ad:be:ef:00:00"));

		// Office check-in (flag "0") on the company router; the stub records the network name
		// without quotes as the location.
		OfficeResult in = PhpService.officeAction("1", PHONE, AP, "0", "{}", "{}", AP);
		assertTrue(in.getErrmsg(), in.isSuccess() && in.getErrmsg().startsWith("签到成功"));
		assertEquals("0", last().flag);
		assertEquals("Office-1001", last().location);
		assertTrue(PhpService.getCheckState("1").getData().isWorking());
		assertEquals(0, PhpService.getOnOffResult("1").getFlag());

		// An outside check-out records out=1 with the given address, ends the working state, and
		// getOnOffResult then reports flag 1 and that exact time.
		OfficeResult off = PhpService.outAction("1", "张三", "", "13800138001", PHONE, "116.4", "39.9", "1", "人民路1号", "{}", "{}", "");
		assertTrue(off.getErrmsg(), off.getErrmsg().startsWith("外勤签退成功"));
		assertEquals(1, last().out);
		assertEquals("人民路1号", last().location);
		assertFalse(PhpService.getCheckState("1").getData().isWorking());
		assertEquals(1, PhpService.getOnOffResult("1").getFlag());
		assertEquals(last().time, PhpService.getOnOffResult("1").getTime());

		// Staff 1's company has outside checks enabled and staff 3's does not.
		assertEquals(1, PhpService.checkfunction("1").getData());
		assertEquals(0, PhpService.checkfunction("3").getData());
		// The count is taken before two rejected calls, an outside check for a company without the
		// feature and an office check whose last MAC is no known router; neither may add a check.
		int count = backend.checks.size();
		OfficeResult closed = PhpService.outAction("3", "王五", "", "13900139003", PHONE, "1", "2", "0", "x", "{}", "{}", "");
		assertEquals("单位未开通外勤考勤", closed.getErrmsg());
		assertFalse(PhpService.officeAction("1", PHONE, AP, "0", "{}", "{}", "de:ad:be:ef:00:00").isSuccess());
		assertEquals(count, backend.checks.size());
	}

	@Test
	public void recordsAndNoticeLists() throws Exception {
		// seedUser stores the login data and returns user 1 with the office router in its list.
		User user = seedUser();
		List<Record> all = PhpService.getCheckRecord(user);
		List<Record> onRouter = PhpService.getAPCheckRecord(user);
		// Both record lists have three days. Yesterday's has a Wi-Fi check-out with an alert but
		// no Wi-Fi check-in, and the router list gives its missing check-on time as an empty
		// string.
		assertEquals(3, all.size());
		assertEquals(3, onRouter.size());
		Record yesterday = all.get(0);
		assertFalse(yesterday.isWifiCheckIn());
		assertTrue(yesterday.isWifiCheckOut() && yesterday.isOffAlert());
		assertEquals("", onRouter.get(0).getCheckOnTime());
		assertTrue(all.get(1).isOnAlert() && !all.get(2).isEx());
		// An unknown staff id gives null, not an empty list.
		assertNull(PhpService.getCheckRecord(new Gson().fromJson("{\"id\":\"99\"}", User.class)));

		List<Notice> notes = PhpService.getAllNotes(user);
		assertEquals("消防演练", notes.get(0).getTitle());
		assertEquals("端午节放假通知", notes.get(2).getTitle());
		assertEquals(1, notes.get(2).getIsRead());
		assertEquals(0, notes.get(0).getIsRead());
		List<Notice> notices = PhpService.getNotice(user);
		assertEquals(3, notices.size());
		assertEquals("考勤制度调整", notices.get(1).getTitle());
		// The same id without the router list gets null, so getNotice needs the user's ap entries.
		assertNull(PhpService.getNotice(new Gson().fromJson("{\"id\":\"1\"}", User.class)));
	}

	@Test
	public void offlineUploadAndAddressBook() throws Exception {
		// Stores a check-in and a check-out for one day in the local work database, reads that
		// day's rows back and uploads them as JSON.
		WorkDBHelper db = WorkDBHelper.getDBHelper(app);
		Date on = XUtils.getWholeDateFromString("2024-05-06 08:30:00");
		db.insertWorkOn(on, "张三", "upload");
		db.updateWorkOff(XUtils.getWholeDateFromString("2024-05-06 18:10:00"), "张三", "upload");
		List<CardRecord> rows = db.queryWorks(on, "张三", "upload");
		final List<String> replies = new ArrayList<String>();
		PhpService.upLoad("1", rows.size(), new Gson().toJson(rows), reply(replies));
		waitFor(() -> !replies.isEmpty());
		assertEquals("上传成功1条", GsonUtils.fromJson(replies.get(0), ParentResult.class).getErrmsg());
		// The one uploaded row yields two recorded checks: the check-out (flag 1) last and the
		// check-in just before it.
		assertEquals("2024-05-06 18:10:00", last().time);
		assertEquals("1", last().flag);
		assertEquals("2024-05-06 08:30:00", backend.checks.get(backend.checks.size() - 2).time);

		replies.clear();
		PhpService.addressbook("1001", reply(replies));
		waitFor(() -> !replies.isEmpty());
		// Contacts come from the reply's data array and sort by PinyinComparator, L ahead of Z.
		List<Contact> book = new Gson().fromJson(JsonParser.parseString(replies.get(0)).getAsJsonObject().get("data"), new TypeToken<List<Contact>>() {}.getType());
		Collections.sort(book, new PinyinComparator());
		assertEquals("L", book.get(0).getInitial());
		assertEquals("Z", book.get(1).getInitial());
		Contact[] symbols = new Gson().fromJson("[{\"initial\":\"#\"},{\"initial\":\"#\"}]", Contact[].class);
		// Two "#" initials compare as equal.
		assertEquals(0, new PinyinComparator().compare(symbols[0], symbols[1]));
		replies.clear();
		PhpService.addressbook("9999", reply(replies));
		waitFor(() -> !replies.isEmpty());
		// An unknown company number fails, with the backend's errmsg passed through onServiceFail.
		assertEquals("fail:单位号不存在", replies.get(0));
	}

	/**
	 * Turns XHttpResponse callbacks into strings in the shared list, prefixing failures with
	 * "fail:" so assertions can tell them from successes.
	 */
	private XHttpResponse reply(final List<String> replies) {
		return new XHttpResponse(app, "test") {
			@Override
			public void onServiceSuccess(String response) {
				replies.add(response);
			}

			@Override
			public void onServiceFail(String error) {
				replies.add("fail:" + error);
			}
		};
	}
}
