package com.lanveria.ministdalipay;

/**
 * Base64 text of the keys and signatures of SignUtils.
 */
public class Base64 {

	/** Line breaks and other non-alphabet characters (as in PEM keys) are skipped. */
	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
