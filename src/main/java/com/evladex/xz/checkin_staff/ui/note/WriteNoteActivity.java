/*
 * Lets the user compose a note with a title, content and a recipient choice, and sends it through
 * PhpService.smallmessage after a confirmation. submit checks that title and content pass
 * StringUtils.isValid, stores them in fields and opens a confirm dialog. Only the dialog's confirm
 * button calls subNote, which posts the stored values with the user's id and the chosen type. On
 * success the screen returns RESULT_OK, which NoteActivity uses to reload its lists.
 */
package com.evladex.xz.checkin_staff.ui.note;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.annotation.OnClick;
import com.evladex.xz.checkin_staff.annotation.ViewInject;
import com.evladex.xz.checkin_staff.base.BaseAnnotationActivity;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.StringUtils;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XToast;

public class WriteNoteActivity extends BaseAnnotationActivity {

	@ViewInject(R.id.titleEt)
	private EditText titleEt;

	@ViewInject(R.id.contentEt)
	private EditText contentEt;

	private String title;
	private String content;
	private User user;

	@ViewInject(R.id.sendRadioGroup)
	private RadioGroup sendRadioGroup;

	/**
	 * Sent as the recipient type: "0" when the sendMangager button is checked and "1" for any
	 * other button; it stays "0" until the radio selection changes.
	 */
	private String type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_write);
		user = (User) getIntent().getSerializableExtra("user");
		initView();

	}

	private void initView() {

		sendRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) WriteNoteActivity.this.findViewById(radioButtonId);
				if (radioButtonId == R.id.sendMangager) {
					type = "0";
				} else {
					type = "1";
				}
				Log.i("xin", "select:" + rb.getText() + ",type:" + type);

			}
		});
	}

	@OnClick(R.id.back)
	public void back(View view) {
		finish();
	}

	@OnClick(R.id.submit)
	public void submit(View view) {
		// Title and content are copied into fields here because subNote runs later, from the
		// dialog, and reads them from these fields; a failed check shows a toast and returns
		// without opening the dialog.
		title = titleEt.getText().toString();
		content = contentEt.getText().toString();
		if (!StringUtils.isValid(title)) {
			XToast.show(context, "标题不能为空");
			return;
		}
		if (!StringUtils.isValid(content)) {
			XToast.show(context, "内容不能为空");
			return;
		}
		showAlertDialog();

	}

	private void subNote() {
		PhpService.smallmessage(user.getId(), title, content, type, new XHttpResponse(this, "smallmessage") {

			@Override
			public void onServiceFail(String info) {
				// On failure the service's message is shown and the screen stays open with the
				// entered text.
				XToast.show(WriteNoteActivity.this.context, info);

			}

			@Override
			public void onServiceSuccess(String info) {
				setResult(Activity.RESULT_OK);
				finish();
				XToast.show(WriteNoteActivity.this.context, "小纸条发布成功");

			}
		});
	}

	/**
	 * Cancel only closes the dialog, so nothing is sent; confirm closes it and then sends the
	 * note.
	 */
	private void showAlertDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_alert_note, null);
		TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
		TextView sureTv = (TextView) view.findViewById(R.id.sureTv);
		TextView cancleTv = (TextView) view.findViewById(R.id.cancleTv);
		sureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				subNote();
			}
		});
		cancleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

}
