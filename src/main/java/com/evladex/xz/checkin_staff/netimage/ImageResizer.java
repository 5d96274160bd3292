/*
 * Stores a context and an image size; imageCache stays null until setImageCache is called.
 */
package com.evladex.xz.checkin_staff.netimage;

import android.content.Context;

/**
 * 图片缩放工具: 缩略图尺寸和图片缓存
 */
public class ImageResizer {

	protected Context context;
	protected int imageSize;
	protected ImageCache imageCache;

	public ImageResizer(Context context, int imageSize) {
		this.context = context;
		this.imageSize = imageSize;
	}

	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}
}
