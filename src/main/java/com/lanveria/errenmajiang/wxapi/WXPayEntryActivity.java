/*
 * Turns a WeChat pay response into a PayResult call. onCreate and onNewIntent hand the intent to
 * MainHandler.handleIntent. onResp packs the order id and amount held by WXTools, together with
 * fixed pay-mode fields, into a map, then reports success, cancellation or failure and finishes
 * the activity.
 */
package com.lanveria.errenmajiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.b.a.b.d.a_2;
import com.b.a.b.g.b;
import com.lanveria.constant.ConstantValue;
import com.lanveria.made.AppActivity;
import com.lanveria.made.handler.MainHandler;
import com.lanveria.result.PayResult;
import com.lanveria.tools.WXTools;

import java.util.TreeMap;

/**
 * For Wechat callback
 * 
 */
public class WXPayEntryActivity extends Activity implements b {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private static final int pmode = 171;
	
	Handler appHandler = AppActivity.getHandler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	       if(appHandler != null && appHandler instanceof MainHandler){
				((MainHandler)AppActivity.getHandler()).handleIntent(getIntent(),this);
	       }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Must run before getIntent below, or the intent that first launched the activity is
		// handled again.
		setIntent(intent);
		if(appHandler != null && appHandler instanceof MainHandler){
			((MainHandler)AppActivity.getHandler()).handleIntent(getIntent(),this);
		}
	}
	
	public void onReq(a_2 req) {
	}

	public void onResp(com.b.a.b.d.b resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.a);
		// The outcome goes to PayResult with the order and amount WeChatPay stored for this callback.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("payName", "微信支付");
		treeMap.put("pmode", pmode + "");
		treeMap.put(ConstantValue.PARAM_ORDER, WXTools.getIntance().getOrderId());
		treeMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, WXTools.getIntance().getPamout());
		// Tags the result with the same WE_CHAT_PAY id that PaymentFactory maps to its WeChatPay
		// class.
		treeMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.WE_CHAT_PAY + "");
		resp.a();
		// Only 0 counts as success and only -2 as a cancel; every other value, for example -1,
		// goes to payFailed.
		if (resp.a == 0) {
			PayResult.paySuccess(treeMap);
		} else if (resp.a == -2) {
			PayResult.payCancel(treeMap);
		} else {
			PayResult.payFailed(treeMap);
		}
		finish();
	}
}
