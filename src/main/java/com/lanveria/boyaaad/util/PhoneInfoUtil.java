package com.lanveria.boyaaad.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Device facts sent with the ad requests, built from EnviromentUtil.
 */
public class PhoneInfoUtil {

	/** JSON object of imei, android_id, mac, version_name, version_code and language. */
	public static String getInfoAboutDevice(Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", EnviromentUtil.getImei(context));
		map.put("android_id", EnviromentUtil.getAndroidID(context));
		map.put("mac", EnviromentUtil.getLocalMacAddress(context));
		map.put("version_name", EnviromentUtil.getVersionName(context));
		map.put("version_code", EnviromentUtil.getVersionCode(context));
		map.put("language", getLanguagePhone(context));
		return Json2Object.map2Json(map).toString();
	}

	public static String getWifiIpAdress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
		return ip == 0 ? "" : (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	/** The first non-loopback IPv4 address of any interface, or "". */
	public static String get3GIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getLanguagePhone(Context context) {
		return EnviromentUtil.getLocalLanguage(context);
	}
}
