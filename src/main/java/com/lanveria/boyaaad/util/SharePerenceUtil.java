package com.lanveria.boyaaad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad module's preferences. A flag never written reads true (e.g. "is_first", "isFirstShow").
 */
public class SharePerenceUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("lanveria_ad", Context.MODE_PRIVATE);
	}

	public static boolean getBooleanValue(Context context, String key) {
		return prefs(context).getBoolean(key, true);
	}

	public static void saveBoolean(Context context, boolean value, String key) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getStringValue(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void saveSwitchState(Context context, boolean on) {
		saveBoolean(context, on, "switch_state");
	}

	public static void saveSwitchAppListState(Context context, boolean on) {
		saveBoolean(context, on, "switch_applist_state");
	}
}
