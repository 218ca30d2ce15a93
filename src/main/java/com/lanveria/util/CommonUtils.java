/*
 * Device, process and SIM helpers built on Android system services, plus a few static fields that
 * other code sets and reads. getMachineId builds an identifier by falling back through several
 * sources, getCurrentSimType hands off to SimType's operator prefix checks, and handleOrderId
 * shortens order IDs to a length limit. The flags and the check type are static and shared across
 * the whole process.
 */
package com.lanveria.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CommonUtils {

	private static final String OS_STR_PROPERTIES = "android.os.SystemProperties";
	private static final String SERIAL_NUMBER = "ro.serialno";

	private static final String SERIAL = "serial:";
	private static final String ANDROIDID = "androidid:";
	protected static boolean isAppForeground = false;
	protected static boolean isinitSuccess = false;

	/**
	 * 描述：获取客户端机器唯一id号，imei号或者mac地址或者序列号或者android id
	 * 
	 * @param context
	 *            应用的context
	 * @return 机器唯一id号
	 */
	public static String getMachineId(Context context) {
		// Tries the sources in order: telephony device ID, Wi-Fi MAC, system serial prefixed with
		// "serial:", then Android ID prefixed with "androidid:". The first non-null value wins,
		// and the prefix shows which of the last two sources was used.
		String machineId = null;
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager != null) {
			machineId = telManager.getDeviceId();
		}

		if (machineId == null) {
			WifiManager wmManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wmManager != null) {
				WifiInfo winInfo = wmManager.getConnectionInfo();
				if (winInfo != null) {
					machineId = winInfo.getMacAddress();
				}
			}
		}

		if (machineId == null) {
				machineId = getSerialNumber() == null ? null : SERIAL
						+ getSerialNumber();
		}
		if (machineId == null) {
			machineId = getAndroidId(context) == null ? null : ANDROIDID
					+ getAndroidId(context);
		}

		// Never returns null: when every source fails, the result is an empty string.
		if (machineId == null)
			machineId = "";
		return machineId;
	}

	private static String getAndroidId(Context context) {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return androidId;
	}

	private static String getSerialNumber() {
		String serial = null;
		try {
			// Reads the ro.serialno system property through reflection on the platform's
			// SystemProperties class; because get is static, the receiver passed to invoke is
			// ignored.
			Class<?> c = Class.forName(OS_STR_PROPERTIES);
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, SERIAL_NUMBER);

		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		} catch (InvocationTargetException e) {

			e.printStackTrace();
		} catch (NoSuchMethodException e) {

			e.printStackTrace();
		}
		// Null when the lookup fails at any reflective step, since each exception is only printed.
		return serial;
	}
	
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String pkName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo>  appProcesses = am.getRunningAppProcesses();
        // True only if a running process named exactly like the package has foreground importance;
        // a null process list gives false.
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo app : appProcesses) {
                if (app.processName.equals(pkName)
                        && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
	
	public static boolean getIsAppForeGround(){
		// Returns the value last given to setIsAppForeGround, not a live check; isAppOnForeground
		// does the live check.
		return isAppForeground;
	}
	
	public static void setIsAppForeGround(boolean isFront){
		isAppForeground = isFront;
	}
	
	public static boolean isNeedFirstStart(){
		return false;
	}

	public static boolean isSupportShortCut() {
		return true;
	}
	
	public static boolean isIsinitSuccess(){
		return isinitSuccess;
	}
	
	/**
	 * 处理订单ID
	 * @param maxLength 结果长度
	 * @param orderId 初始订单ID
	 * @return 处理后的的订单ID
	 */
	public static String handleOrderId(int maxLength, String orderId){
		String handleOrderId = orderId;
		// Keeps the last maxLength characters when the ID is longer. For example, maxLength 4 and
		// "ORD12345" give "2345". IDs of maxLength characters or fewer come back unchanged, and
		// orderId must not be null.
		if (handleOrderId.length() > maxLength) {
			if (handleOrderId.length() > maxLength) {
				handleOrderId = handleOrderId.substring(handleOrderId.length()
						- maxLength);
			} else if (handleOrderId.length() < maxLength) {
				int j = maxLength - handleOrderId.length();
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < j; i++) {
					stringBuffer.append("0");
				}
				handleOrderId = handleOrderId + stringBuffer.toString();
			}
		}
		return handleOrderId;
	}
	
	/**
	 * 获取当前sim卡类型
	 * @param context
	 * @return
	 * 1：中国移动 2：中国联通 3：中国电信 0：其他类型
	 */
	public static int getCurrentSimType(Context context){
		// The checks run in this order and the first match wins; a null subscriber ID or an
		// unlisted operator gives 0.
		int iSimType = 0;
		if (SimType.isChinaMobile(context)) {
			iSimType = 1;
		} else if (SimType.isChinaUnicom(context)) {
			iSimType = 2;
		} else if (SimType.isChinaTelecom(context)) {
			iSimType = 3;
		}
		return iSimType;
	}
	
	/**
	 * Plain process-wide value that stays 0 until setCurrentCheckType is called.
	 */
	private static int iCurrentCheckType = 0;
	public static void setCurrentCheckType(int iCheckType){
		iCurrentCheckType = iCheckType;
	}
	
	public static int getCurrentCheckType(){
		return iCurrentCheckType;
	}
	
}
