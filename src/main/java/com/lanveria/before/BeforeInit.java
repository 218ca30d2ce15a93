package com.lanveria.before;

/**
 * Loaded by name (ControllerUtils.beforeToInitLoadLibrary) before the pays start when the mobile
 * pay (pay id mobilepay) is configured, to load that pay SDK's library. This build holds no mobile
 * pay SDK (PaymentFactory's com.lanveria.pay.MobilePay is not in it), so there is nothing to load.
 */
public class BeforeInit {

	public void loadLibrary() {
	}
}
