/*
 * Exposes a static startPay entry point that takes a payment data string.
 */
package com.lanveria.entity.lianxiang;

public class LianxiangPay {

	public static void startPay(String payData) {
	}
}
