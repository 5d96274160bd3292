package com.evladex.xz.checkin_staff;

import static org.junit.Assert.*;

import android.content.Intent;

import com.evladex.xz.checkin_staff.ui.GuideActivity;
import com.evladex.xz.checkin_staff.ui.MyApp;
import com.evladex.xz.checkin_staff.ui.WelcomeActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {
	@Test
	public void firstOpenGoesToGuide() throws Exception {
		assertTrue(app instanceof MyApp);
		WelcomeActivity welcome = open(WelcomeActivity.class, null);
		connectWifi("\"Office-1001\"", "00:11:22:33:44:55");
		idle(1200);
		Intent intent = next(welcome);
		assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
		assertNotNull(seedUser());
	}
}
