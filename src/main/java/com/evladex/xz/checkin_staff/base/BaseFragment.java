/*
 * Fragment base that keeps the attaching activity as context; enableRefresh is true only while the
 * fragment is added and its activity is not finishing.
 */
package com.evladex.xz.checkin_staff.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * 界面还在时才处理返回的数据; 离开后迟到的结果丢弃
	 */
	protected boolean enableRefresh() {
		return isAdded() && !getActivity().isFinishing();
	}
}
