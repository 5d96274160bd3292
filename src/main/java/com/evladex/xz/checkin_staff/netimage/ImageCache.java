/*
 * LruCache of bitmaps weighted by byte count, with one instance per uniqueName kept in a static
 * map. findOrCreateCache returns the existing cache for a name or builds one from the params.
 */
package com.evladex.xz.checkin_staff.netimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片内存缓存, 按字节计算大小; 同一目录名共用一个缓存
 */
public class ImageCache extends LruCache<String, Bitmap> {

	private static final Map<String, ImageCache> caches = new HashMap<String, ImageCache>();

	public static class ImageCacheParams {
		public String uniqueName;
		public int memCacheSize;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	private ImageCache(ImageCacheParams cacheParams) {
		// memCacheSize is a byte budget because sizeOf counts bytes; LruCache rejects a size of
		// zero or less.
		super(cacheParams.memCacheSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	public static synchronized ImageCache findOrCreateCache(Context context, ImageCacheParams cacheParams) {
		// A later call with the same name but a different memCacheSize gets the first cache
		// unchanged.
		ImageCache cache = caches.get(cacheParams.uniqueName);
		if (cache == null) {
			cache = new ImageCache(cacheParams);
			caches.put(cacheParams.uniqueName, cache);
		}
		return cache;
	}
}
