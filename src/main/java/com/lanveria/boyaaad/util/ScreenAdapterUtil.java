package com.lanveria.boyaaad.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen size and density last read from the display metrics.
 */
public class ScreenAdapterUtil {
	public static int width;
	public static int height;
	public static float density;

	public static void init(DisplayMetrics dm) {
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
	}

	/** True in landscape. */
	public static boolean isScreenChange(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
