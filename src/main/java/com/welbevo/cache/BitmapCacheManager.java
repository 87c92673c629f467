package com.welbevo.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/*
 * Memory cache of the bitmaps: drawables by their id, profile pictures by their user id.
 * */
public class BitmapCacheManager {

	private LruCache<String, Bitmap> mMemoryCache;

	public BitmapCacheManager() {
		// use 1/8th of the available memory, in kilobytes
		final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counted in kilobytes to match the capacity. A 200×200 ARGB_8888 bitmap is
				// 160,000 bytes, counted as 156.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// A key already cached keeps its first bitmap, and null is never stored.
		if (bitmap != null && getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}
}
