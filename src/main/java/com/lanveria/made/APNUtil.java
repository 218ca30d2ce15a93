package com.lanveria.made;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lanveria.boyaaad.util.EnviromentUtil;
import com.lanveria.util.CommonUtils;

/**
 * Device and network facts for the init values.
 */
public class APNUtil {

	/** 0 none, 1 mobile, 2 unicom, 3 telecom. */
	public static int getSimCardType(Context context) {
		return CommonUtils.getCurrentSimType(context);
	}

	public static String getMachineId(Context context) {
		return CommonUtils.getMachineId(context);
	}

	public static String getMachineName() {
		return Build.MODEL;
	}

	public static String getTelephone(Context context) {
		return EnviromentUtil.getPhoneNumber(context);
	}

	/** "wifi", "3g" (any other connected network) or "noNet". */
	public static String checkNetWork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "noNet";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "3g";
	}

	public static String getLocalMacAddress(Context context) {
		return EnviromentUtil.getLocalMacAddress(context);
	}

	public static String getSimSerialNumber(Context context) {
		return telephony(context).getSimSerialNumber();
	}

	/** The IMSI. */
	public static String getTmsi(Context context) {
		return telephony(context).getSubscriberId();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
