/*
 * Home screen flow: onCreate reads the User extra, wires click handlers, then fetches the work
 * state and the unread notice count. The working flag from loadCheckState decides whether a check
 * sends flag "1" (check out) or "0" (check in). checkInner needs Wi-Fi and checkOutter needs a
 * last known location. Both show a request dialog, post to PhpService and on success go through
 * afterCheck, which records the check locally, reloads the state and may open a photo screen.
 * unreadCount is shared by loadUnreadCount and onActivityResult.
 */
package com.evladex.xz.checkin_staff.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.base.BaseActivity;
import com.evladex.xz.checkin_staff.entry.AppVersionInfo;
import com.evladex.xz.checkin_staff.entry.CheckState;
import com.evladex.xz.checkin_staff.entry.CheckStateResult;
import com.evladex.xz.checkin_staff.entry.NoticeUnreadResult;
import com.evladex.xz.checkin_staff.entry.OSInfo;
import com.evladex.xz.checkin_staff.entry.PhotoCheck;
import com.evladex.xz.checkin_staff.entry.PhotoCheckOut;
import com.evladex.xz.checkin_staff.entry.PhotoCheckOutResult;
import com.evladex.xz.checkin_staff.entry.PhotoCheckResult;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.CheckPhotoActivity;
import com.evladex.xz.checkin_staff.ui.LeaveActivity;
import com.evladex.xz.checkin_staff.ui.NoticeActivity;
import com.evladex.xz.checkin_staff.ui.OutPhotoActivity;
import com.evladex.xz.checkin_staff.ui.SoftIntrusionActivity;
import com.evladex.xz.checkin_staff.ui.UpdateMemoActivity;
import com.evladex.xz.checkin_staff.ui.check.CheckActivity;
import com.evladex.xz.checkin_staff.ui.note.NoteActivity;
import com.evladex.xz.checkin_staff.util.GsonUtils;
import com.evladex.xz.checkin_staff.util.NetUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.SPUtil;
import com.evladex.xz.checkin_staff.util.WorkDBHelper;
import com.evladex.xz.checkin_staff.util.XContants;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XToast;
import com.evladex.xz.checkin_staff.util.XUtils;
import com.google.gson.Gson;

import java.util.Date;

/**
 * 主页：考勤状态，室内(WiFi)签到/签退，外勤签到，未读公告数，以及各功能入口。
 * 签到标志 flag："0" 签到，"1" 签退，与 CheckState 的 onoffstatus 一致。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Comes from the "user" extra; loadCheckState, both checks and loadUnreadCount call
	 * user.getId(), so the screen needs that extra to work.
	 */
	private User user;
	private TextView stateTextTv, workActionTv, unreadCountTv;
	// 是否处于签到(上班)状态，决定签到按钮是签到还是签退
	private boolean working;
	// 未读公告数
	private int unreadCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Read before any request, because each request below sends user.getId().
		user = (User) getIntent().getSerializableExtra("user");
		// Views are bound before the requests start, since the callbacks write into stateTextTv,
		// workActionTv and unreadCountTv.
		initView();
		loadCheckState();
		loadUnreadCount();
	}

	private void initView() {
		stateTextTv = (TextView) findViewById(R.id.stateTextTv);
		workActionTv = (TextView) findViewById(R.id.workActionView);
		unreadCountTv = (TextView) findViewById(R.id.unreadCountTv);
		// Every listed view shares this activity as its listener and onClick dispatches by id, so
		// an id added here needs a matching case there.
		int[] ids = { R.id.workActionView, R.id.penView, R.id.noticeView, R.id.noteView, R.id.checkView,
				R.id.leaveinfo, R.id.aboutView, R.id.upmemoLayout };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.workActionView:
			checkInner();
			break;
		case R.id.penView:
			checkOutter();
			break;
		case R.id.noticeView:
			// 返回时带回本次读过的公告数
			startActivityForResult(userIntent(NoticeActivity.class), XContants.REQUEST_NOTICE);
			break;
		case R.id.noteView:
			startActivity(userIntent(NoteActivity.class));
			break;
		case R.id.checkView:
			// 考勤记录、提示设置、注销
			startActivity(userIntent(CheckActivity.class));
			break;
		case R.id.leaveinfo:
			// The leave, about and memo screens get no user extra, unlike the screens built with
			// userIntent.
			startActivity(new Intent(this, LeaveActivity.class));
			break;
		case R.id.aboutView:
			startActivity(new Intent(this, SoftIntrusionActivity.class));
			break;
		case R.id.upmemoLayout:
			startActivity(new Intent(this, UpdateMemoActivity.class));
			break;
		}
	}

	/**
	 * Builds an intent to cls that carries the current User under "user", the same key onCreate
	 * reads it from.
	 */
	private Intent userIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("user", user);
		return intent;
	}

	/**
	 * 获取考勤状态
	 */
	private void loadCheckState() {
		PhpService.getCheckState(user.getId(), new XHttpResponse(this, "getCheckState") {
			@Override
			public void onServiceSuccess(String response) {
				// A reply without data counts as not working, so the button then offers check-in.
				CheckState state = GsonUtils.fromJson(response, CheckStateResult.class).getData();
				working = state != null && state.isWorking();
				stateTextTv.setText(working ? "上班中（已签到）" : "未上班（未签到或已签退）");
				stateTextTv.setBackgroundColor(Color.parseColor(working ? "#4CAF50" : "#9E9E9E"));
				workActionTv.setText(working ? "签退" : "签到");
			}

			@Override
			public void onServiceFail(String error) {
				// working keeps its previous value here, so the button keeps its last label and
				// the next tap sends the matching flag.
				stateTextTv.setText("考勤状态获取失败");
				XToast.show(context, error);
			}
		});
	}

	/**
	 * 室内签到/签退，须连接单位WiFi
	 */
	private void checkInner() {
		// Checked before the dialog is created, so without Wi-Fi only a toast appears.
		if (!NetUtils.isWifiConnected(this)) {
			XToast.show(context, "请先连接单位WiFi");
			return;
		}
		// Captured at tap time so afterCheck records the flag that was actually sent. Worked case:
		// after a check-in the reload sets working true, so the next tap sends "1".
		final String flag = working ? "1" : "0";
		Gson gson = new Gson();
		// Stored in the inherited dialog field, the one BaseActivity.dismissDialog closes.
		dialog = XUtils.showRequestDialog(this, "正在提交");
		// Sends both the Wi-Fi MAC stored by SPUtil and the one NetUtils reports, plus device and
		// app info serialized as JSON.
		PhpService.checkHouseInnerCamera(user.getId(), SPUtil.getWifiMac(this), SPUtil.getName(this),
				SPUtil.getPhone(this), flag, NetUtils.getPhoneMac(this), NetUtils.getWifiMac(this),
				gson.toJson(new OSInfo()), gson.toJson(new AppVersionInfo(this)),
				new XHttpResponse(this, "checkHouseInnerCamera") {
					@Override
					public void onServiceSuccess(String response) {
						PhotoCheckResult result = GsonUtils.fromJson(response, PhotoCheckResult.class);
						// Inner checks open CheckPhotoActivity when the reply asks for a photo.
						afterCheck(result.getErrmsg(), flag, result.getData(), CheckPhotoActivity.class);
					}

					@Override
					public void onServiceFail(String error) {
						XToast.show(context, error);
					}
				});
	}

	/**
	 * 外勤签到/签退，用最近一次定位(GPS，其次网络)
	 */
	private void checkOutter() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// GPS is preferred; the network provider is asked only when GPS has no cached fix.
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// With no cached fix from either provider, the method returns before any dialog or
		// request.
		if (location == null) {
			XToast.show(context, "无法获取位置，请打开定位后重试");
			return;
		}
		final String flag = working ? "1" : "0";
		Gson gson = new Gson();
		dialog = XUtils.showRequestDialog(this, "正在提交");
		// Longitude is passed before latitude, both as Java's default double-to-string text.
		PhpService.checkHouseOutterCamera(user.getId(), SPUtil.getName(this), SPUtil.getPhone(this), flag,
				NetUtils.getPhoneMac(this), location.getLongitude() + "", location.getLatitude() + "", "",
				NetUtils.getWifiMac(this), gson.toJson(new OSInfo()), gson.toJson(new AppVersionInfo(this)),
				new XHttpResponse(this, "checkHouseOutterCamera") {
					@Override
					public void onServiceSuccess(String response) {
						PhotoCheckOutResult result = GsonUtils.fromJson(response, PhotoCheckOutResult.class);
						// Outside checks parse PhotoCheckOutResult so the reply's flag can be
						// passed on to OutPhotoActivity.
						afterCheck(result.getErrmsg(), flag, result.getData(), OutPhotoActivity.class);
					}

					@Override
					public void onServiceFail(String error) {
						XToast.show(context, error);
					}
				});
	}

	/**
	 * 签到成功：提示，保存当天本地记录，刷新状态；要求拍照时打开拍照界面
	 */
	private void afterCheck(String message, String flag, PhotoCheck photo, Class<?> photoActivity) {
		// Shows the reply's errmsg as the result text.
		XToast.show(context, message);
		Date now = new Date();
		// Saves today's date string with true for a check-in (flag "0") and false for a check-out.
		SPUtil.saveRecordInfo(this, XUtils.getDateStringFromDate(now), "0".equals(flag));
		WorkDBHelper dbHelper = WorkDBHelper.getDBHelper(this);
		// insertInitData runs before updateWorkTime for the same moment and uid; the flag is
		// parsed to 0 or 1 for the update.
		dbHelper.insertInitData(now, SPUtil.getName(this), SPUtil.getUid(this));
		dbHelper.updateWorkTime(now, Integer.parseInt(flag), SPUtil.getUid(this));
		// Reloads from the server instead of flipping working locally, so the label matches the
		// server's view.
		loadCheckState();
		// Null data, or photo other than 1, means no spot-check photo is needed.
		if (photo != null && photo.isPhoto()) {
			Intent intent = new Intent(this, photoActivity);
			intent.putExtra("cameraId", photo.getCameraId());
			intent.putExtra("title", photo.getTitle());
			intent.putExtra("decsname", photo.getDecsname());
			// Only outside replies carry a flag, so the inner photo screen gets only cameraId,
			// title and decsname.
			if (photo instanceof PhotoCheckOut) {
				intent.putExtra("flag", ((PhotoCheckOut) photo).getFlag());
			}
			startActivity(intent);
		}
	}

	/**
	 * 获取未读公告数
	 */
	private void loadUnreadCount() {
		PhpService.getNumOfUnread(user.getId(), SPUtil.getUid(this), new XHttpResponse(this, "getNumOfUnread") {
			@Override
			public void onServiceSuccess(String response) {
				// Reads getCount straight from the reply's data object, so the reply must include
				// it.
				unreadCount = GsonUtils.fromJson(response, NoticeUnreadResult.class).getData().getCount();
				showUnreadCount();
			}

			@Override
			public void onServiceFail(String error) {
				// Failures are only logged and leave the badge untouched.
				Log.e("xin", "getNumOfUnread: " + error);
			}
		});
	}

	private void showUnreadCount() {
		unreadCountTv.setText(unreadCount + "");
		// Hidden at zero or below; for example, 3 unread minus 3 read on the notice screen gives 0
		// and hides the badge.
		unreadCountTv.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 公告界面返回本次读过的数目，从未读数中减去
		if (requestCode == XContants.REQUEST_NOTICE && resultCode == Activity.RESULT_OK) {
			// count defaults to 0 when the notice screen sets none. Worked case: 5 unread minus a
			// count of 2 leaves 3 on the badge without a new request.
			unreadCount -= data.getIntExtra("count", 0);
			showUnreadCount();
		}
	}
}
