/*
 * Checks the server for a newer app build and, if there is one, offers to download and install it.
 * checkUpdate posts the installed version and parses the reply into VersionResult. isNewer then
 * compares the two version strings segment by segment, and a newer one opens a dialog whose
 * confirm button starts download. download streams the APK into the external cache under a
 * progress dialog and hands the file to the package installer. isShowToast only decides whether a
 * "no update" toast appears; request failures are only logged.
 */
package com.evladex.xz.checkin_staff.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.entry.AppVersionInfo;
import com.evladex.xz.checkin_staff.entry.ParentResult;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.MyApp;
import com.evladex.xz.checkin_staff.util.GsonUtils;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XToast;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.File;

/**
 * 检查更新。请求（表单 post 到 PhpService.URIAPI）：method=getversion, client=AppVersionInfo.getClient()
 * ("staff"), ver=AppVersionInfo.getVer()（已安装的版本名）。
 * 回复：{"errcode":0,"errmsg":"","data":{"version":"1.1","url":"http://.../staff.apk","memo":"更新说明"}}；
 * version 比已安装的新（按点分的数字逐段比较）时提示更新，下载 url 后交给安装程序。
 */
public class UpdateService {
	private Context context;
	/** 没有新版本时是否提示 */
	private boolean isShowToast;

	public UpdateService(Context context, boolean isShowToast) {
		this.context = context;
		this.isShowToast = isShowToast;
	}

	public void checkUpdate() {
		final AppVersionInfo info = new AppVersionInfo(context);
		RequestParams params = new RequestParams();
		params.put("method", "getversion");
		params.put("client", info.getClient());
		params.put("ver", info.getVer());
		MyApp.getClientInstance().post(PhpService.URIAPI, params, new XHttpResponse(context, "checkUpdate") {

			@Override
			public void onServiceSuccess(String response) {
				VersionResult result = GsonUtils.fromJson(response, VersionResult.class);
				// A reply without data, or with a version no newer than the installed one, falls
				// to the toast branch, which shows only when the caller asked for it.
				if (result.data != null && isNewer(result.data.version, info.getVer())) {
					showUpdateDialog(result.data);
				} else if (isShowToast) {
					XToast.show(context, "当前已是最新版本");
				}
			}

			@Override
			public void onServiceFail(String error) {
				Log.e("xin", "checkUpdate fail: " + error);
			}
		});
	}

	/**
	 * Compares dot-separated numeric versions left to right, treating a missing segment as 0.
	 * "1.10" against "1.9" compares 10 with 9 and returns true. "1.1" against "1.1.0" matches at
	 * every segment and returns false. A non-numeric segment makes Integer.parseInt throw.
	 */
	private static boolean isNewer(String newVersion, String oldVersion) {
		String[] n = newVersion.split("\\.");
		String[] o = oldVersion.split("\\.");
		for (int i = 0; i < Math.max(n.length, o.length); i++) {
			int a = i < n.length ? Integer.parseInt(n[i]) : 0;
			int b = i < o.length ? Integer.parseInt(o[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		// Equal versions do not count as newer.
		return false;
	}

	private void showUpdateDialog(final VersionInfo version) {
		// The server's memo becomes the dialog text; the negative button has no listener and only
		// closes the dialog.
		new AlertDialog.Builder(context).setTitle("发现新版本 " + version.version).setMessage(version.memo)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(version.url);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(String url) {
		View view = LayoutInflater.from(context).inflate(R.layout.down_layout, null);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
		final TextView loadTv = (TextView) view.findViewById(R.id.tvLoad);
		// Not cancelable, so it closes only through the success or failure callback below.
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("正在下载").setView(view)
				.setCancelable(false).show();
		// A fixed file name, so each download overwrites the previous APK in the external cache
		// directory.
		File apk = new File(context.getExternalCacheDir(), "checkin_staff.apk");
		MyApp.getClientInstance().get(url, new FileAsyncHttpResponseHandler(apk) {

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Multiplying before dividing keeps small fractions: 512 of 2048 bytes gives 25.
				// When the server sends no length, totalSize is not positive and the bar stays at
				// 0.
				int percent = totalSize > 0 ? (int) (bytesWritten * 100 / totalSize) : 0;
				progressBar.setProgress(percent);
				loadTv.setText(percent + "%");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// NEW_TASK lets the installer start even when context is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				dialog.dismiss();
				XToast.show(context, "下载失败");
			}
		});
	}

	/** getversion 的回复 */
	public static class VersionResult extends ParentResult {
		/**
		 * Gson fills these package-private fields by reflection, so their names must match the
		 * JSON keys.
		 */
		VersionInfo data;
	}

	public static class VersionInfo {
		String version;
		String url;
		String memo;
	}
}
