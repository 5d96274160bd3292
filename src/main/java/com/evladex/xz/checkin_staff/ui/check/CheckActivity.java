/*
 * Shows a user's records in two tabs, taking the user from the intent extra "user" and passing its
 * id to each tab's fragment as the "userId" argument. Tab 0 shows CheckAllFragment and tab 1 shows
 * CheckExFragment. Each fragment is added on its first selection, and later switches only hide and
 * show fragments, so each one keeps the list it has already loaded. The back, sign and logout
 * views call finish, open SingActivity, or clear the stored name and phone before opening
 * LoginActivity. getExUserCheck filters a record list down to the records whose isEx() is true.
 */
package com.evladex.xz.checkin_staff.ui.check;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.base.BaseActivity;
import com.evladex.xz.checkin_staff.entry.Record;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.LoginActivity;
import com.evladex.xz.checkin_staff.ui.SingActivity;
import com.evladex.xz.checkin_staff.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the first tab; the second tab is passed as the literal 1 in onClick and
     * setTabSelection.
     */
    private static final int USER_RECORD = 0;

    private FragmentManager fragmentManager;
    private TextView historyTv, progressTv;

    private String uid, name;
    private List<Record> list;
    private Dialog dialog;

    private CheckAllFragment allFragment;
    private CheckExFragment exFragment;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // The extra must be present, because initView selects tab 0 at once and setTabSelection
        // calls user.getId(); a missing extra fails there with a NullPointerException.
        user = (User) getIntent().getSerializableExtra("user");
        initView();
    }

    private void initView() {
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        View sing = findViewById(R.id.sing);
        sing.setOnClickListener(this);
        View logout = findViewById(R.id.logout);
        logout.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        progressTv = (TextView) findViewById(R.id.progressView);
        historyTv = (TextView) findViewById(R.id.historyView);
        progressTv.setOnClickListener(this);
        historyTv.setOnClickListener(this);
        // Selecting tab 0 here builds and shows CheckAllFragment as soon as the screen opens.
        setTabSelection(USER_RECORD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sing:
                singSetting();
                break;
            case R.id.progressView:
                setTabSelection(USER_RECORD);
                break;
            case R.id.historyView:
                setTabSelection(1);
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    private void singSetting() {
        Intent intent = new Intent(this, SingActivity.class);
        startActivity(intent);
    }

    private void logout() {
        // Both stored values are cleared before LoginActivity starts.
        SPUtil.setName(this, "");
        SPUtil.setPhone(this, "");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still held when the activity goes away, so it does not outlive its
        // window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Resets both tab labels, hides every fragment already created, then marks the chosen label
     * white. It adds the chosen fragment with its "userId" argument the first time and only shows
     * it later. An index other than 0 or 1 leaves both labels unselected and both fragments
     * hidden.
     */
    private void setTabSelection(int index) {
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case USER_RECORD:
                progressTv.setSelected(true);
                progressTv.setTextColor(Color.parseColor("#ffffff"));
                if (allFragment == null) {
                    allFragment = new CheckAllFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", user.getId());
                    allFragment.setArguments(bundle);
                    transaction.add(R.id.order_content, allFragment);
                } else {
                    transaction.show(allFragment);
                }
                break;
            case 1:
                historyTv.setSelected(true);
                historyTv.setTextColor(Color.parseColor("#ffffff"));
                if (exFragment == null) {
                    exFragment = new CheckExFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", user.getId());
                    exFragment.setArguments(bundle);
                    transaction.add(R.id.order_content, exFragment);

                } else {
                    transaction.show(exFragment);
                }
                break;
        }

        // Unlike commit(), this does not throw if called after the activity state was saved; the
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void clearSelection() {

        // Both tabs return to the unselected state and colour, so only the tab that
        // setTabSelection then marks appears selected.
        progressTv.setSelected(false);
        historyTv.setSelected(false);

        progressTv.setTextColor(Color.parseColor("#58AEE9"));
        historyTv.setTextColor(Color.parseColor("#58AEE9"));

    }

    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already added are hidden; a null one has never been created, so there is
        // nothing to hide.
        if (exFragment != null) {
            transaction.hide(exFragment);
        }

        if (allFragment != null) {
            transaction.hide(allFragment);
        }

    }

    /**
     * Keeps the original order. For example, [a(ex), b, c(ex)] gives [a, c], an empty list gives
     * an empty list, and null input returns null, not an empty list.
     */
    public List<Record> getExUserCheck(List<Record> list) {
        if (list != null) {
            List<Record> exList = new ArrayList<Record>();
            for (int i = 0; i < list.size(); i++) {
                Record record = list.get(i);
                if (record.isEx()) {
                    exList.add(record);
                }
            }
            return exList;
        }
        return null;
    }

}
