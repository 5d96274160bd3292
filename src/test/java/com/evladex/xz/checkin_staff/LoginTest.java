/*
 * Checks the login screen: filling the company number from the connected WiFi name, local input
 * checks, a good and a refused login, and the update offer. submit fills the three fields and taps
 * the button; sent scans the stub backend's request log to show whether a login reached the
 * server.
 */
package com.evladex.xz.checkin_staff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.main.MainActivity;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.CheckPhotoActivity;
import com.evladex.xz.checkin_staff.ui.LoginActivity;
import com.evladex.xz.checkin_staff.update.UpdateService;
import com.evladex.xz.checkin_staff.util.SPUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
	private LoginActivity login;

	private void submit(String name, String uid, String phone) {
		((EditText) login.findViewById(R.id.nameEt)).setText(name);
		((EditText) login.findViewById(R.id.uidEt)).setText(uid);
		((EditText) login.findViewById(R.id.phoneEt)).setText(phone);
		login.findViewById(R.id.submetImg).performClick();
	}

	private boolean sent() {
		// Only requests whose method is "eLogin4" count as a login attempt.
		for (Map<String, String> r : backend.requests) if ("eLogin4".equals(r.get("method"))) return true;
		return false;
	}

	@Test
	public void companyNumberFromWifi() throws Exception {
		// The SSID "Office-1001" yields company number 1001 in the uid field.
		connectWifi("Office-1001", "00:11:22:33:44:55");
		login = open(LoginActivity.class, null);
		EditText uid = login.findViewById(R.id.uidEt);
		waitFor(() -> "1001".equals(uid.getText().toString()));
	}

	@Test
	public void checksShowTheirToastAndSendNothing() throws Exception {
		login = open(LoginActivity.class, null);
		// Each row is name, company number, phone and the expected toast; each row breaks one
		// rule.
		String[][] cases = { { " ", "1001", "13800138001", "姓名不能为空或空格" },
				{ "123", "1001", "13800138001", "姓名不能全为数字" },
				{ "张三", "1001", "1380013800", "请输入正确的11位手机号码" },
				{ "张三", "", "13800138001", "单位号不能为空" } };
		for (String[] c : cases) {
			submit(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The wait gives any request time to be sent before asserting none was.
		idle(300);
		assertFalse(sent());
	}

	@Test
	public void goodLoginSavesUserAndOpensHome() throws Exception {
		// An activity opened before login is finished once the login screen starts.
		CheckPhotoActivity older = open(CheckPhotoActivity.class, null);
		connectWifi("Office-1001", "00:11:22:33:44:55");
		login = open(LoginActivity.class, null);
		idle(100);
		assertTrue(older.isFinishing());
		// Clearing the alias lets the later assert prove that this login set it.
		JPushInterface.alias = null;
		// Padded input is trimmed before it is checked and saved.
		submit(" 张三 ", " 1001 ", " 13800138001 ");
		Intent[] home = new Intent[1];
		waitFor(() -> (home[0] = next(login)) != null);
		assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
		assertEquals("1", ((User) home[0].getSerializableExtra("user")).getId());
		assertEquals("张三|1001|13800138001", SPUtil.getName(app) + "|" + SPUtil.getUid(app) + "|" + SPUtil.getPhone(app));
		assertEquals("00:11:22:33:44:55", SPUtil.getWifiMac(app));
		// Push registration uses the user id as alias and tags for the staff table and the company
		// number.
		assertEquals("1", JPushInterface.alias);
		assertTrue(JPushInterface.tags.contains("Table_Staff") && JPushInterface.tags.contains("CompanyId_1001"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void refusedLoginShowsServerError() throws Exception {
		connectWifi("Office-1001", "00:11:22:33:44:55");
		login = open(LoginActivity.class, null);
		submit("张三", "1001", "13800138002");
		waitFor(() -> "手机号与姓名不符".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(login));
		// A refused login leaves the saved name empty.
		assertEquals("", SPUtil.getName(app));
	}

	@Test
	public void updateOfferedWhenNewer() throws Exception {
		// A server version above 1.0 opens an update dialog; with equal versions, a check built
		// with true toasts that the app is current.
		backend.versions.get("staff").version = "1.2";
		login = open(LoginActivity.class, null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.2", shadowOf(offer).getTitle().toString());
		backend.versions.get("staff").version = "1.0";
		new UpdateService(login, true).checkUpdate();
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}
}
