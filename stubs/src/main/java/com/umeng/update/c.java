package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * STAND-IN for the update SDK's agent (an outside update service). It checks nothing: a check
 * answers the listener later on the main thread, as the service's reply would come, with status,
 * info, which say "no update" (1) unless a test sets them. A
 * download reports its start and, with the file a test set in downloaded, its end; without it the
 * end is a failure (0).
 */
public class c {
	public static int status = 1;
	public static f info = null;
	public static File downloaded = null;

	static e updateListener;
	static b downloadListener;

	public static void a(boolean updateOnlyWifi) {
	}

	public static void b(boolean autoPopup) {
	}

	public static void c(boolean deltaUpdate) {
	}

	/** no update dialog is shown, so its buttons are never pressed */
	public static void a(a_2 listener) {
	}

	public static void a(b listener) {
		downloadListener = listener;
	}

	public static void a(e listener) {
		updateListener = listener;
	}

	/** the update check */
	public static void a(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(status, info);
				}
			}
		});
	}

	/** the silent check */
	public static void b(Context context) {
		a(context);
	}

	/** the package already downloaded for that answer, or null */
	public static File a(Context context, f info) {
		return downloaded != null && downloaded.exists() ? downloaded : null;
	}

	public static void d(Context context, f info) {
		if (downloadListener != null) {
			downloadListener.OnDownloadStart();
			File file = a(context, info);
			downloadListener.OnDownloadEnd(file == null ? 0 : 1, file == null ? null : file.getPath());
		}
	}

	/** installs the package */
	public static void a(Context context, File apk) {
		context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
