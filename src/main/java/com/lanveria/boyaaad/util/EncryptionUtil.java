/*
 * Hashing helpers that return the lowercase hex of an MD5 or SHA-1 digest, or null if hashing
 * throws. md5 encodes the input with the platform default charset and sha1 with UTF-8, so
 * non-ASCII input may hash differently.
 */
package com.lanveria.boyaaad.util;

import java.security.MessageDigest;

/**
 * 
 * 通过md5方式加密图片的名字 使得保证保存到本地的唯一性
 * 
 */
public class EncryptionUtil {
	public static String md5(String string) {
		byte[] hash;
		String result = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(string.getBytes());
			hash = messageDigest.digest();
			result = toHexString(hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String sha1(String string) {
		byte[] hash;
		String result = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.update(string.getBytes("UTF-8"));
			hash = messageDigest.digest();
			result = toHexString(hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String toHexString(byte[] b) {
		StringBuilder hexString = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking to 0..255 stops negative bytes from sign-extending, so byte -1 becomes 255,
			// which is "ff".
			int intVal = b[i] & 0x000000ff;
			String hexStr = Integer.toHexString(intVal);
			// Values 0..15 get a leading zero, so 10 becomes "0a". Every byte then takes two
			// characters: 32 for MD5 and 40 for SHA-1.
			if (intVal <= 0x0000000f) {
				hexStr = "0" + hexStr;
			}
			hexString.append(hexStr);
		}
		return hexString.toString();
	}
}
