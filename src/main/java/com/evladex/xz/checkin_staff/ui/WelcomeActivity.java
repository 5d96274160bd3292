/*
 * Splash screen that decides where the app starts. onCreate shows a full-screen image and calls
 * action, which reads the saved name, uid and phone. If all three are valid, a login request is
 * posted after 500 ms; otherwise, after 1000 ms, the guide opens on first launch and the login
 * screen opens on any later launch. A successful login registers push alias and tags, opens
 * MainActivity with the User, and finishes this activity; a failed or refused login opens
 * LoginActivity. onDestroy clears the handler so no delayed step runs after the activity is gone.
 */
package com.evladex.xz.checkin_staff.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.evladex.xz.checkin_staff.base.BaseActivity;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.entry.UserResult;
import com.evladex.xz.checkin_staff.main.MainActivity;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.GsonUtils;
import com.evladex.xz.checkin_staff.util.NetUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.SPUtil;
import com.evladex.xz.checkin_staff.util.StringUtils;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XPushUtils;
import com.evladex.xz.checkin_staff.util.XToast;

import java.util.HashSet;
import java.util.Set;

public class WelcomeActivity extends BaseActivity{

	/**
	 * Each message first dismisses any progress dialog. For LOGIN_ACCESS_YES, a null result or
	 * status 0 opens login, and status 1 registers push and opens home. In every one of these
	 * cases, and for any other status, the activity then finishes. LOGIN_ACCESS_NO does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			switch (msg.what) {

				case LOGIN_ACCESS_YES:
					UserResult result = (UserResult) msg.obj;
					if (result == null) {
						goToLogin();
						WelcomeActivity.this.finish();
						break;
					}
					int status = result.getStatus();
					if (status == 1) {
                        setJPush(result.getData());
						goToHome(result.getData());
					} else if (status == 0) {
						goToLogin();
					}
					WelcomeActivity.this.finish();
					break;
				case LOGIN_ACCESS_NO:
					break;
			}
		}
	};

	private Dialog dialog;

	private String name;
	private String uid;

	private static final int LOGIN_ACCESS_YES = 0;
	private static final int LOGIN_ACCESS_NO = 1;

	protected void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("初始化失败,请检查网络");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WelcomeActivity.this.finish();
			}
		});
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView view = new ImageView(this);
		view.setBackgroundResource(R.drawable.welcome);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setContentView(view);

		action();
	}

	private void action() {
		final String name = SPUtil.getName(this);
		final String uid = SPUtil.getUid(this);
		final String phone = SPUtil.getPhone(this);
		boolean login = true;
		// Login is tried only when all three saved values pass StringUtils.isValid. A single
		// missing value sends the flow to the guide-or-login path.
		if (!StringUtils.isValid(name) || !StringUtils.isValid(uid) || !StringUtils.isValid(phone)){
			login = false;
		}
		if (login){
			// Both paths are posted through the handler, so onDestroy can cancel them if the user
			// leaves the splash before the delay ends.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loginAction(name,uid,phone);
				}
			},500);
		}else {
			handler.postDelayed(openGuideOrLogin, 1000);
		}
	}

	private Runnable openGuideOrLogin = new Runnable() {

		@Override
		public void run() {
			// This runs only when no complete saved login exists. It picks the guide on the first
			// open and the login screen afterwards.
			if (SPUtil.isFirstOpen(WelcomeActivity.this)) {
				gotoGuide();
			} else {
				goToLogin();
			}
		}
	};

	private void loginAction(final String name, final String uid, final String phone){
		String phoneMac = NetUtils.getPhoneMac(this);
		final String wifiName = SPUtil.getWifiName(this);
		final String wifiMac = SPUtil.getWifiMac(this);
		PhpService.login(name, uid, phone, phoneMac, wifiName, wifiMac, new XHttpResponse(this, "login") {
			@Override
			public void onServiceSuccess(String response) {
				Log.i("xin", "loginResponse");
				WelcomeActivity.this.dismissDialog();
				UserResult result = GsonUtils.fromJson(response, UserResult.class);
				// A response that cannot be parsed, or a refused login (status other than 1), goes to
				// login; status 1 goes home.
				if (result == null || result.getStatus() != 1) {
					goToLogin();
					WelcomeActivity.this.finish();
				}else {
					setJPush(result.getData());
					goToHome(result.getData());
					WelcomeActivity.this.finish();
				}
			}

			@Override
			public void onServiceFail(String error) {
				WelcomeActivity.this.dismissDialog();
				XToast.show(WelcomeActivity.this, error);
				goToLogin();
				WelcomeActivity.this.finish();
			}
		});
	}

	private void gotoGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		WelcomeActivity.this.finish();
	}

	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		WelcomeActivity.this.finish();
	}

	/**
	 * Unlike gotoGuide and goToLogin, this does not finish the activity, so each caller finishes
	 * it right after the call.
	 */
	private void goToHome(User user) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("user",user);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending runnable and message on this handler, including the
		// delayed login and openGuideOrLogin posts.
		handler.removeCallbacksAndMessages(null);

	}

	private void jump() {


		name = SPUtil.getName(this);
		uid = SPUtil.getUid(this);
		Log.i("xin", "jump");
		// When the saved name or uid is null or empty, this opens login and finishes. When both
		// are present, it only stores them in the fields.
		if (name == null || name.equals("") || uid == null || uid.equals("")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			WelcomeActivity.this.finish();
		}

	}

    /**
     * The user must be non-null, because its id is read directly for the push alias. The tags are
     * the fixed Table_Staff plus CompanyId_ followed by the saved uid; for example, a uid of 42
     * gives CompanyId_42.
     */
    protected void setJPush(User user){
        XPushUtils.setJPushAlias(this,user.getId());

        Set<String> tag = new HashSet<>();
        tag.add("Table_Staff");
        tag.add("CompanyId_"+SPUtil.getUid(this));

        XPushUtils.setJPushTag(this,tag);
    }

}
