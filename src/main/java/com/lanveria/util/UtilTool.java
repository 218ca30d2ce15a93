/*
 * Small UI and platform helpers: toasts, a confirm-then-call dialog, PNG encoding of bitmaps and
 * manifest meta-data lookup. Each is a static method with no shared state.
 */
package com.lanveria.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class UtilTool {

	/**
	 * 以时间toast
	 * 
	 * @param context
	 * @param text
	 * @param duration
	 */
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * 以默认时长1000 toast
	 * 
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text) {
		showToast(context, text, 1000);
	}

	public static void showToast(Context context, int resId) {
		// Resolves the string resource and shows it with the 1000 duration used by the
		// two-argument overload.
		showToast(context, context.getString(resId));
	}

	/**
	 * 拨打电话
	 */
	public static void callPhone(final Context context, final String phone) {
		if (phone != null) {
			// A null phone shows nothing. Otherwise the dialog asks first, and only after the user
			// confirms are dashes and surrounding spaces removed; ACTION_CALL then dials directly,
			// which needs the call-phone permission.
			new AlertDialog.Builder(context)
					.setTitle("是否拨打：" + phone)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									String num = phone.replaceAll("-", "");
									num = num.trim();
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri.parse("tel:"
													+ num));
									context.startActivity(intent);
								}
							}).setNegativeButton("取消", null).show();
		}
	}
	
	/**
	 * 将图片转化成byte[] 便于图片的打包
	 * 
	 * @param bmp
	 * @param needRecycle
	 * @return
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 has no effect. Recycling happens after compression, when
		// the bytes are already in the buffer, so the result stays valid.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * get value of the given key from meta-data
	 * 
	 * @param context
	 *            application context
	 * @param key
	 * @return
	 */
	public static String getMetaDataValue(Context context, String key) {
		PackageManager pm = context.getPackageManager();

		ApplicationInfo ai;
		Object appId = null;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns the meta-data value as text; for example, an integer 123 gives "123". A
			// missing key or missing package info throws RuntimeException instead of returning
			// null.
			if (ai != null && ai.metaData != null) {
				appId = ai.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(
					"Could not read the name in the manifest file.", e);
		}
		if (appId == null) {
			throw new RuntimeException("The name '" + key
					+ "' is not defined in the manifest file's meta data.");
		}
		return appId.toString();
	}
}
