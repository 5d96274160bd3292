/*
 * Tests the home screen: the work state and unread notice count loaded on start, WiFi check-in and
 * check-out, and the outside check that needs a location. openMain seeds a user, opens the screen
 * with it and waits until the state text leaves its loading message; started polls for the next
 * activity the screen launches.
 */
package com.evladex.xz.checkin_staff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.backend.BackendStub;
import com.evladex.xz.checkin_staff.main.MainActivity;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.CheckPhotoActivity;
import com.evladex.xz.checkin_staff.ui.NoticeActivity;
import com.evladex.xz.checkin_staff.ui.OutPhotoActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTestBase {
	private MainActivity main;

	private MainActivity openMain() throws Exception {
		main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("user", seedUser()));
		// The state line shows "正在获取考勤状态" until the backend answers, so later asserts wait for it
		// to change.
		waitFor(() -> !text(R.id.stateTextTv).equals("正在获取考勤状态"));
		return main;
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private Intent started() throws Exception {
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = next(main)) != null);
		return got[0];
	}

	@Test
	public void showsWorkStateAndUnreadNotices() throws Exception {
		openMain();
		assertEquals("未上班（未签到或已签退）", text(R.id.stateTextTv));
		assertEquals("签到", text(R.id.workActionView));
		// The unread count arrives on its own, so it is polled separately.
		waitFor(() -> text(R.id.unreadCountTv).equals("2"));
		main.findViewById(R.id.noticeView).performClick();
		Intent notices = next(main);
		assertEquals(NoticeActivity.class.getName(), notices.getComponent().getClassName());
		// The notice list returns the remaining unread count in a "count" extra, which replaces
		// the badge.
		shadowOf(main).receiveResult(notices, Activity.RESULT_OK, new Intent().putExtra("count", 1));
		assertEquals("1", text(R.id.unreadCountTv));
	}

	@Test
	public void wifiCheckInOutRecordsAndAsksForPhoto() throws Exception {
		openMain();
		int before = backend.checks.size();
		main.findViewById(R.id.workActionView).performClick();
		// Without WiFi the check-in is refused on the device and no check record is sent.
		assertEquals("请先连接单位WiFi", ShadowToast.getTextOfLatestToast());
		idle(200);
		assertEquals(before, backend.checks.size());
		connectWifi("Office-1001", "00:11:22:33:44:55");
		main.findViewById(R.id.workActionView).performClick();
		Intent photo = started();
		assertEquals(CheckPhotoActivity.class.getName(), photo.getComponent().getClassName());
		BackendStub.Check check = backend.checks.get(before);
		// The check record holds user 1, flag 0 for check-in and out 0 for a WiFi check.
		assertEquals("1/0/0", check.uid + "/" + check.flag + "/" + check.out);
		BackendStub.Photo task = backend.photos.get(0);
		// The photo screen gets the camera id, title and area from the backend's photo task.
		assertEquals(task.cameraId, photo.getIntExtra("cameraId", 0));
		assertEquals("抽查拍照", photo.getStringExtra("title"));
		assertEquals("办公区域", photo.getStringExtra("decsname"));
		waitFor(() -> text(R.id.workActionView).equals("签退"));
		main.findViewById(R.id.workActionView).performClick();
		waitFor(() -> backend.checks.size() == before + 2);
		// The second tap checks out with flag 1 and the button returns to 签到.
		assertEquals("1", backend.checks.get(before + 1).flag);
		waitFor(() -> text(R.id.workActionView).equals("签到"));
	}

	@Test
	public void outsideCheckUsesLocation() throws Exception {
		// Empty scan results keep WiFi out of the outside check.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
		openMain();
		int before = backend.checks.size();
		main.findViewById(R.id.penView).performClick();
		// With no last known location the outside check stops with a toast and records nothing.
		assertEquals("无法获取位置，请打开定位后重试", ShadowToast.getTextOfLatestToast());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(121.5);
		here.setLatitude(31.2);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		assertEquals(before, backend.checks.size());
		main.findViewById(R.id.penView).performClick();
		Intent photo = started();
		assertEquals(OutPhotoActivity.class.getName(), photo.getComponent().getClassName());
		// The outside photo screen gets flag 0 and the photo task's camera id, and the check is
		// stored with out set to 1.
		assertEquals("0", photo.getStringExtra("flag"));
		assertEquals(backend.photos.get(0).cameraId, photo.getIntExtra("cameraId", 0));
		assertEquals(1, backend.checks.get(before).out);
		// Each "out5" request must carry the longitude and latitude of the set location.
		for (Map<String, String> r : backend.requests)
			if ("out5".equals(r.get("method"))) assertEquals("121.5,31.2", r.get("longitude") + "," + r.get("latitude"));
	}
}
