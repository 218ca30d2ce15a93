/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. Each
 * check returns false when there is no active network.
 */
package com.lanveria.boyaaad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 是否有可用的网络(包含无线和有线网络)
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkInfo = getNetworkInfo(context);
		// Only the active network is checked; other connected interfaces are not considered.
		return (networkInfo!=null) ? networkInfo.isAvailable() : false;
	}
	
	public static boolean isWifi(Context context) {
		NetworkInfo networkInfo = getNetworkInfo(context);
		return (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
	}
	
	public static boolean isMobile(Context context) {
		NetworkInfo networkInfo = getNetworkInfo(context);
		return (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
	}
	
	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which is why every
		// caller checks for null.
		return connectivityManager.getActiveNetworkInfo();
	}

}
