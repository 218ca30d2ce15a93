/*
 * Keys a URI by its MD5 digest written in base 36.
 */
package egame.terminal.usersdk.database;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5KeyGenerator implements KeyGenerator {

	@Override
	public String generate(String imageUri) {
		byte[] md5 = md5(imageUri.getBytes());
		// The 16 digest bytes are read as a signed number, so abs drops the sign before the
		// base-36 conversion into digits 0-9 and a-z.
		BigInteger bi = new BigInteger(md5).abs();
		return bi.toString(36);
	}

	private byte[] md5(byte[] bytes) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			LogManager.getInstance().error(e.getMessage());
		}
		return digest;
	}
}
