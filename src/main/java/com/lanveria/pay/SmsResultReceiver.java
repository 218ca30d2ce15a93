/*
 * Turns the SMS-sent broadcast for a pay attempt into a payment outcome. The receiver reads the
 * order id, amount and pending token from the UnicomBare3rdPay instance it was built with, so
 * sendMsg must set them before the broadcast arrives. A matching token is cleared first, so a
 * repeat of the same broadcast is ignored. The result code then picks success, no-service failure
 * or any other failure, each reported through PayResult with a TreeMap of order id, amount and
 * payment number.
 */
package com.lanveria.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.lanveria.constant.ConstantValue;
import com.lanveria.result.PayResult;
import com.lanveria.util.ControllerUtils;

import java.util.TreeMap;

class SmsResultReceiver extends BroadcastReceiver {
		
		final UnicomBare3rdPay pay;
		SmsResultReceiver(UnicomBare3rdPay pay){
			this.pay = pay;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String token = intent.getStringExtra("token");
			// Ignores broadcasts whose "token" extra differs from the token made for the last sent
			// SMS, and every broadcast while no send is pending (sentToken null).
			if (pay.sentToken == null || !pay.sentToken.equals(token)) {
				return;
			}
			pay.sentToken = null;
			// getResultCode is the code SmsManager set when firing the sent PendingIntent;
			// RESULT_OK means the message left the device.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				// 发送短信成功
				ControllerUtils.LOG_D("payLog", "联通裸码备用3支付成功回调开始");
				TreeMap<String, String> result = new TreeMap<String, String>();
				result.put(ConstantValue.PARAM_ORDER, pay.orderId);
				result.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pay.pamount);
				result.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE3_PAY+"");
				String mess = "pamount:" + pay.pamount
						+ "," + ConstantValue.PARAM_ORDER + 
						":" + pay.orderId;
				ControllerUtils.LOG_D("payLog", "联通裸码备用3支付回调结束 回调给lua的数据->"+mess);
				PayResult.paySuccess(result);
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				// 无服务
				ControllerUtils.LOG_D("payLog", "联通裸码备用3支付失败无服务：");
				result = new TreeMap<String, String>();
				result.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE3_PAY+"");
				result.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pay.pamount);
				result.put(ConstantValue.PARAM_ORDER, pay.orderId);
				result.put("error_msg", "联通裸码备用3支付失败,无服务:"+getResultCode());
				mess = "pamount:" + pay.pamount;
				ControllerUtils.LOG_D("payLog", "联通裸码备用3支付失败回调结束 回调给lua的数据->"+mess);
				PayResult.payFailed(result);
				break;
			// Any other code, such as SmsManager.RESULT_ERROR_GENERIC_FAILURE or
			// RESULT_ERROR_RADIO_OFF, is reported as a plain send failure with the code in
			// error_msg.
			default:
				// 发送短信失败
				ControllerUtils.LOG_D("payLog", "联通裸码备用3支付失败,短信发送失败："+getResultCode());
				result = new TreeMap<String, String>();
				result.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE3_PAY+"");
				result.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pay.pamount);
				result.put(ConstantValue.PARAM_ORDER, pay.orderId);
				result.put("error_msg", "联通裸码备用3支付失败回调开始， 短信发送失败:"+getResultCode());
				mess = "pamount:" + pay.pamount;
				ControllerUtils.LOG_D("payLog", 
						"联通裸码备用3支付失败回调结束 回调给lua的数据->"+mess);
				PayResult.payFailed(result);
				break;
			}
		}
	}
