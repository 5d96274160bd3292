/*
 * Shows the app's version name and a fixed introduction text, with a back view that closes the
 * screen.
 */
package com.evladex.xz.checkin_staff.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.base.BaseActivity;
import com.evladex.xz.checkin_staff.second.R;

public class SoftIntrusionActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_instrysion);
		initView();
	}

	private void initView() {
		TextView versionTv = (TextView) findViewById(R.id.versionTv);
		TextView note = (TextView) findViewById(R.id.note);
		versionTv.setText(getVersionName());
		note.setText(getNote());
		View backView = findViewById(R.id.back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Returns fixed Chinese text: two indented paragraphs followed by numbered steps for the staff
	 * app.
	 */
	private CharSequence getNote() {
		String note = "        如果你是单位管理者，请用电脑登录云考勤官方网站（www.yunkaoqin.example）申请注册云考勤单位用户即可开始云考勤之旅。\n"
				+ "        如果你是单位员工，请在单位管理者完善以上设置后再启用云考勤员工版，否则执行签到操作无效。\n\n"
				+ "员工版操作步骤：\n"
				+ "① 下载安装云考勤员工版；\n"
				+ "② 用预置员工姓名、单位号、手机电话登录；\n"
				+ "③ 执行上下班签到、签离操作；查看公司重要公告信息。";

		return note;
	}

	/**
	 * 获取应用的版本名
	 */
	private String getVersionName() {
		// "0.0" is kept if the package lookup fails; the "Version:" prefix is added in both cases.
		String version = "0.0";
		try {
			PackageManager packageManager = getPackageManager();
			// 获取当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "Version:" + version;
	}
}
