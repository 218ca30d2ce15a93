package com.lanveria.boyaaad.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded images, bounded in KB.
 */
public class ImageLruCache implements Cache<Bitmap> {
	private final LruCache<String, Bitmap> cache;

	public ImageLruCache(int sizeKb) {
		cache = new LruCache<String, Bitmap>(sizeKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	@Override
	public Bitmap get(String key) {
		return cache.get(key);
	}

	@Override
	public void put(String key, Bitmap value) {
		cache.put(key, value);
	}

	@Override
	public void clear() {
		cache.evictAll();
	}
}
