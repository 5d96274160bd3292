/*
 * Shows a paged, pull-to-refresh list of notices for the user passed in the "user" extra, opens a
 * detail screen when a row is tapped, and returns how many notices became read when the screen
 * closes. loadData asks for the page after `page` and appends the result to infoList, which the
 * adapter displays. onRefresh empties the list and starts again from page one, while onLoadMore
 * simply asks for the next page. A tap stores the row's index, so onActivityResult can mark that
 * notice read and raise count, which back() hands to the caller.
 */
package com.evladex.xz.checkin_staff.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evladex.xz.checkin_staff.base.BaseActivity;
import com.evladex.xz.checkin_staff.entry.Notice;
import com.evladex.xz.checkin_staff.entry.NoticeResult;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.GsonUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.XContants;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XToast;
import com.evladex.xz.checkin_staff.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	/**
	 * Request code that ties the detail screen's result back to the tapped notice in
	 * onActivityResult.
	 */
	private static final int REQUEST_NOTICE_DETAIL = 201;
	private List<Notice> infoList;
	private XListView mListView;
	private NoticeAdapter adapter;
	private View promptView;
	/**
	 * Number of the last page requested; 0 means none yet, so the first loadData asks for page 1.
	 */
	private int page = 0;
	private User user;
	private Dialog dialog;
	/**
	 * Index in infoList of the notice last opened, read again when the detail screen returns.
	 */
	private int index;
	/**
	 * Notices marked read while this screen is open; returned to the caller as the "count" extra.
	 */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_layout);
		// The user must be present, since loadData and onItemClick both read its id.
		user = (User) getIntent().getSerializableExtra("user");
		initView();
		loadData();
	}

	private void initView() {
		View backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		View addNoticeView = findViewById(R.id.addNotice);
		addNoticeView.setOnClickListener(this);
		promptView = findViewById(R.id.prompt);
		mListView = (XListView) findViewById(R.id.listView1);
		infoList = new ArrayList<Notice>();
		adapter = new NoticeAdapter(infoList, this);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		// The load-more footer starts enabled; loadData removes it once an empty or short page
		// shows that no more data follows.
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back();
			break;
		case R.id.addNotice:
			addNotice();
			break;
		default:
			break;
		}
	}

	/**
	 * Both the back view and the system back key lead here, so the caller gets the count either
	 * way.
	 */
	private void back() {
		Intent intent = new Intent();
		intent.putExtra("count", count);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void addNotice() {
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The page is raised before the request, so after onRefresh sets 0 the request is for page
		// 1; it is sent as a string.
		page += 1;
		PhpService.getAnnouncement(user.getId(), page + "", new XHttpResponse(this, "getAnnouncement") {

			@Override
			public void onServiceSuccess(String response) {
				// The refresh and load-more indicators are stopped first, whatever the response
				// turns out to hold.
				onLoadFinish();
				NoticeResult result = GsonUtils.fromJson(response, NoticeResult.class);
				// A response that cannot be parsed goes through onServiceFail, so the page number
				// is rolled back as for a network error.
				if (result == null) {
					onServiceFail("数据解析错误");
					return;
				}
				List<Notice> data = result.getData();
				// Null data means there are no more pages: the footer is removed and a toast says
				// so.
				if (data == null) {
					mListView.removeLoadMore();
					XToast.show(NoticeActivity.this, "没有更多数据了");
				} else {
					promptView.setVisibility(View.GONE);
					// A page shorter than PAGE_COUNT is taken as the last one, so the footer goes;
					// a full page keeps it for the next load.
					if (data.size() < XContants.PAGE_COUNT) {
						mListView.removeLoadMore();
					}
					infoList.addAll(data);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onServiceFail(String error) {
				onLoadFinish();
				// The failed page is asked for again by the next load.
				page -= 1;
				// The empty prompt appears only when nothing has loaded at all; a failure after
				// earlier pages keeps the rows already shown.
				if (infoList.size() == 0) {
					promptView.setVisibility(View.VISIBLE);
					mListView.removeLoadMore();
				}
			}
		});
	}

	private void onLoadFinish() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getString(R.string.xlistview_just_now));
	}

	@Override
	public void onRefresh() {
		// Clears the rows, resets the page and restores the footer, which an earlier short page
		// may have removed.
		infoList.clear();
		adapter.notifyDataSetChanged();
		page = 0;
		mListView.addLoadMore();
		loadData();
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is shifted down by one to index infoList, so row 1 opens item 0.
		index = position - 1;
		Notice notice = infoList.get(index);
		Intent intent = new Intent(this, NoticeDetailActivity.class);
		intent.putExtra("noticeId", notice.getNoticeId());
		intent.putExtra("userId", user.getId());
		// readFlag tells the detail screen whether this notice was already read.
		intent.putExtra("readFlag", notice.getIsRead());
		startActivityForResult(intent, REQUEST_NOTICE_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_NOTICE_DETAIL:
				boolean isRead = data.getBooleanExtra("isRead", false);
				// Only a true result changes anything: the notice is updated in place, and count
				// rises by one for each return that reports a new read.
				if (isRead) {
					if (infoList != null && infoList.get(index) != null) {
						infoList.get(index).setRead(isRead);
						adapter.notifyDataSetChanged();
						count++;
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
