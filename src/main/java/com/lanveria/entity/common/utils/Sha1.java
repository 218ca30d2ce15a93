/*
 * Computes MD5 and SHA-1 digests of a string's bytes in the platform default charset and renders
 * them as lowercase hexadecimal through the shared toHexString helper. If the runtime lacks the
 * algorithm, both digest methods return an empty string.
 */
package com.lanveria.entity.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1 {
	

	/**
	 * 对字符串进行MD5加密
	 * @param str
	 * @return 十六进制摘要，算法不可用时为空字符串
	 */
	public static String md5(String str) {
		String reStr = null;
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			reStr = toHexString(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			reStr = "";
		}
		return reStr;
	}
	/**
	 * 对字符串进行sha1加密
	 * 
	 * @param str
	 * @return 十六进制摘要，算法不可用时为空字符串
	 */
	public static String SHA1(String str) {
		MessageDigest messageDigest;
		String encodestr = "";
		try {
			messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.update(str.getBytes());
			encodestr = toHexString(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return encodestr;
		
	}
	public static String toHexString(byte[] keyData) {
		if (keyData == null) {
			return null;
		}
		int expectedStringLen = keyData.length * 2;
		StringBuilder sb = new StringBuilder(expectedStringLen);
		for (int i = 0; i < keyData.length; i++) {
			// Masking with 0xFF turns the signed byte into 0 to 255 so no minus sign is printed:
			// byte -1 becomes 255, giving "ff", and byte 10 becomes "a", which is padded below to
			// "0a".
			String hexStr = Integer.toString(keyData[i] & 0x00FF, 16);
			if (hexStr.length() == 1) {
				hexStr = "0" + hexStr;
			}
			sb.append(hexStr);
		}
		return sb.toString();
	}
}
