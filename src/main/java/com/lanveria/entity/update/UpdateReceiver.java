/*
 * Handles the system download-complete broadcast for an app update. It looks up the finished
 * download by id, and only when DownloadManager reports success does it record the file's local
 * URI in ConstantValue, reset the stored download id and, while in game, call
 * updateReplaceVersion. It then sends an UpdateSuccess event with size figures to the Lua thread.
 * ConstantValue.downloadManager must already be set, or the broadcast is ignored.
 */
package com.lanveria.entity.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.lanveria.application.ConstantValue;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.made.AppActivity;

import java.util.TreeMap;

public class UpdateReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
			DownloadManager manager = ConstantValue.downloadManager;
			if (manager == null)
				return;
			// Cleared before the status is checked, so a failed download also ends the updating
			// state.
			ConstantValue.isUpdating = false;
			// If the extra is missing the id is 0, and the query then filters on 0.
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor c = null;
			try {
				c = manager.query(query);
				if (c != null && c.moveToFirst()) {
					int status = c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (DownloadManager.STATUS_SUCCESSFUL == status) {
						String uriString = c
								.getString(c
										.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						AppActivity.mActivity.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE)
								.edit()
								.putLong("downloadInfo", 0)
								.commit();
						ConstantValue.uriString = uriString;
						TreeMap<String, Object> info = new TreeMap<String, Object>();
						if (ConstantValue.isInGame) {
							ConstantValue.updateReplaceVersion(context, uriString);
						}

						info.put("downloadSize", SystemInfo.m_downloadSize);
						info.put("totalSize", SystemInfo.m_totalSize);
						final String jsonString = new JsonUtil(info).toString();
						AppActivity.mActivity.runOnLuaThread(new Runnable() {
							public void run() {
								HandMachine.getHandMachine().luaCallEvent("UpdateSuccess",jsonString);
							}
						});
					}

				}
			} finally {
				if (c != null) {
					// Runs in finally, so the cursor is closed even when reading a column or
					// posting the event throws.
					c.close();
				}
			}
		}
	}
}
