/*
 * Decodes an image file at a reduced power-of-two sample size, so a large photo loads without its
 * full-resolution pixels.
 */
package com.evladex.xz.checkin_staff.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class XBitmapUtils {

	/**
	 * 按 inSampleSize 缩小读取图片: 每次减半, 直到再减半会使宽或高小于 size
	 */
	public static Bitmap decodeFile(File file, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass fills only outWidth and outHeight; no pixels are decoded.
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		// For a 4000x3000 image and size 500: the sample size goes 2, then 4; at 8 the height
		// would be 375 (under 500), so 4 stays and the result is 1000x750.
		while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
