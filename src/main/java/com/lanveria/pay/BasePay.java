package com.lanveria.pay;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 支付抽象类
 * One pay channel, made by PaymentFactory from its pay id and driven by PaymentController and
 * PayConfigController. The int results are 1 for done and 0 for failed, as in BasePlatform.
 */
public abstract class BasePay {

	/** Before the platforms start (Application.onCreate). */
	public abstract int onBeforeInit(Context context);

	/** Game start, with the game Activity. */
	public abstract int init(Context context);

	/** After init, once per process. */
	public abstract int behindInit();

	/** Pays the order the pay server made (key order_json holds its fields). */
	public abstract int pay(HashMap<String, String> orderInfo);

	/** Pays straight from the JSON that Lua sends. */
	public abstract int pay(String json);

	public abstract int onResume();

	public abstract int onPause();

	public abstract int payCallBack(int requestCode, int resultCode, Intent data);

	/** The channel's pmode, sent to the pay server. */
	public abstract String getPmode();

	/** True for the SMS channels, which PayConfigController chooses by pay code and limit. */
	public abstract boolean getIsSms();

	/** Amount (as text) to the channel's pay code. */
	public abstract HashMap<String, String> getPaycodeMap();

	public abstract boolean isCanPay();
}
