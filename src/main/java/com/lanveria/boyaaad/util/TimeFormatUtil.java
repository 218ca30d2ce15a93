package com.lanveria.boyaaad.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {
	/** The time as local date-time with its zone offset, e.g. "2024-05-01 12:00:00 +0800". */
	public static String getTimeWithZone(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date(millis));
	}
}
