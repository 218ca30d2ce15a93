package com.lanveria.entity.common.utils;

/**
 * Addresses of the passport pages. They are settings: changeMode switches between the production
 * and the test servers, and a run may point the roots elsewhere.
 */
public class PassportData {
	public static String PRODUCTION_ROOT = "https://passport.example/";
	public static String TEST_ROOT = "https://passport-test.example/";

	public static String PASSPORT_H5_URL = PRODUCTION_ROOT + "h5/";
	public static String PASSPORT_QUICK_URL = PRODUCTION_ROOT + "quick/login";
	// the key of the RC4 parameter of the quick login; the real one is not part of the sources
	public static String BOYAARC4SECRET = "RC4_SECRET_PLACEHOLDER";

	/**
	 * @param testMode true for the dev/test servers, false for production
	 */
	public static void changeMode(boolean testMode) {
		String root = testMode ? TEST_ROOT : PRODUCTION_ROOT;
		PASSPORT_H5_URL = root + "h5/";
		PASSPORT_QUICK_URL = root + "quick/login";
	}
}
