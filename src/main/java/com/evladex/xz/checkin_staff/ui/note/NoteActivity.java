/*
 * Shows the note screen with two tabs, each backed by a list fragment placed in R.id.note_content:
 * the progress tab holds every note and the history tab holds the user's own notes. The User
 * passed in the intent extra "user" is handed to each fragment when it is first created, and to
 * the writing screen. The add button opens WriteNoteActivity for a result. A RESULT_OK reply makes
 * every fragment created so far reload from its first page.
 */
package com.evladex.xz.checkin_staff.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.base.BaseAnnotationActivity;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.second.R;

/**
 * 小纸条 
 * 
 */
public class NoteActivity extends BaseAnnotationActivity implements View.OnClickListener {

	private User user;
	private NoteAllFragment allFragment;
	private NoteSelfFragment selfFragment;
	private FragmentManager fragmentManager;
	private TextView progressTv;
	private TextView historyTv;

	/**
	 * Request code matched in onActivityResult to recognise a return from WriteNoteActivity.
	 */
	public static final int REQUEST_WRITE_NOTE = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		user = (User) getIntent().getSerializableExtra("user");
		// user and fragmentManager must be set before setTabSelection runs, because it reads both;
		// the screen opens on the history tab (index 1).
		fragmentManager = getSupportFragmentManager();
		initView();
		setTabSelection(1);

	}

	private void initView() {
		progressTv = (TextView) findViewById(R.id.progressView);
		historyTv = (TextView) findViewById(R.id.historyView);
		View addTv = findViewById(R.id.addTv);
		View backView = findViewById(R.id.back);
		progressTv.setOnClickListener(this);
		historyTv.setOnClickListener(this);
		addTv.setOnClickListener(this);
		backView.setOnClickListener(this);

	}

	/**
	 * Index 0 selects the all-notes tab and 1 the own-notes tab; any other index leaves both tabs
	 * unselected and both fragments hidden. Fragments are created lazily on first selection and
	 * afterwards only hidden and shown, never replaced, so each keeps its loaded list and page
	 * between switches.
	 */
	public void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			progressTv.setSelected(true);
			progressTv.setTextColor(Color.parseColor("#ffffff"));
			if (allFragment == null) {
				allFragment = new NoteAllFragment();
				// setUser runs before the fragment is added, since the fragment's first load reads
				// the user id.
				allFragment.setUser(user);
				transaction.add(R.id.note_content, allFragment);
			} else {
				transaction.show(allFragment);
			}
			break;
		case 1:
			historyTv.setSelected(true);
			historyTv.setTextColor(Color.parseColor("#ffffff"));
			if (selfFragment == null) {
				selfFragment = new NoteSelfFragment();
				selfFragment.setUser(user);
				transaction.add(R.id.note_content, selfFragment);
			} else {
				transaction.show(selfFragment);
			}
			break;

		}
		transaction.commitAllowingStateLoss();
	}

	private void clearSelection() {
		progressTv.setSelected(false);
		historyTv.setSelected(false);
		progressTv.setTextColor(Color.parseColor("#58AEE9"));
		historyTv.setTextColor(Color.parseColor("#58AEE9"));
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (allFragment != null) {
			transaction.hide(allFragment);
		}
		if (selfFragment != null) {
			transaction.hide(selfFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.addTv:
			addNote();
			break;
		case R.id.progressView:
			setTabSelection(0);
			break;
		case R.id.historyView:
			setTabSelection(1);
			break;
		}

	}

	private void addNote() {
		Intent intent = new Intent(this, WriteNoteActivity.class);
		intent.putExtra("user", user);
		startActivityForResult(intent, REQUEST_WRITE_NOTE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a cancelled write returns another result code. Only fragments
		// that already exist are refreshed; one never opened loads fresh data when it is first
		// selected.
		if (Activity.RESULT_OK == resultCode && REQUEST_WRITE_NOTE == requestCode) {
			if (allFragment != null) {
				allFragment.refresh();
			}
			if (selfFragment != null) {
				selfFragment.refresh();
			}
		}
	}
}
