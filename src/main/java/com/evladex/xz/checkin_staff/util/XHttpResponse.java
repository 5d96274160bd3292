/*
 * Adapts AsyncHttpResponseHandler so callers implement only onServiceSuccess and onServiceFail. A
 * transport failure, a body that does not parse, or a ParentResult that reports failure each go to
 * onServiceFail with a message. Otherwise the raw body string goes to onServiceSuccess for the
 * caller to parse. onFinish closes the loading dialog when the context is a BaseActivity.
 */
package com.evladex.xz.checkin_staff.util;

import android.content.Context;
import android.util.Log;

import com.evladex.xz.checkin_staff.base.BaseActivity;
import com.evladex.xz.checkin_staff.entry.ParentResult;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class XHttpResponse extends AsyncHttpResponseHandler {
	private String tag;
	private Context context;
	
	public XHttpResponse(Context context, String tag) {
		this.tag = tag;
		this.context = context;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onServiceFail("网络请求失败");
		Log.e("xin", "onFailure");
	}

	// 获取数据成功会调用这里
	@Override
	public void onSuccess(int statusCode, Header[] pHeaders, byte[] data) {
		// new String(byte[]) decodes with the platform default charset.
		String response = new String(data);
		if (tag != null) {
			Log.d("xin", "onSuccess : call by " + tag);
		}
		Log.w("xin", "XHttpResponse onSuccess="+response);
		// The body is parsed as ParentResult only to read the success flag and errmsg; the caller
		// still receives the full string.
		ParentResult result = GsonUtils.fromJson(response, ParentResult.class);
		if (result == null) {
			onServiceFail("数据解析错误");
		} else {
			if (result.isSuccess()) {
				onServiceSuccess(response);
			} else {
				Log.e("xin", result.getErrmsg());
				onServiceFail(result.getErrmsg());
			}
		}
	}
	
	/**
	 * 请求结束后关闭对话框
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		// Other contexts, such as a Service, skip the dialog dismissal.
		if (context != null && (context instanceof BaseActivity)) {
			BaseActivity ba = (BaseActivity) context;
			ba.dismissDialog();
		}
	}

	public abstract void onServiceSuccess(String response);

	public abstract void onServiceFail(String errResponse);

}
