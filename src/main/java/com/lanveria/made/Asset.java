package com.lanveria.made;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files out of the APK's assets.
 */
public class Asset {

	private final Context mContext;

	public Asset(Context context) {
		mContext = context;
	}

	/**
	 * Copies the asset src to the file dst. A dst that exists already is kept unless overwrite is
	 * set. False when the asset can't be read or the file can't be written.
	 */
	public boolean CopyAssetsToPath(String src, String dst, boolean overwrite) {
		File file = new File(dst);
		if (file.exists() && !overwrite) {
			return true;
		}
		file.getParentFile().mkdirs();
		byte[] buffer = new byte[8192];
		try (InputStream in = mContext.getAssets().open(src); OutputStream out = new FileOutputStream(file)) {
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			Log.e("Asset", "copy " + src + " to " + dst + ": " + e);
			return false;
		}
	}
}
