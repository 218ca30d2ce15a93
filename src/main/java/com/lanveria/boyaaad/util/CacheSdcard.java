/*
 * Caches images on external storage under IMAGE_PATH, with each file named by the MD5 hex of its
 * image URL. saveBitmap writes a PNG under that name. getBitmap and getGifExit look up the same
 * name, and getimage decodes the file scaled down toward screen size. When storage is not mounted,
 * the readers return null or "".
 */
package com.lanveria.boyaaad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缓存类，采用SDcard缓存的方式缓存icon图标片
 */
public class CacheSdcard {

	/** 缓存图片的本地目录. **/
	public static final String IMAGE_PATH = Environment
			.getExternalStorageDirectory() + "/ad/";

	/**
	 * 根据图片地址从SDcard读取缓存的图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getBitmap(String url) {
		Bitmap bitmap_test = null;
		if (isSDCardAvailable()) {
			File adsDir = new File(IMAGE_PATH);
			// mkdir creates only the last directory level; creating it here gives later saves a
			// folder to write into.
			if (!adsDir.exists()) {
				adsDir.mkdir();
			}
			String imgName = IMAGE_PATH + getIMageName(url);
			File f1 = new File(imgName);
			if (f1 != null && f1.exists()) {
				bitmap_test = getimage(imgName);
			}
		}
		return bitmap_test;
	}

	public static String getGifExit(String url) {
		String imgName = "";
		if (isSDCardAvailable()) {
			File adsDir = new File(IMAGE_PATH);
			if (!adsDir.exists()) {
				adsDir.mkdir();
			}
			imgName = IMAGE_PATH + getIMageName(url);
			File f1 = new File(imgName);
			// The result is the full cached path when the file exists, otherwise "", which is also
			// the result when storage is unavailable.
			if (f1 == null || !f1.exists()) {
					imgName = "";
			}
		}
		return imgName;
	}

	/**
	 * 按屏幕尺寸缩放采样，以较省内存的方式读取本地图片
	 * 
	 * @param string
	 * @return
	 */
	public static Bitmap getimage(String string) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first decode reads only the width and height and allocates no pixels; the flag is
		// then cleared for the real decode.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(string, opt);
		opt.inJustDecodeBounds = false;
		final int w = opt.outWidth;
		final int h = opt.outHeight;
		// tw holds the screen height and th the width, so a landscape image is measured against
		// the width and a portrait one against the height. For example, a 2160x1080 image on a
		// 1080-wide screen gives size 2160/1080 = 2, halving each side. A square image keeps size
		// 1.
		float tw = ScreenAdapterUtil.height;
		float th = ScreenAdapterUtil.width;
		int size = 1;
		if (w > h && w > th) {
			size = (int) (opt.outWidth / th);
		} else if (w < h && h > tw) {
			size = (int) (opt.outHeight / tw);
		}
		// Keeps the sample size at least 1.
		if (size <= 0)
			size = 1;
		opt.inSampleSize = size;
		return BitmapFactory.decodeFile(string, opt);
	}

	/**
	 * 将图片地址通过md5转换成相应的图片文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String getIMageName(String url) {
		String file_name = "";
		if (url != null && !url.equals("")) {
			// MD5 turns any URL into a fixed 32-character hex name; a null or empty URL gives "".
			file_name = EncryptionUtil.md5(url);
		}
		return file_name;
	}

	/**
	 * SDCard是否可用
	 */
	public static boolean isSDCardAvailable() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 保存图片
	 */
	public static void saveBitmap(Bitmap bmp, String imagename) {
		File adsDir = new File(IMAGE_PATH);
		// The name passed in is hashed here, so callers pass the image URL and the file matches
		// what getBitmap looks up. The directory is not created here.
		File f = new File(adsDir, getIMageName(imagename));
		saveBitmapFile(bmp, f);
	}

	/** Writes the image as PNG to the file, replacing any file already there. */
	public static void saveBitmapFile(Bitmap bmp, File f) {
		// The old file is deleted so the stream writes a fresh file. Errors are only printed;
		// nothing tells the caller the write failed.
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
