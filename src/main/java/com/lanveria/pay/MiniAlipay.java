/*
 * A payment mode that goes through the BasePay lifecycle without moving money or sending anything.
 * init only keeps the context, the other hooks log and return 1, and both pay overloads log and
 * return ConstantValue.PAY_SUCCESS straight away.
 */
package com.lanveria.pay;

import android.content.Context;
import android.content.Intent;

import com.lanveria.constant.ConstantValue;
import com.lanveria.util.ControllerUtils;

import java.util.HashMap;

/**
 * 类名：MiniAlipay 
 * 功能：支付宝极简版支付类
 * 
 */

public class MiniAlipay extends BasePay {

	private Context m_context;//上下文对象
	
	@Override
	public String getPmode() 
	{
		return "244";
	}

	@Override
	public int behindInit() {
		return 1;
	}
	
	@Override
	public boolean isCanPay() {
		return true;
	}
	
	@Override
	public int init(Context context) {
		ControllerUtils.LOG_D("payLog", "支付宝极简版支付初始化");
		m_context = context;
		return 1;
	}

	public int pay(HashMap<String, String> paramHashMap) {
		ControllerUtils.LOG_D("payLog", "支付宝极简版支付");
		
    	return ConstantValue.PAY_SUCCESS;
	}

	@Override
	public boolean getIsSms() {
		// Returning false marks this mode as not SMS-based, unlike HuaFuBaoPay.
		return false;
	}

	@Override
	public HashMap<String, String> getPaycodeMap() {
		// This mode has no pay codes, so the result is null and not an empty map.
		return null;
	}

	@Override
	public int onBeforeInit(Context paramContext) {
		ControllerUtils.LOG_D("payLog", "支付宝极简版支付无onBeforeInit");  
		return 1;
	}

	@Override
	public int onResume() {
		ControllerUtils.LOG_D("payLog", "支付宝极简版支付无onResume");
		return 1;
	}

	@Override
	public int onPause() {
		ControllerUtils.LOG_D("payLog", "支付宝极简版支付无onPause");
		return 1;
	}
	
	public int payCallBack(int requestCode, int resultCode, Intent data) {
		ControllerUtils.LOG_D("payLog", "支付宝极简版支付无payCallBack");
		return 1;
	}

	@Override
	public int pay(String paramString) {
		ControllerUtils.LOG_D("payLog", "支付宝极简版支付");
		return ConstantValue.PAY_SUCCESS;
	}
}
