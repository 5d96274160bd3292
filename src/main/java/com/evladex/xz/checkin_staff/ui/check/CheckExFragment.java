/*
 * Shows a paged list of a user's records marked as exceptions, fetched from
 * PhpService.checkExceptionList for the "userId" argument. The first page loads when the view is
 * created, a pull refresh clears the list and reloads from page 1, and load-more fetches the next
 * page. Parsed records are appended to infoList, which the adapter also holds, so a notify redraws
 * them. Pages shorter than PAGE_COUNT, null data, or a failure with an empty list remove the
 * load-more footer until the next refresh.
 */
package com.evladex.xz.checkin_staff.ui.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evladex.xz.checkin_staff.entry.Record;
import com.evladex.xz.checkin_staff.entry.RecordResult;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.base.BaseFragment;
import com.evladex.xz.checkin_staff.ui.UserCheckAdapter;
import com.evladex.xz.checkin_staff.util.GsonUtils;
import com.evladex.xz.checkin_staff.util.NetUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.XContants;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XToast;
import com.evladex.xz.checkin_staff.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CheckExFragment extends BaseFragment implements XListView.IXListViewListener {

    private UserCheckAdapter adapter;
    private XListView mListView;
    /**
     * The adapter holds this same instance, so rows change only through in-place edits plus
     * notifyDataSetChanged.
     */
    private List<Record> infoList;
    private String userId;
    /**
     * Last page number loaded. It is incremented before each request, so loading starts at page
     * 1.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_ex, null);
        initView(view);
        // The argument must be set before this runs, as loadData right after sends userId with the
        // first request.
        userId = getArguments().getString("userId");
        loadData();
        return view;
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.listView1);
        View promptView = view.findViewById(R.id.prompt);
        infoList = new ArrayList<Record>();
        adapter = new UserCheckAdapter(context, infoList);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);

    }

    private void loadData() {
        // Offline, no request is made and page does not advance; only the refresh and load-more
        // indicators are stopped.
        if (!NetUtils.isNetworkAvailable(context)) {
            XToast.show(context, "请检查网络");
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            // A failed request moves it back, so the following call asks for the same page
            // again.
            page++;
            PhpService.checkExceptionList(userId, page + "",
                    new XHttpResponse(context, "checkExceptionList") {

                        @Override
                        public void onServiceSuccess(String response) {
                            // When enableRefresh() returns false the whole callback does nothing,
                            // including stopping the spinners.
                            if (enableRefresh()) {
                                onLoadFinish();
                                RecordResult result = GsonUtils.fromJson(response,
                                        RecordResult.class);
                                // A parse failure reuses the failure path, so page is rolled back
                                // and the next load retries the same page.
                                if (result == null) {
                                    onServiceFail("数据解析错误");
                                    return;
                                }
                                List<Record> data = result.getData();
                                // Null data ends paging with the server's error text; page is not
                                // rolled back here.
                                if (data == null) {
                                    mListView.removeLoadMore();
                                    XToast.show(CheckExFragment.this.context, result.getError());
                                } else {
                                    // For example, with a PAGE_COUNT of 10, a page of 4 records is
                                    // appended and the footer is removed, since no further page is
                                    // expected.
                                    if (data.size() < XContants.PAGE_COUNT) {
                                        mListView.removeLoadMore();
                                    }
                                    infoList.addAll(data);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onServiceFail(String error) {
                            if (enableRefresh()) {
                                onLoadFinish();
                                page--;
                                // With no rows at all, the footer is hidden; rows from earlier
                                // pages keep it, so load-more can retry.
                                if (infoList.size() == 0) {
                                    mListView.removeLoadMore();
                                }
                                XToast.show(CheckExFragment.this.context, error);
                            }
                        }
                    });
        }
    }

    /**
     * Called from both callbacks so either outcome stops both spinners and records the refresh
     * time.
     */
    private void onLoadFinish() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getString(R.string.xlistview_just_now));
    }

    /**
     * Clearing before the request means a failed refresh leaves an empty list. Resetting page to 0
     * makes loadData request page 1, and addLoadMore undoes any earlier removeLoadMore.
     */
    @Override
    public void onRefresh() {
        infoList.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        mListView.addLoadMore();
        loadData();
    }

    /**
     * Relies on page holding the last page loaded, so this request asks for the next one.
     */
    @Override
    public void onLoadMore() {
        loadData();
    }
}
