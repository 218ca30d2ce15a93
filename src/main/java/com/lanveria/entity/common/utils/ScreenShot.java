package com.lanveria.entity.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShot {
	// the last screenshot taken for sharing
	public static Bitmap bitmap;
	public static int showTipFlag = 0;

	/**
	 * Saves the bitmap as a PNG under that name on the external storage, where the apps a share
	 * goes to can read it.
	 * 
	 * @return the file's path, or null when it could not be written
	 */
	public static String saveBitmapAsFile(Bitmap bmp, String name) {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
