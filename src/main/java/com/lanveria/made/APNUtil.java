package com.lanveria.made;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lanveria.boyaaad.util.EnviromentUtil;
import com.lanveria.util.CommonUtils;

/**
 * Device and network facts for the init values. The telephony reads need READ_PHONE_STATE; without
 * it they give 0 or "".
 */
public class APNUtil {

	/** 0 none, 1 mobile, 2 unicom, 3 telecom. */
	public static int getSimCardType(Context context) {
		try {
			return CommonUtils.getCurrentSimType(context);
		} catch (SecurityException e) {
			return 0;
		}
	}

	public static String getMachineId(Context context) {
		try {
			return CommonUtils.getMachineId(context);
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMachineName() {
		return Build.MODEL;
	}

	public static String getTelephone(Context context) {
		try {
			return EnviromentUtil.getPhoneNumber(context);
		} catch (SecurityException e) {
			return "";
		}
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
		try {
			return telephony(context).getSimSerialNumber();
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The IMSI. */
	public static String getTmsi(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
