/*
 * Downloads zipped resource packs one after another, unpacks them and reports progress and outcome
 * to the Lua side as JSON. downloadRes looks up the path, file name and URL for a resource type
 * and hands a callback to downLoadZipForUnZip, which starts SDTools.download with a listener and
 * the shared progress handler. When a download ends, the callback records the result in
 * ConstantValue.downloadResult and asks ConstantValue for the next queued type, so the queue
 * drains through chained calls. ConstantValue.downloadType is set before each download so progress
 * reports carry the type in progress.
 */
package com.lanveria.entity.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanveria.application.ConstantValue;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.made.AppActivity;

import java.io.File;
import java.util.TreeMap;

public class DownLoadRes {

	/**
	 * Receives download progress in arg1 and forwards it to Lua, tagged with the current
	 * ConstantValue.downloadType and tips.
	 */
	private static Handler downloadHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int progress = msg.arg1;

			TreeMap<String, Object> param = new TreeMap<String, Object>();
			param.put("type", ConstantValue.downloadType);
			param.put("tips", ConstantValue.tips);
			param.put("progress", progress);
			final String dataStr = new JsonUtil(param).toString();
			// The JSON string is built here and captured as final because the Lua call runs later
			// on the Lua thread.
			AppActivity.mActivity.runOnLuaThread(new Runnable() {

				@Override
				public void run() {
					Game_Interface.NativeCallLua("GetDownloadProgress",
							dataStr);
				}
			});

		}

	};

	public static void downloadRes(final int resType) {

		String filePath = ConstantValue.getSDPathByResType(resType);
		String filename = ConstantValue.getResNameByResType(resType);
		String url = ConstantValue.downloadUrl.get(resType);
		ICallback cb = new ICallback() {
			
			@Override
			public void onSuccess() {
				// Marks this type with 2 before starting the next queued download; the failure
				// path writes 1 instead.
				ConstantValue.downloadResult.put(resType,2);
				
				//下载完成根据下载队列再下载下一个
				int next = ConstantValue.getDownloadResType();
				// A next type of 0 ends the chain; otherwise the next download starts before this
				// one's finish is reported.
				if (next != 0  ) {
					downloadRes(next);
				}
				
				TreeMap<String, Object> param = new TreeMap<String, Object>();
				param.put("type", resType+"");
				param.put("tips",ConstantValue.tips);
				param.put("isOver", 1);
				final String dataStr = new JsonUtil(param).toString();
				
				// Finish notices reach Lua only when tips is 1, while progress messages are sent
				// whatever tips is.
				if(ConstantValue.tips == 1){
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						
						@Override
						public void run() {
							Game_Interface.NativeCallLua("DownloadResourcesFinished", dataStr);
						}
					});
				}
			}
			
			@Override
			public void onFail() {
				
				ConstantValue.downloadResult.put(resType, 1);
				
				//下载完成根据下载队列再下载下一个
				int next = ConstantValue.getDownloadResType();
				if (next != 0  ) {
					downloadRes(next);
				}
				
				TreeMap<String, Object> param = new TreeMap<String, Object>();
				param.put("type", resType+"");
				param.put("tips",ConstantValue.tips);
				// isOver is -1 here and 1 on success, so Lua tells outcomes apart under the same
				// callback name.
				param.put("isOver", -1);
				JsonUtil json = new JsonUtil(param);
				System.out.println("下载失败 type " + resType + " | isOver -1");
				final String data = json.toString();
				
				if(ConstantValue.tips == 1){
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						
						@Override
						public void run() {
							Game_Interface.NativeCallLua("DownloadResourcesFinished", data);
						}
					});
				}
				
			}
		};
		Log.i("downLoadZipForUnZip", "url : "+url);
		Log.i("downloadres", "filepath : "+filePath);
		downLoadZipForUnZip(AppActivity.mActivity, cb, url, filePath, filename,resType);
	}
	
	
	
	
	public static void downLoadZipForUnZip(final Activity mContext, final ICallback cb, String url, final String filePath, final String filename,final int downloadType) {
		final ICallBackListener zipListener = new ICallBackListener() {
			
			
			@Override
			public void onUserDefineError(int arg0, String arg1) {
				
			}
			
			@Override
			public void onSucceed() {
				// Success needs an unzip return of 0 and ConstantValue.downloadResIsSuccess for
				// this type; anything else counts as failure.
				int ret = GZUtil.upZipFile(new File(filePath + File.separator + filename), filePath);				
				if (null != cb && ret == 0 && ConstantValue.downloadResIsSuccess(downloadType)) 
				{
					cb.onSuccess();
					// The availability flag is set after cb.onSuccess, which may already have
					// started the next download.
					if (downloadType == 1) {
						ConstantValue.isFaceCanUse=1;
					} else if(downloadType == 2) {
						ConstantValue.isSoundCanUse=1;
					}
					
				} else{
					cb.onFail();
				}
			}
			
			@Override
			public void onNetWorkError(String msg) {
				// Network, JSON, abort and generic failures all map to cb.onFail, so the queue
				// keeps moving after them.
				cb.onFail();
			}
			
			@Override
			public void onJsonError(String msg) {
				cb.onFail();
			}
			
			@Override
			public void onFailed() {
				cb.onFail();
			}
			
			@Override
			public void onAbort(String msg) {
				cb.onFail();
			}
			
			
		};
		
		
		// Set before the download starts so the shared progress handler labels progress with this
		// type.
		ConstantValue.downloadType = downloadType;
		
		// sound (2) or face (1) downloads that are switched off are reported as done
		if (downloadType == 2 && !ConstantValue.downloadsound) {
			cb.onSuccess();
		} else if (downloadType == 1 && !ConstantValue.downloadface) {
			cb.onSuccess();
		} else {
			// Removes any old archive and the type's existing files so the fresh pack replaces
			// them.
			File file = new File(filePath + File.separator + filename);
			if (file.exists()) {
				file.delete();
			}
			
			ConstantValue.deleteFileByType(downloadType);
			
			SDTools.download(mContext, url, filePath + File.separator
					+ filename, zipListener, downloadHandle);
		}
		
		

	}
	
	
	
}
