/*
 * Shows three check boxes for silent, vibrate and ring alerts, each stored as its own boolean
 * preference through SPUtil. initView attaches listeners that save each change at once, then reads
 * the stored values and sets the boxes. The three settings are independent, so any combination can
 * be checked.
 */
package com.evladex.xz.checkin_staff.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.SPUtil;
import com.evladex.xz.checkin_staff.util.XContants;

/**
 * 提示方式设置（静音、振动、铃声）
 */
public class SingFragment extends Fragment {
	/**
	 * Set in onAttach, which runs before onCreateView, so the inflater and the SPUtil calls have
	 * an activity to use.
	 */
	private Activity context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout_* attributes on the layout's root are not applied against
		// the container.
		View view = LayoutInflater.from(context).inflate(R.layout.sing, null);
		initView(view);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initView(View view) {
		CheckBox silentBox = (CheckBox) view.findViewById(R.id.silentCheckBox);
		CheckBox vibrationBox = (CheckBox) view.findViewById(R.id.vibrationCheckBox);
		CheckBox singBox = (CheckBox) view.findViewById(R.id.singCheckBox);
		TextView silentTextView = (TextView) view.findViewById(R.id.silenttextView);
		
		silentBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SPUtil.edit(context, XContants.SING_SILENT, isChecked);
			}
		});
		
		vibrationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SPUtil.edit(context, XContants.SING_VIBRATION, isChecked);
			}
		});
		
		singBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SPUtil.edit(context, XContants.SING_SING, isChecked);
			}
		});
		
		
		// The listeners are attached before setChecked, so a box stored as true fires its listener
		// and writes the same true back; boxes that stay unchanged write nothing.
		boolean isSilent = SPUtil.getBooleanValue(context, XContants.SING_SILENT);
		boolean isVibration = SPUtil.getBooleanValue(context, XContants.SING_VIBRATION);
		boolean isSing = SPUtil.getBooleanValue(context, XContants.SING_SING);
		
		silentBox.setChecked(isSilent);
		vibrationBox.setChecked(isVibration);
		singBox.setChecked(isSing);
	}
}
