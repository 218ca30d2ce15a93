package com.lanveria.boyaaad.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.util.PackageUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ends a download started by DownAppUtil: the ad leaves the running-download map and, when the
 * download succeeded, the installer is started for its apk in Download_Ad.
 */
public class DownloadCompleteBroadcastReceiver extends BroadcastReceiver {
	/** Download id → ad, for every download still running. */
	public static Map<Long, AdEntity> downLoadHashMap = new ConcurrentHashMap<Long, AdEntity>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		AdEntity ad = downLoadHashMap.remove(id);
		if (ad == null) {
			return;
		}
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = manager.query(new DownloadManager.Query().setFilterById(id));
		try {
			if (c != null && c.moveToFirst()
					&& c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
				PackageUtil.installApp(context, Environment.getExternalStorageDirectory() + "/Download_Ad/" + ad.getName() + ".apk");
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
