/*
 * Starts an APK download through the system DownloadManager into the public "Download_Ad" folder,
 * with the file named after the ad. The returned download id is recorded with its AdEntity in
 * DownloadCompleteBroadcastReceiver.downLoadHashMap. checkIsDownload scans that map by ad group.
 * When no download for the group is recorded, an old file with the same name is deleted before the
 * request is queued. Without a network a toast is shown; any exception is printed and the call
 * ends.
 */
package com.lanveria.boyaaad.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.widget.LanveriaToast;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class DownAppUtil {
	/**
	 * 调用系统下载器开始下载应用
	 * 
	 * @param adEntity
	 */
	@SuppressLint("NewApi")
	public static void startDownApp(Context context, AdEntity adEntity) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (adEntity != null) {
				try {
					String url_file = adEntity.getLink_url();
					// A missing or empty link ends the call silently, before any toast.
					if(url_file == null || url_file.equals("")){
						return;
					}
					Uri url_fronturi = Uri.parse(adEntity.getLink_url());
					Request request = new Request(url_fronturi);
					// Both Wi-Fi and mobile data are allowed, but roaming is not.
					request.setAllowedNetworkTypes(Request.NETWORK_WIFI
							| Request.NETWORK_MOBILE);

					request.setAllowedOverRoaming(false);

					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					// The MIME type is taken from the URL's file extension; an unknown extension
					// yields null.
					String mimeString = mimeTypeMap
							.getMimeTypeFromExtension(MimeTypeMap
									.getFileExtensionFromUrl(url_file));
					request.setMimeType(mimeString);
					request.setShowRunningNotification(true);
					request.setVisibleInDownloadsUi(true);
					// The notification stays visible while downloading and after completion.
					request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					String name = adEntity.getName();
					File downloadDir = Environment
							.getExternalStoragePublicDirectory("/Download_Ad");
					File apkFile = new File(downloadDir, name + ".apk");
					// A name such as "../x" resolves outside downloadDir, so the call returns
					// before anything is deleted or queued.
					if (!isInsideFolder(downloadDir, apkFile)) {
						return;
					}
					// If this ad group is already recorded, the existing file is kept; otherwise
					// any leftover file of that name is deleted first.
					if (!checkIsDownload(adEntity.getAdgroup_id())) {
						reUseFolderPath(apkFile.getAbsolutePath());
					}

					LanveriaToast.show(
							context,
							context.getString(ResourceUtil.getStringId(context,"lanveria_ad_start_download_app"),
									adEntity.getName()),
							Toast.LENGTH_LONG, Gravity.BOTTOM);
					// Same folder and file name as apkFile, so the checks above apply to the
					// actual destination.
					request.setDestinationInExternalPublicDir("/Download_Ad",
							name + ".apk");

					// enqueue returns the download id. The id is then mapped to the ad, which is
					// what checkIsDownload later scans.
					DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
					// 将下载请求放入队列

					long id = downloadManager.enqueue(request);

					// 记录下载任务
					DownloadCompleteBroadcastReceiver.downLoadHashMap.put(id,
							adEntity);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		} else {
			Toast.makeText(context,
					ResourceUtil.getStringId(context,"lanveria_ad_network_error"),
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * 
	 * 检测是否在下载中 判断相应的群id不能重复下载
	 * 
	 * @param groupId
	 * @return
	 */
	public static boolean checkIsDownload(int groupId) {
		// Linear scan over recorded downloads; the first entry with the same group id gives true.
		for (Map.Entry<Long, AdEntity> entry : DownloadCompleteBroadcastReceiver.downLoadHashMap
				.entrySet()) {
			if (entry.getValue().getAdgroup_id() == groupId) {
				return true;
			}
		}
		return false;
	}

	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The trailing separator stops a sibling such as "Download_Ad2/x" from matching. The base
		// folder itself also fails the test.
		return filePath.startsWith(basePath + File.separator);
	}

	private static void reUseFolderPath(String path) {
		File file = new File(path);
		// Deletes only an existing file, and the delete result is not checked.
		if (file.exists()) {
			file.delete();
		}
	}

}
