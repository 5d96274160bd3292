/*
 * Hosts two tabs, an alarm page and an alert-mode page, in a single container, and switches
 * between them by hiding and showing so each fragment keeps its state. onCreate recovers existing
 * fragments by tag, then selects the alarm tab. setTabSelection resets both tab backgrounds and
 * hides every existing fragment. It then highlights the chosen tab and either adds its fragment
 * the first time or shows it after that, all in one transaction.
 */
package com.evladex.xz.checkin_staff.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evladex.xz.checkin_staff.second.R;

/**
 * 提示设置
 */
public class SingActivity extends FragmentActivity implements View.OnClickListener {
	private FragmentManager fragmentManager;
	private SingFragment singFragment;
	/**
	 * Its tag "alert", like "sing" for singFragment, must be the same in add and
	 * findFragmentByTag, or a restart would add a second copy over the restored one.
	 */
	private AlarmFragment alertFragment;
	private View alarmTab;
	private View promptTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sing);
		initView();
		// The manager is fetched after initView and before setTabSelection, which needs both the
		// manager and the tab views.
		fragmentManager = getSupportFragmentManager();
		// After a restart the manager has already restored the fragments; take those back.
		alertFragment = (AlarmFragment) fragmentManager.findFragmentByTag("alert");
		singFragment = (SingFragment) fragmentManager.findFragmentByTag("sing");
		// The screen always opens on tab 0, even if tab 1 was showing before a restart.
		setTabSelection(0);
	}

	private void initView() {
		alarmTab = findViewById(R.id.receiveOrder);
		promptTab = findViewById(R.id.refuseOrder);
		alarmTab.setOnClickListener(this);
		promptTab.setOnClickListener(this);
		View back = findViewById(R.id.imageView1);
		back.setOnClickListener(this);
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示闹钟页，1表示提示方式页。
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清除掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Any index other than 0 or 1 leaves every fragment hidden and no tab highlighted; the
		// transaction is still committed.
		switch (index) {
		case 0:
			// 选中闹钟tab时，改变该tab的背景
			setTabBackground(alarmTab, R.drawable.ls2_15);
			if (alertFragment == null) {
				// 如果alertFragment为空，则创建一个并添加到界面上
				alertFragment = new AlarmFragment();
				transaction.add(R.id.content1, alertFragment, "alert");
			} else {
				// 如果alertFragment不为空，则直接将它显示出来
				transaction.show(alertFragment);
			}
			break;
		case 1:
			// 选中提示方式tab时，改变该tab的背景
			setTabBackground(promptTab, R.drawable.ls2_15);
			if (singFragment == null) {
				// 如果singFragment为空，则创建一个并添加到界面上
				singFragment = new SingFragment();
				transaction.add(R.id.content1, singFragment, "sing");
			} else {
				// 如果singFragment不为空，则直接将它显示出来
				transaction.show(singFragment);
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss lets the commit run even after state has been saved; if the
		// activity is then recreated, this change is lost.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 设置tab页的背景
	 * 
	 * @param v
	 *            要设置的tab
	 */
	private void setTabBackground(View v, int res) {
		v.setBackgroundResource(res);
	}

	/**
	 * 重置所有tab页为未选中的背景
	 */
	private void clearSelection() {
		setTabBackground(alarmTab, R.drawable.ls_15);
		setTabBackground(promptTab, R.drawable.ls_15);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks cover fragments that have not been created yet.
		if (singFragment != null) {
			transaction.hide(singFragment);
		}
		if (alertFragment != null) {
			transaction.hide(alertFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receiveOrder:
			setTabSelection(0);
			break;
		case R.id.refuseOrder:
			setTabSelection(1);
			break;
		// imageView1 acts as the back button.
		case R.id.imageView1:
			finish();
			break;
		default:
			break;
		}
	}

}
