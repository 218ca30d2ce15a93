package com.lanveria.entity.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.lanveria.made.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SDTools {

	public static boolean isExternalStorageWriteable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Makes the image folder that downloads, saved pictures and faces go to.
	 */
	public static void batchSaveBmp(Context context, String imagePath) {
		new File(imagePath).mkdirs();
	}

	/**
	 * An image name from Lua: an absolute path stays, any other name is in the image folder.
	 */
	public static File imageFile(String name) {
		File file = new File(name);
		return file.isAbsolute() ? file : new File(AppActivity.mActivity.getImagePath(), name);
	}

	/**
	 * @return "1" when the image exists, else "0"
	 */
	public static String imageIsExist(String path) {
		return path != null && imageFile(path).isFile() ? "1" : "0";
	}

	/**
	 * Downloads url into destFile on a worker thread; the percentage done goes to progress as
	 * msg.arg1, then the listener hears the outcome on that thread.
	 */
	public static void download(Activity activity, final String url, final String destFile,
			final ICallBackListener listener, final Handler progress) {
		new Thread(new Runnable() {
			public void run() {
				if (save(url, new File(destFile), progress)) {
					listener.onSucceed();
				} else {
					listener.onNetWorkError(url);
				}
			}
		}).start();
	}

	/**
	 * Fetches url into dest, reporting each new percentage to progress when it is given.
	 * 
	 * @return whether the whole body was written
	 */
	public static boolean save(String url, File dest, Handler progress) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			long total = conn.getContentLength();
			dest.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int percent = -1;
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					done += n;
					if (progress != null && total > 0 && done * 100 / total != percent) {
						percent = (int) (done * 100 / total);
						progress.sendMessage(progress.obtainMessage(0, percent, 0));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
