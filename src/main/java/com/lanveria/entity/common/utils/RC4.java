package com.lanveria.entity.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RC4 {

	/**
	 * RC4 of the UTF-8 bytes of data under the UTF-8 bytes of key, as lowercase hex so that it can
	 * stand in a URL. Empty when the cipher is not available.
	 */
	public static String encry_RC4_string(String data, String key) {
		try {
			Cipher rc4 = Cipher.getInstance("RC4");
			rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "RC4"));
			return Sha1.toHexString(rc4.doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
