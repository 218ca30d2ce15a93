package com.lanveria.boyaaad.util;

import java.io.File;

public class FileUtil {
	/** Deletes cached ad images older than cacheTime seconds. */
	public static void deleteImage(long cacheTime) {
		File[] files = new File(CacheSdcard.IMAGE_PATH).listFiles();
		long oldest = System.currentTimeMillis() - cacheTime * 1000L;
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile() && files[i].lastModified() < oldest) {
				files[i].delete();
			}
		}
	}
}
