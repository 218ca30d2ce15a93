package com.lanveria.entity.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SimplePreferences {

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences("SimplePreferences", Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return get(context).getInt(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return get(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}
}
