package com.lanveria.entity.sysInfo;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lanveria.application.ConstantValue;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;

import java.io.File;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfo {
	// bytes of the new package downloaded so far, and its size; UpdateReceiver sends them to Lua
	public static long m_downloadSize = 0;
	public static long m_totalSize = 0;
	private static final Handler watcher = new Handler(Looper.getMainLooper());

	/**
	 * Writes the version to the Lua dictionary under Version_sync.
	 */
	public void setVersion() {
		AppActivity.dict_set_string(HandMachine.kVersion_sync, HandMachine.kversionName, ConstantValue.versionName);
		AppActivity.dict_set_int(HandMachine.kVersion_sync, HandMachine.kversionCode, ConstantValue.versionCode);
	}

	/**
	 * Starts the system download of the new package at json's "url"; "update_control" 1 marks a
	 * forced update. UpdateReceiver installs the package when the download completes.
	 * 
	 * @return ConstantValue.ISUPDATING while an update downloads, NO_SDCARD without storage,
	 *         SDCARD_SUCCESS once the download is queued, 0 for data without a url
	 */
	public int updateVersion(String json) {
		Uri uri;
		try {
			JSONObject info = new JSONObject(json);
			ConstantValue.update_control = info.optInt("update_control");
			uri = Uri.parse(info.getString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
		if (ConstantValue.isUpdating) {
			return ConstantValue.ISUPDATING;
		}
		if (!SDTools.isExternalStorageWriteable()) {
			return ConstantValue.NO_SDCARD;
		}
		Context context = AppActivity.mActivity;
		String name = uri.getLastPathSegment() == null ? "update.apk" : uri.getLastPathSegment();
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
		file.getParentFile().mkdirs();
		ConstantValue.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		ConstantValue.notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		ConstantValue.mDownloadId = ConstantValue.downloadManager.enqueue(
				new DownloadManager.Request(uri).setDestinationUri(Uri.fromFile(file)));
		ConstantValue.isUpdating = true;
		context.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE).edit()
				.putLong("downloadInfo", ConstantValue.mDownloadId).commit();
		m_downloadSize = 0;
		m_totalSize = 0;
		watcher.postDelayed(progress, 1000);
		return ConstantValue.SDCARD_SUCCESS;
	}

	/**
	 * Every second while the update downloads: the sizes, and an "Updating" event to Lua.
	 */
	private static final Runnable progress = new Runnable() {
		public void run() {
			if (!ConstantValue.isUpdating) {
				return;
			}
			Cursor c = ConstantValue.downloadManager.query(new DownloadManager.Query().setFilterById(ConstantValue.mDownloadId));
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						m_downloadSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						m_totalSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						TreeMap<String, Object> sizes = new TreeMap<String, Object>();
						sizes.put("downloadSize", m_downloadSize);
						sizes.put("totalSize", m_totalSize);
						HandMachine.getHandMachine().callLua(HandMachine.kUpdating, new JsonUtil(sizes).toString());
					}
				} finally {
					c.close();
				}
			}
			watcher.postDelayed(this, 1000);
		}
	};
}
