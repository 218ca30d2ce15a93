/*
 * Starts system activities from AppActivity.mActivity through one lazily created instance: call
 * opens the dialer with a number filled in, and sendSMS opens the SMS app with a message body but
 * no recipient.
 */
package com.lanveria.entity.phone;

import android.content.Intent;
import android.net.Uri;

import com.lanveria.made.AppActivity;

public class PhoneTools {
	
	private static PhoneTools instance = null;

	
	private PhoneTools(){};
	
	public static PhoneTools getInstance(){
		if(instance == null){
			instance = new PhoneTools();
		}
		return instance;
	}

	/**
	 * 拨打电话
	 * 
	 * @param number
	 *            电话号码
	 */
	public void call(String number) {
		// A null number does nothing; ACTION_DIAL only fills in the dialer, and the user still
		// places the call.
		if (number != null) {
			Uri uri = Uri.parse("tel:" + number);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			AppActivity.mActivity.startActivity(intent);
		}
	}
	
	/**
	 * 发送短信
	 * @param msg 待发送的短信内容
	 */
	public void sendSMS(String msg){
		//调用系统发送短信
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		smsIntent.putExtra("sms_body", msg);   
		AppActivity.mActivity.startActivity(smsIntent);   
	}

}
