/*
 * Reports whether the device has an available active network, using the connectivity service.
 */
package com.lanveria.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络连接的工具
 * 
 */

public class NetworkUtils {

	/**
	 * 判断有无网络连接
	 * @param mContext
	 * 			当前运行环境的Context值
	 * @return
	 * 			如果有可用网络返回true，否则false
	 */
	public static boolean isConnectingToInternet(Context mContext) {
		// Starts true and turns false when the service is missing or when the active network is
		// null or not available.
		boolean isConnected = true;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager == null) {
			isConnected = false;
		} else {
			NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
			if (info == null || !info.isAvailable()) {
				isConnected = false;
			}
		}
		return isConnected;
	}

}
