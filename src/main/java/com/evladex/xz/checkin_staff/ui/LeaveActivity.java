/*
 * Screen for filing a leave request, either for the signed-in user or on behalf of someone else.
 * Tapping any of the four time fields opens a wheel picker that writes the chosen time back into
 * that field. Submit validates the form, shows a progress dialog and calls PhpService.leave. On
 * success the callback sends a broadcast; the receiver registered in onCreate catches it,
 * dismisses the dialog, shows a notice and closes the screen. On failure a handler message
 * dismisses the dialog, and the shared dialog field is nulled wherever it is dismissed.
 */
package com.evladex.xz.checkin_staff.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evladex.xz.checkin_staff.base.BaseActivity;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.time_view.ScreenInfo;
import com.evladex.xz.checkin_staff.time_view.WheelMain;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.SPUtil;
import com.evladex.xz.checkin_staff.util.XContants;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XUtils;

import java.util.Calendar;

public class LeaveActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/** 模式 */
	private String[] modeArray = {
			"本人请假", "帮别人请假"
	};
	/** 类型 */
	private String[] typeArray = {
			"事假", "病假"
	};
	// 请假类型 0为事假，1为病假
	private int type = 0;
	// 请假人信息 如果请假人是自己，则取本地保存信息；
	// 如果以别人名字请假，则显示请假人的信息填写框
	private View leaveInfo;
	/**
	 * Read only when leaveInfo is visible; otherwise the stored profile supplies the name and
	 * number.
	 */
	private EditText leaveNameET;
	private EditText leaveUidET;
	// 请假开始及结束时间
	private TextView leaveStartTimeTv;
	private TextView leaveStopTimeTv;
	// 工作日更换开始及结束时间
	private TextView changeStartTime;
	private TextView changeStopTime;

	/**
	 * Progress dialog shown while the request runs; the receiver, the handler and onDestroy each
	 * dismiss it and then set it to null, so it is never dismissed twice.
	 */
	private Dialog dialog;
	/**
	 * Registered in initBroadcast and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BroadcastReceiver leaveReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_layout);
		// Views are looked up before the receiver is registered, so every field exists by the time
		// a broadcast can arrive.
		initView();
		initBroadcast();
	}

	/**
	 * The success path runs through this receiver rather than a direct call. Any broadcast with
	 * ACTION_LEAVE_RECEIVER reaching this screen also closes it.
	 */
	public void initBroadcast() {
		leaveReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i("xin", "leaveReceiver  onReceive");
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				Toast.makeText(LeaveActivity.this,
						"请假申请已提交，请等候通知", Toast.LENGTH_LONG).show();
				finish();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(XContants.ACTION_LEAVE_RECEIVER);
		registerReceiver(leaveReceiver, intentFilter);
	}

	// 初始化view
	private void initView() {
		// 标题
		View backview = findViewById(R.id.back);
		backview.setOnClickListener(this);

		View submit = findViewById(R.id.submit);
		submit.setOnClickListener(this);

		leaveInfo = findViewById(R.id.leavepeoson);
		leaveNameET = (EditText) findViewById(R.id.leaveName);
		leaveUidET = (EditText) findViewById(R.id.leaveUid);
		leaveStartTimeTv = (TextView) findViewById(R.id.leave_start_time);
		leaveStopTimeTv = (TextView) findViewById(R.id.leave_stop_time);
		changeStartTime = (TextView) findViewById(R.id.change_day_start_time);
		changeStopTime = (TextView) findViewById(R.id.change_day_stop_time);

		// All four time views share showTimeDialog, which casts the clicked view back to a
		// TextView and fills it.
		leaveStartTimeTv.setOnClickListener(this);
		leaveStopTimeTv.setOnClickListener(this);
		changeStartTime.setOnClickListener(this);
		changeStopTime.setOnClickListener(this);
		// 模式
		Spinner modeSpiner = (Spinner) findViewById(R.id.leave_mode_spinner);
		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, modeArray);
		// 设置下拉样式
		modeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 绑定 Adapter到控件
		modeSpiner.setAdapter(modeAdapter);
		// Position 1 ("帮别人请假") shows the name and number fields and 0 hides them;
		// submitLeaveRequest later uses that visibility to choose whose details to send.
		modeSpiner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// 帮别人请假
						if (position == 1) {
							leaveInfo.setVisibility(View.VISIBLE);
						} else {
							leaveInfo.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		// 类型
		Spinner typeSpiner = (Spinner) findViewById(R.id.leave_type_spinner);
		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, typeArray);
		// 设置下拉样式
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 绑定 Adapter到控件
		typeSpiner.setAdapter(typeAdapter);
		typeSpiner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Stores the index into typeArray (0 personal leave, 1 sick leave), which
						// is sent unchanged as the type argument of PhpService.leave.
						type = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		case R.id.leave_start_time:
			showTimeDialog(v);
			break;
		case R.id.leave_stop_time:
			showTimeDialog(v);
			break;
		case R.id.change_day_start_time:
			showTimeDialog(v);
			break;
		case R.id.change_day_stop_time:
			showTimeDialog(v);
			break;
		case R.id.submit:
			submitLeaveRequest();
			break;
		default:
			break;
		}
	}

	// 提交请假请求
	private void submitLeaveRequest() {
		// 请假人姓名
		String disName = SPUtil.getName(this);
		// 代请假人工号
		String disUid = SPUtil.getUid(this);
		// Typed text overrides the stored defaults even when it is blank. For example, in
		// on-behalf mode with an empty name field, disName becomes "" and the check below stops
		// the request.
		if (leaveInfo.getVisibility() == View.VISIBLE) {
			disName = leaveNameET.getText().toString();
			disUid = leaveUidET.getText().toString();
		}
		// 校验输入的数据
		if (disName == null || disName.equals("")) {
			Toast.makeText(LeaveActivity.this, "代请假人姓名不能为空",
					Toast.LENGTH_LONG).show();
			return;
		} else if (disUid == null || disUid.equals("")) {
			Toast.makeText(LeaveActivity.this, "代请假人工号不能为空",
					Toast.LENGTH_LONG).show();
			return;
		}

		String leaveStartTime = leaveStartTimeTv.getText().toString();  //请假开始时间
		String leaveStopTime = leaveStopTimeTv.getText().toString();  //请假停止时间
		String changeDayStartTime = changeStartTime.getText().toString();//更改日的开始时间
		String changeDayStopTime = changeStopTime.getText().toString();//更改日的停止时间
		// Only the leave start and stop pair is compared; a false result aborts before any dialog
		// or request. The change-day times are sent without a check.
		boolean leaveTimeCompare = XUtils.compareStringDate(leaveStartTime, leaveStopTime);
		if (!leaveTimeCompare) {
			Toast.makeText(LeaveActivity.this, "请假截止时间比开始时间小", Toast.LENGTH_LONG).show();
			return;
		}
		// The dialog is assigned before the call so that either callback can dismiss it.
		dialog = XUtils.showRequestDialog(this, "正在提交");
		// The first three arguments always identify the signed-in user from stored preferences,
		// while disName and disUid name the person taking leave; in self mode both sets match.
		PhpService.leave(SPUtil.getName(this), SPUtil.getUid(this), SPUtil.getPhone(this), disName, disUid, type,
				leaveStartTime, leaveStopTime, changeDayStartTime, changeDayStopTime, new XHttpResponse(this, "leave") {
					@Override
					public void onServiceSuccess(String response) {
						// The leave receiver closes the dialog, shows the notice and ends the screen.
						sendBroadcast(new Intent(XContants.ACTION_LEAVE_RECEIVER));
					}

					@Override
					public void onServiceFail(String error) {
						// The handler dismisses the dialog for any message, so the value of what
						// does not matter here.
						handler.sendEmptyMessage(0);
						Toast.makeText(LeaveActivity.this, error, Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Each picker dialog replaces this field, and the confirm listener reads it when clicked, so
	 * it reads the picker built by the latest call.
	 */
	WheelMain wheelMain;

	// 显示时间选择对话框
	private void showTimeDialog(View v) {
		final TextView tv = (TextView) v;
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(LeaveActivity.this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0) and is passed to initDateTimePicker as is.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// HOUR_OF_DAY is the 24-hour value, so 3 p.m. gives 15.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute =  calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day, hour, minute);
		new AlertDialog.Builder(this)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								// This text is the same string that submitLeaveRequest later reads
								// and compares.
								tv.setText(wheelMain
										.getTime());
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							// Cancel leaves the field's existing text unchanged.
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there and may touch
	 * the dialog.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			switch (msg.what) {
			}
		}
	};

	/**
	 * Dismissing here stops the dialog window from outliving the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (leaveReceiver != null) {
			unregisterReceiver(leaveReceiver);
		}
	}

}
