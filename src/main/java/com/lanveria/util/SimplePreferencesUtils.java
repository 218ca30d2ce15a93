package com.lanveria.util;

import android.content.Context;

/**
 * Strings the pay layer keeps between runs (PayConfigController: the last pay method per user).
 */
public class SimplePreferencesUtils {

	private static final String NAME = "lanveria_pay";

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
