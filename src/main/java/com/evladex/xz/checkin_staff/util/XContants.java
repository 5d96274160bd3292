/*
 * Shared constants: socket ports, a notice request code and key, external-storage paths under a
 * "staff" folder, broadcast action strings, a page size, and the three sign-in alert modes. The
 * path fields are non-final statics computed once when the class loads, from
 * Environment.getExternalStorageDirectory().
 */
package com.evladex.xz.checkin_staff.util;

import android.os.Environment;

import java.io.File;

public class XContants {
	
	// 连接端口
	public static final int PORT = 8000;
	/**
	 * PORT and SERVER_PORT are two separate values, 8000 and 8001.
	 */
	public static final int SERVER_PORT = 8001;
	
	
	public final static int REQUEST_NOTICE = 203; //通知接受
	public final static String LATER_NOTICE = "latestNotice"; // 最新通知
	
	public static final String MSG_KEY = "bytevalue";// 接收服务器消息的字节值对应键

	// sd卡根目录标识
	public static String MainPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "staff" + File.separator;
	/**
	 * Built from MainPath when the class loads, so assigning MainPath later does not change
	 * ImagePath.
	 */
	public static String ImagePath = MainPath + "image" + File.separator; // 图片保存路径
	/**
	 * The temporary camera image sits at the storage root, not inside MainPath.
	 */
	public static String CameraTempImage = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "staffCameraTemp.jpg"; // 拍照图片临时保存

	// Intent广播: 关闭广播标志
	public static String ACTION_CLOSE = "com.beelve.xz.check.staff.close";
	public static String ACTION_MAIN_MESEEAGE = "com.beelve.xz.check.staff.main.mesage";

	
	//广播
	public static final String ACTION_INIT_RECEIVER = "com.evladex.xz.check.init";
	public static final String  ACTION_CHECK_RECEIVER = "com.evladex.xz.check.checkin";
	public static final String ACTION_LEAVE_RECEIVER = "com.evladex.xz.check.leave";
	public static final String ACTION_SETTING_RECEIVER = "com.evladex.xz.check.setting";
	public static final String ACTION_COMPANY_NAME_RECEIVER = "com.evladex.xz.check.company.name";
	public static final String ACTION_WORK_RECEIVER = "com.evladex.xz.check.work";
	public static final String ACTION_NONE_RECEIVER = "com.evladex.xz.check.none";
	public static final String ACTION_NOTICE_RECEIVER = "com.evladex.xz.check.notice";
	
	public static final int PAGE_COUNT = 20;// 分页加载数量
	public static final String COMPANY_NAME = "company_name";// 公司名称
	

	/**
	 * SING_SING, SING_VIBRATION and SING_SILENT are the three alert-mode strings, each a separate
	 * value.
	 */
	public static final String SING_SING = "sing"; // 签到提示音
	public static final String SING_VIBRATION = "vibration"; // 签到振动
	public static final String SING_SILENT = "silent"; // 签到静音
}
