package com.lanveria.pass.security;

import com.lanveria.boyaaad.util.EncryptionUtil;

/**
 * Digests for the passport page's signatures.
 */
public class Security {

	/** Lower-case hex MD5 of the string. */
	public static String md5(String s) {
		return EncryptionUtil.md5(s);
	}
}
