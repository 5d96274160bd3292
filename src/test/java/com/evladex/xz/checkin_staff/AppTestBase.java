package com.evladex.xz.checkin_staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evladex.xz.checkin_staff.backend.BackendStub;
import com.evladex.xz.checkin_staff.entry.Route;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.MyApp;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.SPUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Each test gets a freshly seeded backend stand-in on loopback, with PhpService.URIAPI pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendStub backend;
	protected Context app;
	private final ExecutorService http = Executors.newSingleThreadExecutor();

	@Before
	public void startBackend() throws Exception {
		backend = BackendStub.start(0);
		PhpService.URIAPI = backend.url;
		app = RuntimeEnvironment.getApplication();
		// One request at a time: AsyncHttpClient shares one HttpContext between its requests, and
		// httpclient's proxy-auth step can read a connection another request has just released.
		MyApp.getClientInstance().setThreadPool(http);
	}

	@After
	public void stopBackend() {
		backend.stop();
		http.shutdownNow();
	}

	/** Runs the main looper while real time passes (replies come back on other threads) until done holds. */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** Waits until every request sent so far is done, then runs its reply on the main looper. */
	protected void settle() throws Exception {
		http.submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's timers and pending replies run for about that long. */
	protected void idle(long millis) throws Exception {
		final long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/** Taps the list's load-more footer and waits until that page has come back or failed. */
	protected void loadMore(ListView lv) throws Exception {
		View footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		footer.performClick();
		waitFor(() -> footer.findViewById(R.id.xlistview_footer_hint_textview).getVisibility() == View.VISIBLE);
	}

	/** The rows the list's own adapter holds, without the pull header and load-more footer. */
	protected static int rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	protected static void touch(View v, int action, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	/** Pulls the list down past its header, which starts a refresh. */
	protected static void pull(ListView lv) {
		touch(lv, MotionEvent.ACTION_DOWN, 0);
		touch(lv, MotionEvent.ACTION_MOVE, 400);
		touch(lv, MotionEvent.ACTION_UP, 400);
	}

	/** Lays the list out again at once, as a scroll does while a reply is still on its way. */
	protected static void layoutNow(ListView lv) {
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom() + 1);
	}

	/**
	 * With a full first page shown: refreshes while the list lays out, fails the next page once, asks
	 * again until all rows are there and returns the page number of that retry. Then starts a
	 * refresh whose reply can't be read; the caller sets URIAPI back.
	 */
	protected String retryPageThenReadBadReply(ListView lv, int all) throws Exception {
		waitFor(() -> rows(lv) == 20);
		pull(lv);
		layoutNow(lv);
		waitFor(() -> rows(lv) == 20);
		BackendStub.Staff me = backend.staff.remove(0);
		loadMore(lv);
		backend.staff.add(0, me);
		loadMore(lv);
		assertEquals(all, rows(lv));
		String page = backend.requests.get(backend.requests.size() - 1).get("pageNum");
		backend.files.put("bad", "{\"errcode\":0,\"data\":\"?\"}".getBytes("UTF-8"));
		PhpService.URIAPI = backend.url.replace("interface.php", "bad");
		pull(lv);
		return page;
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Connects the phone to a Wi-Fi network with that name and router MAC. */
	protected void connectWifi(String ssid, String bssid) {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf(wifi).setConnectionInfo(info);
		ScanResult scan = new ScanResult();
		scan.SSID = ssid;
		scan.BSSID = bssid;
		shadowOf(wifi).setScanResults(new ArrayList<>(Collections.singletonList(scan)));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The seed's staff member 1 (张三 of company 1001), stored as a login stores them; returns the user. */
	protected User seedUser() throws Exception {
		SPUtil.setName(app, "张三");
		SPUtil.setUid(app, "1001");
		SPUtil.setPhone(app, "13800138001");
		SPUtil.setWifiName(app, "\"Office-1001\"");
		SPUtil.setWifiMac(app, "00:11:22:33:44:55");
		Route route = new com.google.gson.Gson().fromJson("{\"ap_name\":\"Office-1001\",\"ap_mac\":\"00:11:22:33:44:55\"}", Route.class);
		User user = new com.google.gson.Gson().fromJson("{\"id\":\"1\",\"ap\":[]}", User.class);
		user.getAp().add(route);
		return user;
	}
}
