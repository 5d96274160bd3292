/*
 * Lists alert entries and keeps one repeating system alarm per enabled entry. Reads and writes run
 * on a fresh worker thread, and each one ends in queryAlert, which posts the full list to the
 * handler; the handler then dismisses the shared progress dialog and swaps the adapter's list on
 * the thread that owns it. Adding through the time dialog schedules an alarm and inserts a row.
 * Toggling a row in AlertAdapter comes back through alertStateChange, which schedules or cancels
 * the alarm and then updates the row and reloads. onAttach must run before onCreateView, because
 * view creation uses context and app.
 */
package com.evladex.xz.checkin_staff.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.evladex.xz.checkin_staff.alert.AlarmReceiver;
import com.evladex.xz.checkin_staff.alert.Info;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.AlertDBHelper;
import com.evladex.xz.checkin_staff.util.AlertEntry;
import com.evladex.xz.checkin_staff.util.AlertStateChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AlertStateChangeListener {
	/**
	 * Set in onAttach and used to inflate views, build intents and reach the application object.
	 */
	private Activity context;
	/**
	 * Holds the progress dialog shown before each background job; the handler dismisses it and
	 * sets it to null.
	 */
	private Dialog dialog;
	private AlertAdapter adapter;
	/**
	 * A no-argument Handler binds to the looper of the creating thread, so worker threads post
	 * results here rather than touching the adapter themselves.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message code, so any message ends the wait dialog.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			switch (msg.what) {
			case MSG_QUERY:
				// The object is the list that queryAlert put in the message.
				List<AlertEntry> list = (List<AlertEntry>) msg.obj;
				adapter.setList(list);
				// Without this call the ListView keeps drawing rows from the old list.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	private MyApp app;
	private static final int MSG_ADD = 0;
	private static final int MSG_QUERY = 1;
	private static final int MSG_DELETE = 2;
	private static final int MSG_UPDATE = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.undevelop,
				null);
		initView(view);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		app = (MyApp) context.getApplication();
	}

	private void initView(View view) {
		View addAlert = view.findViewById(R.id.addAlert);
		addAlert.setOnClickListener(this);
		ListView listview = (ListView) view.findViewById(R.id.listView1);
		List<AlertEntry> list = new ArrayList<AlertEntry>();
		// Starts with an empty list so getCount works before the first query returns.
		adapter = new AlertAdapter(list, context);
		adapter.setAlertStateListener(this);
		listview.setAdapter(adapter);
		dialog = ProgressDialog.show(context, "", "waiting");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.d("alert", "initView");
				queryAlert();
			}
		}).start();

	}

	public void getWebOrderInfo() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addAlert:
			showAddAlertDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * This local dialog hides the field, so the sure button closes the time dialog and not the
	 * progress dialog.
	 */
	private void showAddAlertDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_time_layout, null);
		final TimePicker timePick1 = (TimePicker) view
				.findViewById(R.id.timePic1);
		timePick1.setIs24HourView(true);
		timePick1.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				System.out.println(hourOfDay + "-" + minute);
			}
		});
		final EditText edit = (EditText) view.findViewById(R.id.edittext);
		Button sureBtn = (Button) view.findViewById(R.id.buttone1);
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int h = timePick1.getCurrentHour();
				int m = timePick1.getCurrentMinute();
				String name = edit.getText().toString();
				// State 1 is the same value alertStateChange sets when an entry is enabled.
				final AlertEntry alert = new AlertEntry(name, h, m, 1, "");
				// The alarm is scheduled on the main thread first; insertAlert then shows
				// progress, stores the row and reloads the list.
				addAlarm(alert);
				insertAlert(alert);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Called from worker threads; the database read stays off the main thread, and only the
	 * message reaches it.
	 */
	private void queryAlert() {
		Log.i("alert", "queryAlert");
		AlertDBHelper dbHelper = app.getAlertInstance();
		List<AlertEntry> list = dbHelper.queryAll();
		Message msg = Message.obtain();
		msg.what = MSG_QUERY;
		msg.obj = list;
		handler.sendMessage(msg);
	}

	protected void insertAlert(final AlertEntry alert) {
		dialog = ProgressDialog.show(context, "", "waiting");
		new Thread(new Runnable() {

			@Override
			public void run() {
				AlertDBHelper dbHelper = app.getAlertInstance();
				dbHelper.insert(alert);
				Log.d("alert", "insertAlert");
				queryAlert();
			}
		}).start();
	}

	protected void updateAlert(final AlertEntry alert) {
		dialog = ProgressDialog.show(context, "", "waiting");
		new Thread(new Runnable() {

			@Override
			public void run() {
				AlertDBHelper dbHelper = app.getAlertInstance();
				dbHelper.update(alert);
				Log.d("alert", "updateAlert");
				queryAlert();
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 添加闹钟
	 */
	private void addAlarm(AlertEntry alert) {
		int hourOfDay = alert.getHour();
		int minute = alert.getMinite();
		Calendar c = Calendar.getInstance();
		// Keeps today's date and replaces only hour, minute and second. A time already past today
		// starts tomorrow, since AlarmManager would run an overdue trigger right away.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, 0);
		// At 14:30, picking 09:00 gives today 09:00:00, which is before now, so it moves to
		// tomorrow 09:00:00; picking 18:00 stays today.
		if (c.before(Calendar.getInstance())) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Calendar.getInstance keeps the current milliseconds after set(); the round trip through
		// the GMT string drops them, so the trigger lands on the whole second.
		long triggerTime = Date.parse(c.getTime().toGMTString());
		Log.e("", "" + c.getTime().toGMTString());
		Info info = new Info();
		info.setText(alert.getName());
		info.setTime(triggerTime);

		Intent intent = new Intent(context, AlarmReceiver.class);
		// PendingIntent matching ignores extras, so this action is what tells alarms apart;
		// disableAlert builds the same action to find this one.
		intent.setAction(alert.getTime());
		intent.putExtra("alert_time", alert.getTime());
		intent.putExtra("alert_name", alert.getName());
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Fires first at triggerTime and then every day, waking the device.
		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, sender);
	}

	/**
	 * disableAlert 关闭闹钟
	 */
	public void disableAlert(AlertEntry alert) {
		// Action, target class and request code 0 must match addAlarm so that cancel finds the
		// same PendingIntent.
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(alert.getTime());
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(sender);
	}

	/**
	 * The adapter passes the opposite of the entry's current state.
	 */
	@Override
	public void alertStateChange(AlertEntry alert, boolean isEnable) {
		if (isEnable) {
			alert.setState(1);
			addAlarm(alert);
		} else {
			alert.setState(0);
			disableAlert(alert);
		}
		// Runs after the alarm change and stores the new state; the reload redraws the row in its
		// new color.
		updateAlert(alert);
	}
}
