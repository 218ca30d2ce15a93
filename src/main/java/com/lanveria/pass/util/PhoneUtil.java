package com.lanveria.pass.util;

import android.content.Context;

import com.lanveria.boyaaad.util.EnviromentUtil;

/**
 * The device's phone number for the passport page.
 */
public class PhoneUtil {

	/** The SIM's phone number, or "" when it is unknown. */
	public static String getPhoneNumber(Context context) {
		String number = EnviromentUtil.getPhoneNumber(context);
		return "-1".equals(number) ? "" : number;
	}
}
