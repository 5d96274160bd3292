/*
 * Builds one list row for each AlertEntry, showing its name and time in orange when open and gray
 * when closed. Tapping the state icon does not change the entry; it asks the listener for the
 * opposite state, and the listener is expected to store it and supply a fresh list through
 * setList.
 */
package com.evladex.xz.checkin_staff.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.AlertEntry;
import com.evladex.xz.checkin_staff.util.AlertStateChangeListener;

import java.util.List;

public class AlertAdapter extends BaseAdapter {
	/**
	 * Replaced whole by setList; the caller must then call notifyDataSetChanged.
	 */
	private List<AlertEntry> list;
	private Context context;
	/**
	 * May be null, in which case taps on the state icon do nothing.
	 */
	private AlertStateChangeListener alertStateListener;

	public AlertStateChangeListener getAlertStateListener() {
		return alertStateListener;
	}

	public void setAlertStateListener(
			AlertStateChangeListener alertStateListener) {
		this.alertStateListener = alertStateListener;
	}

	public List<AlertEntry> getList() {
		return list;
	}

	public void setList(List<AlertEntry> list) {
		this.list = list;
	}

	public AlertAdapter(List<AlertEntry> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null; the constructor and setList both store the caller's list as
		// given.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row's
		// listeners and colors come only from this entry.
		final AlertEntry alert = list.get(position);
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_alert_item, null);
		TextView timeTv = (TextView) view.findViewById(R.id.time);
		View titleView = view.findViewById(R.id.titleView);
		TextView titleTv = (TextView) view.findViewById(R.id.title);
		ImageView stateImage = (ImageView) view.findViewById(R.id.state);
		stateImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertStateListener!=null) {
					// The requested state is the inverse of isOpen at the moment of the tap.
					alertStateListener.alertStateChange(alert, !alert.isOpen());
				}
			}
		});
		View editView = view.findViewById(R.id.edit);
		editView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		titleTv.setText(alert.getName());
		timeTv.setText(alert.getTime());
		boolean isOpen = alert.isOpen();
		// The title background, time color and icon all follow the same open flag.
		if (isOpen) {
			titleView.setBackgroundColor(context.getResources().getColor(
					R.color.orange));
			timeTv.setTextColor(context.getResources().getColor(R.color.orange));
			stateImage.setImageResource(R.drawable.alert_open);
		} else {
			titleView.setBackgroundColor(context.getResources().getColor(
					R.color.gray));
			timeTv.setTextColor(context.getResources().getColor(R.color.gray));
			stateImage.setImageResource(R.drawable.alert_close);
		}
		return view;
	}

}
