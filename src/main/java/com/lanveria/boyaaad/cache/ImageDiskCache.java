package com.lanveria.boyaaad.cache;

import android.graphics.Bitmap;

import com.lanveria.boyaaad.util.CacheSdcard;

import java.io.File;

/**
 * Disk cache in CacheSdcard's layout: one file per image, named by the md5 key of its url.
 * A null directory (it could not be made) caches nothing.
 */
public class ImageDiskCache implements Cache<Bitmap> {
	private final File dir;

	public ImageDiskCache(File dir) {
		this.dir = dir;
	}

	@Override
	public Bitmap get(String key) {
		File f = dir == null ? null : new File(dir, key);
		return f != null && f.exists() ? CacheSdcard.getimage(f.getPath()) : null;
	}

	@Override
	public void put(String key, Bitmap value) {
		if (dir != null) {
			CacheSdcard.saveBitmapFile(value, new File(dir, key));
		}
	}

	@Override
	public void clear() {
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}
}
