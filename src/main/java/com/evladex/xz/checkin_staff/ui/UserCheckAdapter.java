/*
 * Binds a list of check-in Records to list rows, one row per record, showing the day, the clock-in
 * and clock-out times, and their statuses. The list is held by reference and swapped through
 * setList. getCount reads its size, and getView reuses recycled rows through a Holder kept as the
 * row's tag. Status text is red for alert records and grey otherwise. A check not made over wifi
 * keeps its time with an added (外出) line, and its status shows as --.
 */
package com.evladex.xz.checkin_staff.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.entry.Record;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCheckAdapter extends BaseAdapter {

	private List<Record> list;
	private Context context;

	public List<Record> getList() {
		return list;
	}

	public void setList(List<Record> list) {
		// A null list is replaced by an empty one, so later getCount and getView calls read a size
		// of zero instead of dereferencing null. Nothing here notifies the list view, so the
		// caller has to trigger the refresh.
		if(list == null){
			list = new ArrayList<Record>();
		}
		this.list = list;
		Log.i("xin", "list size="+list.size());
	}

	public UserCheckAdapter(Context context, List<Record> list) {

		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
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
		Holder holder = null;
		// The layout is inflated and its five text views are looked up only for a new row. A
		// recycled row reuses the Holder saved in its tag.
		if(convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_check_user_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.onTime = (TextView) convertView.findViewById(R.id.ontime);
			holder.offTime = (TextView) convertView.findViewById(R.id.offtime);
			holder.onState = (TextView) convertView.findViewById(R.id.onstate);
			holder.offState = (TextView) convertView.findViewById(R.id.offstate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Record uc = list.get(position);
		// A wifi check shows just the hour-minute time. A non-wifi check shows the same time, then
		// a line break and (外出).
		String ontime = uc.isWifiCheckIn() ? DateUtils.getTimeHMString(uc.getCheckOnTime()) : DateUtils.getTimeHMString(uc.getCheckOnTime()) + "\n(外出)";
		String offtime = uc.isWifiCheckOut() ? DateUtils.getTimeHMString(uc.getCheckOffTime()) : DateUtils.getTimeHMString(uc.getCheckOffTime()) + "\n(外出)";
		holder.name.setText(getMD(uc.getTodayTime()));
		holder.onTime.setText(ontime);
		holder.offTime.setText(offtime);
		holder.onState.setText(uc.getOnstatus());
		holder.offState.setText(uc.getOffstatus());
		// Both colour branches are set on every bind because a recycled row keeps the colour of
		// the record it showed before.
		if (uc.isOnAlert()){
			holder.onState.setTextColor(Color.parseColor("#ff0000"));
		}else{
			holder.onState.setTextColor(Color.parseColor("#666666"));
		}
		if (uc.isOffAlert()){
			holder.offState.setTextColor(Color.parseColor("#ff0000"));
		}else{
			holder.offState.setTextColor(Color.parseColor("#666666"));
		}

		// This runs after the alert colouring and overrides it: a non-wifi check always shows --
		// in grey, whatever its status text or alert flag.
		if (!uc.isWifiCheckOut()){
			holder.offState.setText("--");
			holder.offState.setTextColor(Color.parseColor("#666666"));
		}
		if (!uc.isWifiCheckIn()) {
			holder.onState.setText("--");
			holder.onState.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	private String getHM(String time) {
		return DateUtils.getTimeHMString(time);
	}

	private String getMD(String time) {
		return DateUtils.getDateMDString(time);
	}

	private class Holder {
		TextView name;
		TextView onTime;
		TextView offTime;
		TextView onState;
		TextView offState;
	}

}
