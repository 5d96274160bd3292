/*
 * Loads one notice by id for the given user, shows its title, content, source and time, and
 * reports back whether this view was the first read. loadData sends noticeId, userId and readFlag;
 * on success initView fills the text views, and isRead becomes true if readFlag is 0. back()
 * returns isRead in the "isRead" extra with RESULT_OK, both for the back view and for the system
 * back key.
 */
package com.evladex.xz.checkin_staff.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.annotation.OnClick;
import com.evladex.xz.checkin_staff.annotation.ViewInject;
import com.evladex.xz.checkin_staff.base.BaseAnnotationActivity;
import com.evladex.xz.checkin_staff.entry.Notice;
import com.evladex.xz.checkin_staff.entry.ResultNoticeDetail;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.GsonUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.StringUtils;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XToast;

public class NoticeDetailActivity extends BaseAnnotationActivity {

	@ViewInject(R.id.titleTv)
	private TextView titleTv;
	@ViewInject(R.id.contextTv)
	private TextView contextTv;
	@ViewInject(R.id.timeTv)
	private TextView timeTv;

	private String noticeId;
	private Notice notice;
	private String userId;

	// 是否是第一次查看
	private int readFlag;
	/**
	 * Stays false if loading fails or the notice was already read; it is set only after a
	 * successful load of an unread notice.
	 */
	private boolean isRead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		noticeId = getIntent().getStringExtra("noticeId");
		userId = getIntent().getStringExtra("userId");
		// A missing extra gives 0, which counts as a first view.
		readFlag = getIntent().getIntExtra("readFlag", 0);
		loadData();
	}

	private void loadData() {
		Log.i("xin", "loadData noticeId=" + noticeId);
		PhpService.noticeDetail(noticeId, userId, readFlag, new XHttpResponse(this, "noticeDetail") {

			@Override
			public void onServiceSuccess(String response) {
				ResultNoticeDetail result = GsonUtils.fromJson(response, ResultNoticeDetail.class);
				// On an unsuccessful result only the error message is shown, and the text views
				// stay empty.
				if (!result.isSuccess()) {
					XToast.show(context, result.getErrmsg());
				} else {
					notice = result.getData();
					initView();
					if (readFlag == 0) {
						isRead = true;
					}
				}
			}

			@Override
			public void onServiceFail(String error) {
				XToast.show(context, error);
			}
		});
	}

	private void initView() {
		titleTv.setText(notice.getTitle());
		contextTv.setText(notice.getContent());
		// The source falls back to "未知" when the name is not valid; with a name of "Admin" the
		// line reads "来自Admin  " followed by the create time.
		String source = "未知";
		if (StringUtils.isValid(notice.getName())) {
			source = notice.getName();
		}
		timeTv.setText("来自" + source + "  " + notice.getCreatetime());
	}

	/**
	 * 返回键
	 */
	@OnClick(R.id.back)
	public void back(View v) {
		Intent intent = new Intent();
		intent.putExtra("isRead", isRead);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// back ignores its view argument, so passing null is enough here.
		back(null);
	}
}
