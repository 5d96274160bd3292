/*
 * Robolectric tests that run both photo-upload screens through the shared flow in shootAndUpload.
 * A photo task is seeded on the backend stub, and submit is refused until a photo exists. A PNG is
 * then written where the camera intent asks, the blank-comment check fires, and a good upload must
 * finish the screen and store the comment and image on the task. The two tests differ only in the
 * screen class and the method name expected in the last request.
 */
package com.evladex.xz.checkin_staff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.backend.BackendStub;
import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.CheckPhotoActivity;
import com.evladex.xz.checkin_staff.ui.OutPhotoActivity;
import com.evladex.xz.checkin_staff.util.XContants;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PhotoTest extends AppTestBase {
	/** Android's media provider, which files a file:// camera output (targetSdk 22) before the camera gets it. */
	public static class Media extends ContentProvider {
		/**
		 * Whatever method is named, the reply carries a file Uri for the path passed as arg under
		 * EXTRA_STREAM; extras are ignored.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		/**
		 * The data methods do nothing: query, getType and insert give null, and delete and update
		 * report zero rows.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private void shootAndUpload(Class<? extends Activity> screen, String method) throws Exception {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		BackendStub.Photo task = new BackendStub.Photo();
		// The stub's upload handler looks up the task whose cameraId equals the posted id, so this
		// must match the cameraId extra.
		task.cameraId = 900;
		backend.photos.add(task);
		// With the old temp image gone, the wait after the camera result passes only once the
		// screen writes a fresh one.
		new File(XContants.CameraTempImage).delete();
		Activity a = open(screen, new Intent(app, screen).putExtra("cameraId", 900).putExtra("title", "抽查拍照")
				.putExtra("decsname", "办公区域").putExtra("flag", "0"));
		assertEquals("抽查拍照", ((TextView) a.findViewById(R.id.titleTV)).getText().toString());
		a.findViewById(R.id.submitBtn).performClick();
		assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.cameraView).performClick();
		shadowOf(a).receiveResult(next(a), Activity.RESULT_CANCELED, null);
		// Cleared so the next assertion reads a toast raised after the cancel, not the first one.
		ShadowToast.reset();
		a.findViewById(R.id.submitBtn).performClick();
		assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.cameraView).performClick();
		Intent camera = next(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Plays the camera: a 64x48 PNG goes to the EXTRA_OUTPUT path before the OK result is
		// delivered.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", shot);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// The screen fills CameraTempImage asynchronously, so poll until the file is non-empty.
		waitFor(() -> new File(XContants.CameraTempImage).length() > 0);
		EditText comment = a.findViewById(R.id.cameraCommentET);
		assertEquals("办公区域", comment.getText().toString());
		// A single space must count as an empty comment.
		comment.setText(" ");
		a.findViewById(R.id.submitBtn).performClick();
		assertEquals("拍照说明不能为空", ShadowToast.getTextOfLatestToast());
		comment.setText("前台");
		a.findViewById(R.id.submitBtn).performClick();
		waitFor(a::isFinishing);
		assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals("前台", task.imgdesc);
		assertNotNull(task.image);
		assertEquals(method, backend.requests.get(backend.requests.size() - 1).get("method"));
	}

	@Test
	public void spotCheckPhotoUploads() throws Exception {
		shootAndUpload(CheckPhotoActivity.class, "uploadInspectionImage");
	}

	@Test
	public void outsidePhotoUploads() throws Exception {
		shootAndUpload(OutPhotoActivity.class, "uploadOutImage");
	}
}
