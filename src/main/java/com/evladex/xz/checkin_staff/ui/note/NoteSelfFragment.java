/*
 * Shows the user's own notes in a pull-to-refresh list fed page by page from
 * PhpService.getSelfNote, appending each page to infoList, which backs the adapter. setUser must
 * be called before the view is created, since onCreateView starts the first load with the user id.
 * A pull-down or refresh() clears the list and restarts at page 1, a pull-up fetches the next
 * page, and tapping a row opens NoteDetailActivity for that note.
 */
package com.evladex.xz.checkin_staff.ui.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evladex.xz.checkin_staff.base.BaseFragment;
import com.evladex.xz.checkin_staff.entry.Note;
import com.evladex.xz.checkin_staff.entry.NoteResult;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.NoteAdapter;
import com.evladex.xz.checkin_staff.util.GsonUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.XContants;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XToast;
import com.evladex.xz.checkin_staff.view.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the user's own notes. page holds the last page number loaded.
 */
public class NoteSelfFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private View promptView;
	private NoteAdapter adapter;
	private XListView mListView;
	private List<Note> infoList;
	private int page = 0;
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_note_self, null);
		initView(view);
		loadData();
		return view;
	}

	private void initView(View view) {
		mListView = (XListView) view.findViewById(R.id.listView1);
		promptView = view.findViewById(R.id.prompt);
		infoList = new ArrayList<Note>();
		adapter = new NoteAdapter(infoList, context);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);

	}

	private void loadData() {
		// page is incremented before the request, so after a reset the first call asks for page 1,
		// and with pages 1 to 3 loaded the next call asks for 4.
		page += 1;
		PhpService.getSelfNote(user.getId(), page + "", new XHttpResponse(context, "getSelfNote") {

			@Override
			public void onServiceFail(String info) {
				// A false enableRefresh() drops the response without touching the list, page or
				// load-more control.
				if (!enableRefresh()) {
					return;
				}
				onLoadFinish();
				// The failed page is asked for again by the next load.
				page -= 1;
				// An empty list shows the prompt and removes the load-more control; if items are
				// already shown, the prompt stays hidden and they are kept.
				if (infoList.size() == 0) {
					promptView.setVisibility(View.VISIBLE);
					mListView.removeLoadMore();
				} else {
					promptView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onServiceSuccess(String info) {
				if (!enableRefresh()) {
					return;
				}
				onLoadFinish();
				NoteResult result = GsonUtils.fromJson(info, new TypeToken<NoteResult>() {
				});
				// A reply that cannot be parsed goes through the failure path, so page is rolled
				// back as well.
				if (result == null) {
					onServiceFail("数据解析错误");
					return;
				}
				List<Note> data = result.getData();
				// A null data list stops paging with a toast, and page stays at the value it was
				// advanced to.
				if (data == null) {
					mListView.removeLoadMore();
					XToast.show(NoteSelfFragment.this.context, "没有更多数据");
				} else {
					// Fewer items than XContants.PAGE_COUNT means no further page, so the
					// load-more control is removed while these items are still appended.
					if (data.size() < XContants.PAGE_COUNT) {
						mListView.removeLoadMore();
					}
					infoList.addAll(data);
					adapter.notifyDataSetChanged();
					if (infoList.size() == 0) {
						promptView.setVisibility(View.VISIBLE);
					} else {
						promptView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's positions are one greater than infoList indices, so position 1 reads
		// infoList.get(0).
		Note entry = infoList.get(position - 1);
		Intent intent = new Intent(context, NoteDetailActivity.class);
		intent.putExtra("noteId", entry.getSmid());
		startActivity(intent);
	}

	private void onLoadFinish() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getString(R.string.xlistview_just_now));
	}

	@Override
	public void onRefresh() {
		infoList.clear();
		adapter.notifyDataSetChanged();
		// page goes back to 0 and the load-more control is restored, because an earlier short or
		// empty page may have removed it.
		page = 0;
		mListView.addLoadMore();
		loadData();
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void refresh() {
		onRefresh();
	}

}
