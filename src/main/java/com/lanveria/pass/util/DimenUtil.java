package com.lanveria.pass.util;

import android.content.Context;

/**
 * Converts dp to pixels with the density read by init.
 */
public class DimenUtil {

	private static float density = 1f;

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(float dp) {
		return (int) (dp * density + 0.5f);
	}
}
