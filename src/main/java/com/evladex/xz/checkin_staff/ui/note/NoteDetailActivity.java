/*
 * Fetches one note through PhpService.noteDetail, using the id in the intent extra "noteId", and
 * fills the screen once the reply arrives. The upper part shows the note's title, scrollable
 * content and an author-and-time line; the lower part shows the reply. initView reads the note
 * field, so it runs only from the success callback, after that field has been set.
 */
package com.evladex.xz.checkin_staff.ui.note;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.annotation.OnClick;
import com.evladex.xz.checkin_staff.annotation.ViewInject;
import com.evladex.xz.checkin_staff.base.BaseAnnotationActivity;
import com.evladex.xz.checkin_staff.entry.Note;
import com.evladex.xz.checkin_staff.entry.ResultNoteDetail;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.GsonUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.StringUtils;
import com.evladex.xz.checkin_staff.util.XHttpResponse;

public class NoteDetailActivity extends BaseAnnotationActivity {

	@ViewInject(R.id.titleTv)
	private TextView titleTv;

	@ViewInject(R.id.contentTv)
	private TextView contentTv;

	@ViewInject(R.id.xTitleTv)
	private TextView xTitleTv;

	@ViewInject(R.id.rContentTv)
	private TextView rContentTv;

	@ViewInject(R.id.infoTv)
	private TextView infoTv;

	@ViewInject(R.id.rInfoTv)
	private TextView rInfoTv;

	@ViewInject(R.id.rTitleTv)
	private TextView rTitleTv;
	private String noteId;
	private Note note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_detail);
		// The id is the value the list fragments put from Note.getSmid() for the tapped row.
		noteId = getIntent().getStringExtra("noteId");
		loadData();
	}

	private void loadData() {
		PhpService.noteDetail(noteId, new XHttpResponse(this, "noteDetail") {

			@Override
			public void onServiceFail(String info) {

			}

			@Override
			public void onServiceSuccess(String info) {
				ResultNoteDetail result = GsonUtils.fromJson(info, ResultNoteDetail.class);
				note = result.getData();
				initView();

			}
		});
	}

	private void initView() {
		titleTv.setText(note.getTitle());
		contentTv.setText(note.getContent());
		contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());// 设置可滑动
		String source = "未知";
		// The author line falls back to a fixed label when the note's name fails
		// StringUtils.isValid.
		if (StringUtils.isValid(note.getName())) {
			source = note.getName();
		}
		infoTv.setText("来自" + source + "  " + note.getCreatetime());
		rContentTv.setText(note.getBackcontent());
		rContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());// 设置可滑动
		String rsource = "系统管理员";
		// A valid reply time marks the note as answered: the reply content and a bracketed
		// author-and-time line are shown, with a fixed label used when the reply author is
		// missing. Without a reply time, a no-reply message fills the info line and the reply
		// content is emptied.
		if (StringUtils.isValid(note.getBackcreatetime())) {
			rContentTv.setText(note.getBackcontent());
			if (StringUtils.isValid(note.getBackname())) {
				rsource = note.getBackname();
			}
			rInfoTv.setText("(来自" + rsource + "  " + note.getBackcreatetime() + ")");
		} else {
			rInfoTv.setText("暂无回复");
			rContentTv.setText("");
		}
	}

	@OnClick(R.id.back)
	public void back(View view) {
		finish();
	}

}
