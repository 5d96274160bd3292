/*
 * Robolectric tests for where WelcomeActivity sends the user and for the guide pager. A first open
 * goes to the guide. A stored user is logged in with eLogin4 and gets a JPush alias and company
 * tag. A refused login, a failed request, or an empty stored name after the first open all lead to
 * login. The last guide page's enter button clears the first-open flag and opens login.
 */
package com.evladex.xz.checkin_staff;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.main.MainActivity;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.GuideActivity;
import com.evladex.xz.checkin_staff.ui.LoginActivity;
import com.evladex.xz.checkin_staff.ui.MyApp;
import com.evladex.xz.checkin_staff.ui.WelcomeActivity;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {
	/**
	 * Polls next(a) until an activity has been started; the one-element array lets the lambda keep
	 * the value it reads.
	 */
	private Intent started(Activity a) throws Exception {
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = next(a)) != null);
		return got[0];
	}

	/**
	 * Opens the welcome screen, requires it to finish, and returns the class name of the screen it
	 * started.
	 */
	private String route() throws Exception {
		WelcomeActivity welcome = open(WelcomeActivity.class, null);
		String screen = started(welcome).getComponent().getClassName();
		assertTrue(welcome.isFinishing());
		return screen;
	}

	@Test
	public void firstOpenGoesToGuide() throws Exception {
		assertTrue(app instanceof MyApp);
		assertEquals(GuideActivity.class.getName(), route());
	}

	@Test
	public void storedUserLogsInAutomatically() throws Exception {
		seedUser();
		// Clears the stub's static alias, so the assertion below sees a value set during this run.
		JPushInterface.alias = null;
		Intent home = started(open(WelcomeActivity.class, null));
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("1", ((User) home.getSerializableExtra("user")).getId());
		assertEquals("eLogin4", backend.requests.get(0).get("method"));
		assertEquals("1", JPushInterface.alias);
		// The tag is CompanyId_ followed by the stored company id, 1001.
		assertTrue(JPushInterface.tags.contains("CompanyId_1001"));
	}

	@Test
	public void refusedOrFailedLoginAndLaterOpensGoToLogin() throws Exception {
		seedUser();
		// A phone that does not match the name makes eLogin4 reply with status 0, so the route
		// ends at login.
		SPUtil.setPhone(app, "13800138009");
		assertEquals(LoginActivity.class.getName(), route());
		// The stub answers any path not ending in interface.php as a file download and gives 404
		// for unknown names, so the login request fails and leaves no entry in backend.requests.
		PhpService.URIAPI = backend.url.replace("interface.php", "gone");
		assertEquals(LoginActivity.class.getName(), route());
		assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
		SPUtil.setName(app, "");
		SPUtil.setOpened(app);
		assertEquals(LoginActivity.class.getName(), route());
		// Only the refused login reached interface.php; the failed request and the empty-name
		// route added no request.
		assertEquals(1, backend.requests.size());
	}

	@Test
	public void guideLastPageEntersLogin() throws Exception {
		GuideActivity guide = open(GuideActivity.class, null);
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// Page index 2 is the third page; the loop below requires exactly one visible accessTv
		// among the pager's children.
		pager.setCurrentItem(2);
		idle(100);
		View enter = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.accessTv);
			if (v.getVisibility() == View.VISIBLE) {
				assertNull(enter);
				enter = v;
			}
		}
		enter.performClick();
		assertFalse(SPUtil.isFirstOpen(app));
		assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
