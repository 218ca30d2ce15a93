/*
 * Placeholder payment with no behaviour: every lifecycle and pay method returns 0, isCanPay and
 * getIsSms return false, and getPmode and getPaycodeMap return null.
 */
package com.lanveria.pay;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 联通支付，暂未实现
 */
public class UnicomPay extends BasePay {

	@Override
	public int onBeforeInit(Context mContext) {
		return 0;
	}

	
	@Override
	public int init(Context mContext) {
		return 0;
	}

	@Override
	public int pay(HashMap<String, String> hashMap) {
		return 0;
	}

	@Override
	public int onResume() {
		return 0;
	}

	@Override
	public int onPause() {
		return 0;
	}

	@Override
	public int payCallBack(int requestCode, int resultCode, Intent data) {
		
		return 0;
	}

	@Override
	public String getPmode() {
		return null;
	}

	@Override
	public int pay(String jsonString) {
		return 0;
	}

	@Override
	public int behindInit() {
		return 0;
	}

	@Override
	public boolean isCanPay() {
		// Callers that check isCanPay always get false here.
		return false;
	}


	@Override
	public boolean getIsSms() {
		return false;
	}


	@Override
	public HashMap<String, String> getPaycodeMap() {
		return null;
	}

}
