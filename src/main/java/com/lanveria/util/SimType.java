/*
 * Classifies the SIM by the leading digits of the subscriber ID (IMSI) from the telephony service,
 * with one method per operator group; a null ID makes every check false.
 */
package com.lanveria.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimType {

	public static int SMS_DEST_ADDRESS_IS_EMPTY = 1;// 目标号码不能为空
	public static int SMS_TEXT_IS_EMPTY = 1 << 1;// 短信不允许为空
	public static int SMS_SUCCESS = 3;// 短信发送成功

	public static boolean isChinaMobile(Context context) {
		String proiders = getSimOperator(context);
		if (proiders == null) {
			return false;
		}
		// Matches any of three five-digit prefixes. The checks are independent of each other, and
		// CommonUtils.getCurrentSimType calls them in order.
		if (proiders.startsWith("46000") || proiders.startsWith("46002") || proiders.startsWith("46007")) {
			return true;// 中国移动
		}
		return false;
	}

	public static boolean isChinaUnicom(Context context) {
		String proiders = getSimOperator(context);
		if (proiders == null) {
			return false;
		}
		if (proiders.startsWith("46001")) {
			return true;// 中国联通
		}

		return false;
	}

	public static boolean isChinaTelecom(Context context) {
		String proiders = getSimOperator(context);
		if (proiders == null) {
			return false;
		}
		if (proiders.startsWith("46003") || proiders.startsWith("46011")) {
			return true;// 中国电信
		}
		return false;
	}

	private static String getSimOperator(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Expects the telephony service to exist; the returned ID can be null, and the callers
		// handle that.
		return telephonyManager.getSubscriberId();
	}

}
