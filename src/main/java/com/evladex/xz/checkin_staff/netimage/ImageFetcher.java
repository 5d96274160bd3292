/*
 * Adds nothing to ImageResizer; the constructor only forwards the context and imageSize.
 */
package com.evladex.xz.checkin_staff.netimage;

import android.content.Context;

/**
 * MyApp 的图片工具 (getmImageWorker)
 */
public class ImageFetcher extends ImageResizer {

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}
}
