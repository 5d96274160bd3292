/*
 * Covers the notice list and the note screens. The notice test pages through 23 notices, marks one
 * read through the detail screen's result and returns the unread count; the note tests switch
 * between two tabs, open a detail, write a note, retry a failed page and destroy the screen while
 * refreshes are pending. row builds the adapter view for a list position, and openRow clicks a
 * position and returns the activity it launched.
 */
package com.evladex.xz.checkin_staff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.backend.BackendStub;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.NoticeActivity;
import com.evladex.xz.checkin_staff.ui.NoticeDetailActivity;
import com.evladex.xz.checkin_staff.ui.note.NoteActivity;
import com.evladex.xz.checkin_staff.ui.note.NoteDetailActivity;
import com.evladex.xz.checkin_staff.ui.note.WriteNoteActivity;
import com.evladex.xz.checkin_staff.util.PhpService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NoticesNotesTest extends AppTestBase {
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The view of list position pos (0 is the pull header). */
	static View row(ListView lv, int pos) {
		// Passing null makes the adapter build a fresh view, so its text reflects the current
		// data.
		return lv.getAdapter().getView(pos, null, lv);
	}

	private Intent openRow(Activity screen, ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, pos);
		return next(screen);
	}

	@Test
	public void noticesPageRefreshReadAndReturnCount() throws Exception {
		// Twenty old notices plus the stub's own bring the total to 23, more than one page of 20,
		// so the first load shows a load-more footer.
		for (int i = 0; i < 20; i++) {
			BackendStub.Notice n = new BackendStub.Notice();
			n.noticeid = "old" + i;
			n.comid = "1001";
			n.title = "旧通知" + i;
			n.createtime = String.format("2020-01-%02d 08:00:00", i + 1);
			backend.notices.add(n);
		}
		NoticeActivity list = open(NoticeActivity.class, new Intent().putExtra("user", seedUser()));
		ListView lv = list.findViewById(R.id.listView1);
		waitFor(() -> rows(lv) == 20);
		assertEquals(1, lv.getFooterViewsCount());
		// Newer notices come first: row 1 is the newest stub notice and is unread for user 1,
		// while row 3 was read already.
		assertEquals("消防演练", text(row(lv, 1), R.id.notice_title));
		assertEquals("未读", text(row(lv, 1), R.id.readFlagTv));
		assertEquals("已读", text(row(lv, 3), R.id.readFlagTv));
		// A pull refresh asks for page 1 again and keeps 20 rows.
		pull(lv);
		layoutNow(lv);
		waitFor(() -> backend.requests.size() == 2 && rows(lv) == 20);
		assertEquals("1", backend.requests.get(1).get("pageNum"));
		// Tapping the footer loads the last three rows, and the footer is removed as nothing more
		// remains.
		row(lv, lv.getCount() - 1).performClick();
		waitFor(() -> rows(lv) == 23);
		assertEquals(0, lv.getFooterViewsCount());

		Intent toDetail = openRow(list, lv, 1);
		NoticeDetailActivity detail = open(NoticeDetailActivity.class, toDetail);
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.titleTv).equals("消防演练"));
		// This notice has no department, so its time line starts with "来自未知".
		assertTrue(text(detail.getWindow().getDecorView(), R.id.timeTv).startsWith("来自未知  "));
		// Opening the detail marks the notice read on the server for user 1.
		assertTrue(backend.notices.get(2).readers.contains("1"));
		detail.onBackPressed();
		// Handing the detail's result back to the list marks row 1 read.
		shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals("已读", text(row(lv, 1), R.id.readFlagTv));

		Intent again = openRow(list, lv, 3);
		NoticeDetailActivity readBefore = open(NoticeDetailActivity.class, again);
		waitFor(() -> text(readBefore.getWindow().getDecorView(), R.id.titleTv).equals("端午节放假通知"));
		readBefore.onBackPressed();
		shadowOf(list).receiveResult(again, Activity.RESULT_OK, shadowOf(readBefore).getResultIntent());
		list.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// After both visits one unread notice is left, and leaving the list returns that count.
		assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("count", -1));
	}

	private static ListView tab(Activity a, int index) {
		// Each tab page under note_content has its own listView1; index 1 exists only after
		// progressView is clicked.
		return ((ViewGroup) a.findViewById(R.id.note_content)).getChildAt(index).findViewById(R.id.listView1);
	}

	@Test
	public void notesListDetailWriteAndRefresh() throws Exception {
		NoteActivity notes = open(NoteActivity.class, new Intent().putExtra("user", seedUser()));
		waitFor(() -> rows(tab(notes, 0)) == 1);
		ListView self = tab(notes, 0);
		// Clicking progressView adds the second tab, which then loads its own list.
		notes.findViewById(R.id.progressView).performClick();
		waitFor(() -> ((ViewGroup) notes.findViewById(R.id.note_content)).getChildCount() == 2 && rows(tab(notes, 1)) == 2);
		ListView all = tab(notes, 1);
		assertEquals("饮水机", text(row(all, 1), R.id.notice_title));

		NoteDetailActivity detail = open(NoteDetailActivity.class, openRow(notes, self, 1));
		View d = detail.getWindow().getDecorView();
		waitFor(() -> text(d, R.id.titleTv).equals("打卡异常"));
		assertTrue(text(d, R.id.infoTv).startsWith("来自张三  "));
		assertEquals("已核实，按正常处理。", text(d, R.id.rContentTv));
		// The reply line starts with "(来自" and the department.
		assertTrue(text(d, R.id.rInfoTv).startsWith("(来自人事部  "));

		notes.findViewById(R.id.addTv).performClick();
		Intent toWrite = next(notes);
		WriteNoteActivity write = open(WriteNoteActivity.class, toWrite);
		((TextView) write.findViewById(R.id.titleEt)).setText("加班申请");
		((TextView) write.findViewById(R.id.contentEt)).setText("周六加班一天。");
		((RadioButton) write.findViewById(R.id.sendAll)).setChecked(true);
		// Submitting opens a confirmation dialog, and the note is sent only after its sureTv is
		// clicked.
		write.findViewById(R.id.submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sureTv).performClick();
		waitFor(write::isFinishing);
		assertEquals("小纸条发布成功", ShadowToast.getTextOfLatestToast());
		BackendStub.Note sent = backend.notes.get(backend.notes.size() - 1);
		// sendAll gives type 1, and the note carries the writer's id.
		assertEquals("加班申请|周六加班一天。|1|1", sent.title + "|" + sent.content + "|" + sent.type + "|" + sent.uid);
		// RESULT_OK from the write screen makes both tabs reload, with the new note at the top of
		// the second.
		shadowOf(notes).receiveResult(toWrite, Activity.RESULT_OK, null);
		waitFor(() -> rows(self) == 2 && rows(all) == 3);
		assertEquals("加班申请", text(row(all, 1), R.id.notice_title));
	}

	@Test
	public void notePagesRetryRefreshAndLeaving() throws Exception {
		// Twenty old notes for user 1 fill the first page, so the next page asked for is 2.
		for (int i = 0; i < 20; i++) {
			BackendStub.Note n = new BackendStub.Note();
			n.smid = "old" + i;
			n.uid = "1";
			n.comid = "1001";
			n.type = "1";
			n.title = "旧纸条" + i;
			n.createtime = String.format("2020-01-%02d 08:00:00", i + 1);
			backend.notes.add(n);
		}
		ActivityController<NoteActivity> screen = Robolectric.buildActivity(NoteActivity.class,
				new Intent().putExtra("user", seedUser())).setup();
		NoteActivity notes = screen.get();
		for (int t = 0; t < 2; t++) {
			if (t == 1) {
				notes.findViewById(R.id.progressView).performClick();
				waitFor(() -> ((ViewGroup) notes.findViewById(R.id.note_content)).getChildCount() == 2);
			}
			// retryPageThenReadBadReply must report page 2 for each tab, and the bad reply then
			// shows that tab's prompt view.
			assertEquals("2", retryPageThenReadBadReply(tab(notes, t), 21 + t));
			View prompt = ((ViewGroup) notes.findViewById(R.id.note_content)).getChildAt(t).findViewById(R.id.prompt);
			waitFor(() -> prompt.getVisibility() == View.VISIBLE);
			// Setting URIAPI back to the stub backend's address keeps the later requests on it.
			PhpService.URIAPI = backend.url;
		}
		int sent = backend.requests.size();
		pull(tab(notes, 0));
		pull(tab(notes, 1));
		// Destroying the screen right after two pull refreshes still leaves both requests counted
		// by the backend.
		screen.pause().stop().destroy();
		settle();
		assertEquals(sent + 2, backend.requests.size());
	}

	@Test
	public void emptyNoteListsSayNoMore() throws Exception {
		// User 3 has no notes, so the first tab toasts "没有更多数据" and the second the form ending in
		// 了.
		User other = new com.google.gson.Gson().fromJson("{\"id\":\"3\",\"ap\":[]}", User.class);
		NoteActivity notes = open(NoteActivity.class, new Intent().putExtra("user", other));
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		notes.findViewById(R.id.progressView).performClick();
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
