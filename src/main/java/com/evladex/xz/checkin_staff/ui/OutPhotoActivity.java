/*
 * Lets the user take a field-work photo with the system camera, add a required comment, and upload
 * both. Tapping the camera view opens the camera with a new temp file under ImagePath as its
 * output, or clears the photo if one is already set. When the camera returns, the photo is
 * decoded, shown round, and saved again as PNG to CameraTempImage on a worker thread while a
 * progress dialog is up; handler closes the dialog when the save ends. submit checks that both a
 * photo and a comment exist, uploads the CameraTempImage file with flag and cameraId, and closes
 * the screen on success.
 */
package com.evladex.xz.checkin_staff.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.base.BaseActivity;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.CircleDrawable;
import com.evladex.xz.checkin_staff.util.PhpService;
import com.evladex.xz.checkin_staff.util.StringUtils;
import com.evladex.xz.checkin_staff.util.XBitmapUtils;
import com.evladex.xz.checkin_staff.util.XContants;
import com.evladex.xz.checkin_staff.util.XHttpResponse;
import com.evladex.xz.checkin_staff.util.XToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外勤拍照上传
 */
public class OutPhotoActivity extends BaseActivity {
	private static final int REQUEST_CAMERA_PHOTO = 204;
	private ImageView cameraView;
	// 拍照时的照片文件
	private File cameraImageFile;
	private EditText cameraCommentET;
	private TextView titleTV;
	/**
	 * The id is read as an int extra and kept as its decimal string; a missing extra gives "0".
	 */
	private String cameraId;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_photo);
		initView();
	}

	private void initView() {
		// The "decsname" extra pre-fills the comment box.
		String descname = getIntent().getStringExtra("decsname");
		String title = getIntent().getStringExtra("title");
		cameraId = getIntent().getIntExtra("cameraId", 0) + "";
		flag = getIntent().getStringExtra("flag");
		View backView = findViewById(R.id.back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cameraView = (ImageView) findViewById(R.id.cameraView);
		cameraView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCameraView();
			}
		});
		cameraCommentET = (EditText) findViewById(R.id.cameraCommentET);
		cameraCommentET.setText(descname);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText(title);
		View submitBtn = findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * 提交
	 */
	protected void submit() {
		// cameraImageFile is assigned before the camera opens and cleared again when the capture
		// is cancelled.
		if (cameraImageFile == null) {
			XToast.show(context, "请先拍照");
		} else {
			// The comment is trimmed, so input made only of spaces counts as empty.
			final String comment = cameraCommentET.getText().toString().trim();
			if (!StringUtils.isValid(comment)) {
				XToast.show(context, "拍照说明不能为空");
			} else {
				// The file uploaded is the PNG written by saveBitmap, not the camera's temp file;
				// whether it exists is only logged, and the upload goes ahead either way.
				File file = new File(XContants.CameraTempImage);
				if (file.exists()) {
					Log.i("xin", "图片存在");
				} else {
					Log.e("xin", "图片不存在");
				}
				Log.i("xin", "cameraId=" + cameraId);
				dialog = ProgressDialog.show(context, "", "请稍后...");
				PhpService.uploadOutImage(flag, cameraId, comment, file, new XHttpResponse(context, "uploadOutImage") {
					@Override
					public void onServiceSuccess(String response) {
						// On success the dialog is dismissed and the screen finished before the
						// toast is shown.
						dismissDialog();
						finish();
						XToast.show(context, "图片上传成功");
					}

					@Override
					public void onServiceFail(String error) {
						dismissDialog();
						XToast.show(context, error);
					}
				});
			}
		}
	}

	/**
	 * 点击拍照区域
	 */
	protected void clickCameraView() {
		// A second tap discards the photo and restores the camera icon instead of retaking; the
		// tap after that opens the camera.
		if (cameraImageFile != null) {
			cameraView.setImageResource(R.drawable.camera);
			cameraImageFile = null;
		} else {
			doTakePhoto();
		}

	}

	/**
	 * 进入拍照
	 */
	private void doTakePhoto() {
		// 跳入系统相机拍照
		Log.i("xinx", "takephoto");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		try {
			// The file is created before the camera starts so onActivityResult can find it; if
			// creation throws, the camera still opens without an output target, cameraImageFile
			// stays null and the result shows nothing.
			cameraImageFile = createImageFile();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, REQUEST_CAMERA_PHOTO);
	}

	private File createImageFile() throws IOException {
		// mkdirs also creates missing parent folders; createTempFile then builds a new name from
		// the prefix, a generated part and the suffix.
		if (!new File(XContants.ImagePath).exists()) {
			new File(XContants.ImagePath).mkdirs();
		}
		return File.createTempFile("checkCameraImage", /* prefix */
		".jpg", /* suffix */
		new File(XContants.ImagePath)); /* directory */
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA_PHOTO:
				// 拍照返回
				Log.i("xin", "cameraImageFile=" + cameraImageFile);
				// Both checks are needed, since the camera can report OK without the file having
				// been written.
				if (cameraImageFile != null) {
					if (cameraImageFile.exists()) {
						// 文件存在，显示照片并在后台保存
						final Bitmap bitmap = XBitmapUtils.decodeFile(cameraImageFile, 600);
						cameraView.setImageDrawable(new CircleDrawable(bitmap));
						dialog = ProgressDialog.show(context, "", "处理图片，请稍后...");
						new Thread(new Runnable() {
							@Override
							public void run() {
								saveBitmap(bitmap);
								// The worker thread does not touch the dialog itself; it posts
								// message 0 so the dismissal runs on the main thread.
								handler.sendEmptyMessage(0);
							}
						}).start();
					}
				}
				break;
			default:
				break;

			}
		} else if (requestCode == REQUEST_CAMERA_PHOTO) {
			// After a cancelled capture the reference is dropped so submit asks for a photo again;
			// the empty temp file stays on disk.
			cameraImageFile = null;
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on that thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissDialog();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The system back key is ignored; only the back view leaves this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	public void saveBitmap(Bitmap bm) {
		// The same path is written every time: createNewFile does nothing if the file exists, and
		// FileOutputStream truncates it.
		File f = new File(XContants.CameraTempImage);
		try {
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so Android ignores the quality value 90; errors are only logged.
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			Log.d("xin", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("xin", "FileNotFoundException");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("xin", "IOException");
		}
	}
}
