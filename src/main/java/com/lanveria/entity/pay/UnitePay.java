/*
 * Shows payment results and accepts payment data through one lazily created shared instance:
 * onActivityResult reads the "pay_result" extra and shows a long toast on AppActivity.mActivity
 * for success, fail or cancel, while dispatchPay logs the data and parses it as JSON.
 */
package com.lanveria.entity.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lanveria.made.AppActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一支付入口，负责接收支付数据并提示支付结果
 * 
 */
public class UnitePay {
	
	private static String TAG = "UnitePay";
	private static UnitePay instance;
	
	public static UnitePay getInstance(){
		if(instance == null){
			instance = new UnitePay();
		}
		return instance;
	}
	
	public void init(Activity act){

	}
	
	public void onActivityResult(Intent data) {
		// A missing intent or missing extras return without any toast.
		if (data == null || data.getExtras() == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		if(str != null){
			if(str.equalsIgnoreCase("success")){
				Toast.makeText(AppActivity.mActivity, "支付成功！ ", Toast.LENGTH_LONG).show();
			}else if(str.equalsIgnoreCase("fail")){
				// Values are matched ignoring case; any other value, or a missing extra, shows
				// nothing.
				Toast.makeText(AppActivity.mActivity, "支付失败！ ", Toast.LENGTH_LONG).show();
			}else if(str.equalsIgnoreCase("cancel")){
				Toast.makeText(AppActivity.mActivity, "取消支付！ ", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public void dispatchPay(String tbData){
		try {
			Log.i(TAG, "支付数据：" + tbData);
			// 目前只校验支付数据是否为合法的json，尚未分发到具体支付方式
			new JSONObject(tbData);
		} catch (JSONException e) {
			// Parse errors are only printed, so callers cannot tell valid data from invalid data.
			e.printStackTrace();
		}
	}
}
