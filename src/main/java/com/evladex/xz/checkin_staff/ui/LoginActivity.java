/*
 * Login screen that prefills name, company number and phone from stored preferences. It broadcasts
 * a close action to other screens and starts an update check. When Wi-Fi is connected, a
 * background thread looks up a company number from the Wi-Fi name and MAC, and the handler fills
 * it in only if none is stored. Submit validates the three fields and calls PhpService.login with
 * device and Wi-Fi identifiers. Status 1 saves the profile, sets push alias and tags, and opens
 * MainActivity with the returned User; status 0 shows the server's error.
 */
package com.evladex.xz.checkin_staff.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.entry.UserResult;
import com.evladex.xz.checkin_staff.main.MainActivity;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.update.UpdateService;
import com.evladex.xz.checkin_staff.util.GsonUtils;
import com.evladex.xz.checkin_staff.util.NetUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.Regex;
import com.evladex.xz.checkin_staff.util.SPUtil;
import com.evladex.xz.checkin_staff.util.StringUtils;
import com.evladex.xz.checkin_staff.util.XContants;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XPushUtils;
import com.evladex.xz.checkin_staff.util.XToast;
import com.evladex.xz.checkin_staff.util.XUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends Activity {
	private static final String TAG = "LoginActivity";

	private ImageView imageLogo; // 图标的图片对象
	private EditText uidEt, nameEt, phoneEt;
	private TextView companyNmaeTv; // 公司名

	/**
	 * Progress dialog for the login request; always cleared through dismissDialog.
	 */
	private Dialog dialog;

	// 登陆成功
	private static final int LOGIN_RESULT = 2;
	// 唯一识别号返回
	private static final int COMPANY_ID_RESULT = 3;
	// 登陆失败
	protected static final int Login_FAILED = 14;
	/**
	 * Captured and trimmed in submit; saveUserInfo stores these same values after success, so
	 * edits made while the request runs are not saved.
	 */
	private String name, uid, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_login);
		// initView must run before getCompanyId, because the handler writes the looked-up number
		// into uidEt.
		initView();
		// 关闭所有Activity
		closeAllPreActivity();
		// 获取公司激活信息
		getCompanyId();
		// 检查更新
		versionCheck();
	}

	// 检查更新
	private void versionCheck() {
		UpdateService updateService = new UpdateService(LoginActivity.this, false);
		updateService.checkUpdate();
	}

	// 获取公司布码ID
	private void getCompanyId() {
		// Without Wi-Fi no lookup happens, and the number field keeps whatever initView loaded
		// from preferences.
		boolean ifWifiConnected = NetUtils.isWifiConnected(this);
		if (!ifWifiConnected) {
			Log.e("xin", "没有连接wifi，无法获取单位号");
			return;
		}
		// Read on the UI thread and captured as finals by the worker thread below.
		final String wifiName = NetUtils.getWifiName(this);
		final String wifiMac = NetUtils.getWifiMac(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The result travels to the handler in a Message, so the EditText is only written
				// on the main thread.
				String result = PhpService.getCompanyId(wifiName, wifiMac);
				Message message = Message.obtain();
				message.what = COMPANY_ID_RESULT;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case COMPANY_ID_RESULT:

				// A stored company number wins; the looked-up value is discarded when preferences
				// already hold a valid one.
				boolean isValid = StringUtils.isValid(SPUtil.getUid(LoginActivity.this));
				if (isValid) {
					Log.i("xin", "本地有保存");
					return;
				}

				String companyid = (String) msg.obj;
				uidEt.setText(companyid);
				break;

			// Expects a UserResult in obj and branches the same way as the login success callback.
			case LOGIN_RESULT:
				dismissDialog();
				UserResult result = (UserResult) msg.obj;
				if (result == null) {
					Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
					return;
				}

				int status = result.getStatus();

				if (status == 1) {
					saveUserInfo();
					setJPush(result.getData());
					goToHome(result.getData());
				} else if (status == 0) {
					String error = result.getError();
					Toast.makeText(LoginActivity.this, error, Toast.LENGTH_LONG).show();
				}
				break;

			case Login_FAILED:
				// Expects the failure text as a String in obj.
				String mess = (String) msg.obj;
				Toast.makeText(LoginActivity.this, mess, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 弹出对话框，提示初始化错误
	 */
	protected void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("初始化失败,请检查网络,并重启程序");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the error dialog closes the login screen.
				finish();
			}
		});
		builder.show();
	}

	private void initView() {
		nameEt = (EditText) findViewById(R.id.nameEt);
		uidEt = (EditText) findViewById(R.id.uidEt);
		phoneEt = (EditText) findViewById(R.id.phoneEt);

		nameEt.setText(SPUtil.getName(this));
		uidEt.setText(SPUtil.getUid(this));
		phoneEt.setText(SPUtil.getPhone(this));

		companyNmaeTv = (TextView) findViewById(R.id.companyName);
		imageLogo = (ImageView) findViewById(R.id.logoImg);

		View submitImg = findViewById(R.id.submetImg);
		submitImg.setOnClickListener(new MyOnClickListener());
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			submit();
		}
	}

	// 提交
	protected void submit() {
		// Trimming turns space-only input into "", which the checks below reject.
		name = nameEt.getText().toString().trim();
		uid = uidEt.getText().toString().trim();
		phone = phoneEt.getText().toString().trim();

		if (name == null || name.equals("")) {
			Toast.makeText(this, "姓名不能为空或空格", Toast.LENGTH_LONG).show();
			return;
		} else if (!Regex.isNotNumber(name)) {
			Toast.makeText(this, "姓名不能全为数字", Toast.LENGTH_LONG).show();
			return;
		}

		// Regex.isMobileNO decides validity; the toast asks for an 11-digit mobile number.
		if (!Regex.isMobileNO(phone)) {
			Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_LONG).show();
			return;
		}

		if (uid == null || uid.equals("")) {
			Toast.makeText(this, "单位号不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		actionLogin();
	}

	/*
	 * 提交信息，登录
	 */
	private void actionLogin() {

		// Shown before the request and dismissed in both callbacks.
		dialog = XUtils.showRequestDialog(this, "正在登录");

		// Device MAC plus the current Wi-Fi name and MAC are sent along with the user's details.
		String phoneMac = NetUtils.getPhoneMac(this);
		String wifiName = NetUtils.getWifiName(this);
		String wifiMac = NetUtils.getWifiMac(this);
		PhpService.login(name, uid, phone, phoneMac, wifiName, wifiMac, new XHttpResponse(this, "login") {

			@Override
			public void onServiceSuccess(String response) {
				Log.i("xin", "loginResponse");
				dismissDialog();
				UserResult result = GsonUtils.fromJson(response, UserResult.class);

				// A null parse result is treated as a failed login.
				if (result == null) {
					Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
					return;
				}

				int status = result.getStatus();

				// Only status 1 and 0 are handled. Any other status, such as 2, dismisses the
				// dialog and shows nothing.
				if (status == 1) {
					// saveUserInfo must run first, because setJPush reads the company number back
					// from preferences for its tag.
					saveUserInfo();
					setJPush(result.getData());
					goToHome(result.getData());
				} else if (status == 0) {
					String error = result.getError();
					Toast.makeText(LoginActivity.this, error, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onServiceFail(String error) {
				dismissDialog();
				XToast.show(LoginActivity.this, error);
			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}

	/**
	 * The null check and reset let the callbacks and onDestroy all call this without dismissing
	 * twice.
	 */
	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	// 保存登录成功的信息
	private void saveUserInfo() {
		SPUtil.setName(this, name);
		SPUtil.setUid(this, uid);
		SPUtil.setPhone(this, phone);

		String phoneMac = NetUtils.getPhoneMac(this);
		String wifiName = NetUtils.getWifiName(this);
		String wifiMac = NetUtils.getWifiMac(this);
		// Stores the Wi-Fi name and MAC seen at the moment of a successful login.
		SPUtil.setWifiMac(this, wifiMac);
		SPUtil.setWifiName(this, wifiName);
	}

	// 极光推送标签
	protected void setJPush(User user) {
		// The push alias is the server-side user id; the tags mark a staff device and its company.
		// For example, number A1 gives the tag "CompanyId_A1".
		XPushUtils.setJPushAlias(this, user.getId());
		Set<String> tag = new HashSet<String>();
		tag.add("Table_Staff");
		tag.add("CompanyId_" + SPUtil.getUid(this));
		XPushUtils.setJPushTag(this, tag);
	}

	/**
	 * 前往主页
	 * 
	 * @param user
	 */
	private void goToHome(User user) {
		Intent intent = new Intent(this, MainActivity.class);
		// User must be Serializable or Parcelable for this putExtra overload.
		intent.putExtra("user", user);
		startActivity(intent);
		// Finishing removes the login screen from the back stack.
		finish();
	}

	/**
	 * 关闭所有Activity
	 */
	private void closeAllPreActivity() {
		// Other screens that listen for ACTION_CLOSE are expected to close on this broadcast.
		Intent intent = new Intent();
		intent.setAction(XContants.ACTION_CLOSE);
		sendBroadcast(intent);
	}
}
