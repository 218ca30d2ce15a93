/*
 * Static getters for device and app information, most of which cache their first result in static
 * fields so later calls skip the system service. Device id, IMEI, phone number and MAC replace an
 * empty result with "-1", so callers never see an empty value. The Android ID is read again on
 * every call. Version name falls back to "1.0.0", and version code stays -1 when the package
 * lookup fails.
 */
package com.lanveria.boyaaad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 手机的环境信息
 */
public class EnviromentUtil {

    /**
     * Cache for getDeviceId only; getImei keeps its own copy of the same telephony value in imei.
     */
    private static String devicedID = "";
    private static String versionName = "";
    private static int versionCode = -1;
    private static String imei = "";
    private static String mac = "";
    private static String number = "";
    private static String android_ID = "";

    /**
     * 返回当前设备的唯一ID
     * 
     * @return
     */

    public static String getDeviceId() {
        // With no context, returns the cached id, or "-1" without caching it if none is cached
        // yet.
        return getDeviceId(null);
    }

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(devicedID)) {
            if (context == null)
                return "-1";
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            devicedID = tm.getDeviceId();
            // "-1" is stored, so later calls return it without querying telephony again.
            if (TextUtils.isEmpty(devicedID)) {
                devicedID = "-1";
            }
        }
        return devicedID;
    }

    /**
     * 获取手机的IMEI
     * 
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        String imeiNew = "";
        // Once "-1" is stored the field is non-empty, so telephony is never asked again in this
        // process.
        if (TextUtils.isEmpty(imei)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imeiNew = tm.getDeviceId();
            imei = imeiNew;
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "-1";
        }
        return imei;
    }

    public static String getAndroidID(Context context) {
        // Not cached: each call overwrites the field. A null context gives "-1", and the Settings
        // lookup may return null.
        if (context == null)
            android_ID = "-1";
        else
            android_ID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        return android_ID;
    }

    // 获取apk的版本名称
    public static String getVersionName(Context context) {
        // A null or empty name triggers the lookup, so a package with no version name is looked up
        // again on the next call.
        if (versionName == null || versionName.equals("")) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm
                        .getPackageInfo(context.getPackageName(), 0);
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // The fallback is stored, so a failed lookup is not repeated.
                versionName = "1.0.0";
                e.printStackTrace();
            }
        }
        return versionName;
    }

    // 获取apk的版本号码code
    public static int getVersionCode(Context context) {
        // -1 marks "not read yet"; when the package is not found it stays -1, so the next call
        // tries again.
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm
                        .getPackageInfo(context.getPackageName(), 0);
                versionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return versionCode;
    }

    /**
     * 获取手机号码
     * 
     * @param context
     * @return
     */
    public static String getPhoneNumber(Context context) {
        String numberNew = "";
        if (TextUtils.isEmpty(number)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            numberNew = tm.getLine1Number();
            number = numberNew;
        }
        // A null or empty line number becomes a cached "-1".
        if (TextUtils.isEmpty(number)) {
            number = "-1";
        }
        return number;
    }

    /**
     * 获取wifi的mac地址
     * 
     * @param appContext
     * @return
     */
    public static String getLocalMacAddress(Context appContext) {
        String wifiMacAddress = "";
        if (TextUtils.isEmpty(mac)) {
            try {
                WifiManager wifi = (WifiManager) appContext
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                // A null connection info or any exception leaves mac empty, so it also ends up as
                // "-1".
                if (info != null) {
                    wifiMacAddress = info.getMacAddress();
                    mac = wifiMacAddress;
                }
            } catch (Exception ignore) {
            }
        }
        if (TextUtils.isEmpty(mac)) {
            mac = "-1";
        }
        return mac;
    }

    public static String getLocalLanguage(Context appContext) {
        Resources res = appContext.getResources();
        Configuration conf = res.getConfiguration();
        Locale myLocale = conf.locale;
        // The result comes from Locale.getDefault(); for example, language "zh" with country "CN"
        // gives "zh_CN".
        String language = Locale.getDefault().toString();
        return language;
    }

}
