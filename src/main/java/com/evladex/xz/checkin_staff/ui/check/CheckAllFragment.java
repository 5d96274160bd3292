/*
 * Loads a user's records from PhpService.checkAllList page by page into an XListView. A pull-down
 * refresh clears the list and restarts from page 1, and load-more asks for the next page. Each
 * response is parsed into a RecordResult and its records are appended to infoList, the same list
 * the adapter displays. The load-more footer is removed when a page comes back short or empty, and
 * a refresh adds it back.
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

public class CheckAllFragment extends BaseFragment implements XListView.IXListViewListener {

    private UserCheckAdapter adapter;
    private XListView mListView;
    /**
     * Shared with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<Record> infoList;
    private String userId;

    /**
     * Last page number loaded. loadData increments it before each request, so the first request
     * asks for page 1.
     */
    private int page = 0;
    private View promptView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_all, null);
        initView(view);
        // Read before loadData, which sends it with each request; CheckActivity supplies it under
        // this key.
        userId = getArguments().getString("userId");
        loadData();
        return view;
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.listView1);
        promptView = view.findViewById(R.id.prompt);
        infoList = new ArrayList<Record>();
        adapter = new UserCheckAdapter(context, infoList);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
    }

    private void loadData() {
        // Without network, the code only stops the spinners and leaves page alone, so the next
        // attempt asks for the same page.
        if (!NetUtils.isNetworkAvailable(context)) {
            XToast.show(context, "请检查网络");
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            // Advances before the request is sent. A failed request moves it back, so the next
            // call asks for the same page again.
            page++;
            PhpService.checkAllList(userId, page + "", new XHttpResponse(context, "checkAll") {

                @Override
                public void onServiceSuccess(String response) {
                    // The response is handled only when enableRefresh() is true; otherwise it is
                    // dropped and page stays advanced.
                    if (enableRefresh()) {
                        onLoadFinish();
                        RecordResult result = GsonUtils.fromJson(response, RecordResult.class);
                        // A response that does not parse goes through onServiceFail, which rolls
                        // back page and shows the message.
                        if (result == null) {
                            onServiceFail("数据解析错误");
                            return;
                        }
                        List<Record> data = result.getData();
                        // Null data is treated as the end of the list: the footer is removed, the
                        // server error is shown and page keeps its advanced value.
                        if (data == null) {
                            mListView.removeLoadMore();
                            XToast.show(CheckAllFragment.this.context, result.getError());
                        } else {
                            // A short page ends paging; for instance, 7 records when PAGE_COUNT is
                            // 10 remove the footer but are still appended.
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
                        // If nothing has loaded yet, the footer is hidden so an empty list does
                        // not offer paging; onRefresh restores it.
                        if (infoList.size() == 0) {
                            mListView.removeLoadMore();
                        }
                        XToast.show(CheckAllFragment.this.context, error);
                    }
                }
            });
        }
    }

    private void onLoadFinish() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getString(R.string.xlistview_just_now));
    }

    /**
     * The list is cleared and redrawn first so old rows vanish. Then page resets to 0 so loadData
     * asks for page 1, and the footer that a short or empty page may have removed is added back.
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
     * Asks for page + 1 and appends it below the rows already shown.
     */
    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
