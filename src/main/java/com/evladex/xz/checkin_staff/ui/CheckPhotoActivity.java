/*
 * Takes one check photo, lets the user add a comment, and uploads the result for the camera id
 * given in the intent. Tapping the image starts the camera, which writes to a new temp file. On
 * success that file is decoded, shown in a round drawable, and re-encoded as PNG to the fixed
 * CameraTempImage path on a worker thread while a progress dialog waits. Submit needs a photo and
 * a valid comment, then uploads the CameraTempImage copy rather than the temp file. Tapping the
 * image again drops the photo, and only the on-screen back view closes the screen.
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

public class CheckPhotoActivity extends BaseActivity {

	private static final int REQUEST_CAMERA_PHOTO = 204;
	private TextView titleTV;
	private EditText cameraCommentET;
	private ImageView cameraView;
	/**
	 * Non-null from just before the camera starts; cleared when the camera is cancelled or the
	 * image is tapped a second time.
	 */
	private File cameraImageFile;
	private String cameraId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_photo);
		initView();
	}

	private void initView() {
		String descname = getIntent().getStringExtra("decsname");
		String title = getIntent().getStringExtra("title");
		// With no extra this gives "0".
		cameraId = getIntent().getIntExtra("cameraId", 0) + "";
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

	protected void submit() {
		// The check is on the camera temp file, but the upload below sends the re-encoded copy.
		if (cameraImageFile == null) {
			XToast.show(context, "请先拍照");
			return;
		}
		String comment = cameraCommentET.getText().toString().trim();
		if (!StringUtils.isValid(comment)) {
			XToast.show(context, "拍照说明不能为空");
			return;
		}
		// Only logs whether saveBitmap has written the copy; the upload goes ahead either way.
		File file = new File(XContants.CameraTempImage);
		if (file.exists()) {
			Log.i("xin", "图片存在");
		} else {
			Log.e("xin", "图片不存在");
		}
		Log.i("xin", "cameraId=" + cameraId);
		// The dialog field and dismissDialog are inherited, and both callbacks close it.
		dialog = ProgressDialog.show(context, "", "请稍后...");
		PhpService.uploadCheckImage(cameraId, comment, file,
				new XHttpResponse(context, "uploadCheckImage") {

					@Override
					public void onServiceSuccess(String response) {
						dismissDialog();
						finish();
						XToast.show(CheckPhotoActivity.this.context, "图片上传成功");
					}

					@Override
					public void onServiceFail(String error) {
						dismissDialog();
						XToast.show(CheckPhotoActivity.this.context, error);

					}
				});

	}

	protected void clickCameraView() {
		// Only the reference and the image are reset; files already written stay on disk.
		if (cameraImageFile != null) {
			cameraView.setImageResource(R.drawable.camera);
			cameraImageFile = null;
		} else {
			doTakePhoto();
		}
	}

	private void doTakePhoto() {
		Log.i("xinx", "takephoto");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		try {
			// If this throws, cameraImageFile stays null and no output URI is set, so the result
			// branch shows nothing.
			cameraImageFile = createImageFile();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cameraImageFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, REQUEST_CAMERA_PHOTO);
	}

	private File createImageFile() throws IOException {

		if (!new File(XContants.ImagePath).exists()) {
			new File(XContants.ImagePath).mkdirs();
		}
		// createTempFile puts a generated part between the prefix and suffix, so each shot gets
		// its own file.
		return File.createTempFile("checkCameraImage", ".jpg", new File(
				XContants.ImagePath));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA_PHOTO) {
				Log.i("xin", "cameraImageFile=" + cameraImageFile);
				if (cameraImageFile != null && cameraImageFile.exists()) {
					// The bitmap is decoded once on the main thread and then shared with the
					// worker thread that saves it.
					final Bitmap bitmap = XBitmapUtils.decodeFile(
							cameraImageFile, 600);
					
					cameraView.setImageDrawable(new CircleDrawable(bitmap));
					dialog = ProgressDialog.show(context, "", "处理图片，请稍后...");
					new Thread(new Runnable() {

						@Override
						public void run() {
							saveBitmap(bitmap);
							// Message 0 makes the handler dismiss the progress dialog on the main
							// thread.
							handler.sendEmptyMessage(0);
						}
					}).start();
				}
			}
		} else if (requestCode == REQUEST_CAMERA_PHOTO) {
			// A cancelled or failed capture clears the file, so submit asks for a photo again.
			cameraImageFile = null;
		}
	}

	@Override
	public void onBackPressed() {
	}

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
		}

	};

	public void saveBitmap(Bitmap bm) {
		// Every photo overwrites this one path; the output stream truncates the file even when
		// createNewFile finds it already there.
		File f = new File(XContants.CameraTempImage);
		try {
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so Bitmap.compress ignores the quality value.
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
