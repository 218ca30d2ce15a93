/*
 * Sends a carrier-billing SMS for a purchase and reports success, failure or rate limiting through
 * PayResult. The expected order is init to store the Context, then behindInit to create the
 * SmsManager and the sent-status receiver and to read the phone number, SMS prefix and debug flag
 * from properties; either pay overload must come after that. Both overloads fill orderId and
 * pamount, map pamount to a pay code and build the SMS text before handing it to sendSms. The
 * final result arrives later in the receiver, which reads the same orderId and pamount fields.
 */
package com.lanveria.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.lanveria.constant.ConstantValue;
import com.lanveria.http.CreateOrderHttpRequest;
import com.lanveria.result.PayResult;
import com.lanveria.util.CommonUtils;
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.PropertyUtils;
import com.lanveria.utils.Counter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动运营商短信计费
 */
public class MobileBarePay extends BasePay {
	private static final String PHONE = "phone";
	private static final String SMS_HEAD = "sms_head";
	private Context m_context;
	private String m_phone;
	private String m_sms_head;
	/**
	 * Static, so every instance shares it; keyed by the pamount string and returned as is by
	 * getPaycodeMap.
	 */
	private static final HashMap<String, String> paycodeMap = new HashMap<String, String>();
	private String pcode;
	BroadcastReceiver smsReceiver;
	private SmsManager smsManager = null;
	/**
	 * Written by pay and read later by the sent-status receiver, so the callback reports whatever
	 * the latest pay stored.
	 */
	String orderId;
	String pamount;
	static {
		paycodeMap.put("2", "006043201002");
		paycodeMap.put("4", "006043201004");
		// Any other pamount gives a null pcode and the SMS text contains "null".
		paycodeMap.put("6", "006043201006");
	}

	/**
	 * Stays "1" unless behindInit reads the debug property; an IOException on an earlier property
	 * read skips that assignment and leaves test mode on.
	 */
	private String isPayTest = "1";
	/**
	 * The result is never returned; each branch ends in a PayResult call, or in a broadcast that
	 * smsReceiver handles.
	 */
	private void sendSms(String phone, String text) {
		// When Counter reports limiting, no SMS is sent and the order is reported through
		// payLimited instead.
		if(Counter.getInstance().isLimiting()){//限流
			String payLog = "pamount:" + pamount+ "," + ConstantValue.PARAM_ORDER+":"+ orderId;
			ControllerUtils.LOG_D("payLog", "移动裸码支付达到了限制 回调给lua的数据->" + payLog);
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put(ConstantValue.PARAM_ORDER, orderId);
			map.put(ConstantValue.PAYMENT_NUM, ConstantValue.MOBILEBARE_PAY
					+ "");
			map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
			map.put("error_msg", "移动裸码支付失败， 短信发送失败:");
			String payLogFail = "pamount:" + pamount+ "," + ConstantValue.PARAM_ORDER+":"+ orderId;
			ControllerUtils.LOG_D("payLog", "移动裸码支付失败:->" + payLogFail);
			PayResult.payLimited(map);
		}else{//没限制发短信
			String payLog = "pamount:" + pamount+ "," + ConstantValue.PARAM_ORDER+":"+ orderId;
			ControllerUtils.LOG_D("payLog", "移动裸码支付 没有达到限制 ->" + payLog);
			// The counter is armed with SMS_LIMIT_TIME and started before the test check, so a
			// test-mode attempt also counts toward the limit.
			Counter.getInstance().setCount(ConstantValue.SMS_LIMIT_TIME);
			Counter.getInstance().startCount();
			// In test mode the order is reported as failed and no SMS leaves the device.
			if(Integer.parseInt(isPayTest) == 1){
				ControllerUtils.LOG_D("loginLog", "移动裸码支付失败，测试支付");
				String payLog1 = "pamount:" + pamount+ "," + ConstantValue.PARAM_ORDER+":"+ orderId;
				ControllerUtils.LOG_D("payLog", "移动裸码支付失败，测试支付  回调给lua的数据->" + payLog1);
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put(ConstantValue.PARAM_ORDER, orderId);
				map.put(ConstantValue.PAYMENT_NUM, ConstantValue.MOBILEBARE_PAY
						+ "");
				map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
				map.put("error_msg", "移动裸码支付失败，测试支付， 短信发送失败:");
				String payLogFail = "pamount:" + pamount+ "," + ConstantValue.PARAM_ORDER+":"+ orderId;
				ControllerUtils.LOG_D("payLog", "移动裸码支付失败，测试支付:->" + payLogFail);
				PayResult.payFailed(map);
			}else{
				Intent intent = new Intent("SENT_SMS_ACTION");
				// Request code 0 and flags 0; the action string here must match the IntentFilter
				// registered below so the receiver gets the sent status.
				PendingIntent pi = PendingIntent.getBroadcast(m_context, 0, intent,
						0);

				ControllerUtils.LOG_D("loginLog", "移动裸码支付发送短信");
				// Needs smsManager from behindInit; only the sent PendingIntent is passed, so
				// delivery reports are not tracked.
				smsManager.sendTextMessage(phone, null, text, pi, null);
				// The receiver unregisters itself after its first broadcast, so each send
				// registers it once.
				m_context.registerReceiver(smsReceiver, new IntentFilter("SENT_SMS_ACTION")); // 注册一个BroadcastReceiver，在短信发送结束后，BroadcastReceiver会接收到这个消息
			}
		}
	}

	public MobileBarePay() {
	}

	@Override
	public String getPmode() {
		return "292";
	}

	@Override
	public boolean getIsSms() {
		return true;
	}

	@Override
	public int pay(HashMap<String, String> lvGoodsItem) {
		ControllerUtils.LOG_D("payLog", "裸码支付操作开始");
		// Stays -1 only when JSON parsing throws; once sendSms is reached the method returns 1
		// even if the payment is later limited or fails.
		int retcode = -1;
		orderId = lvGoodsItem.get(ConstantValue.PARAM_ORDER);
		try {
			// The pamount comes from the parameter map of CreateOrderHttpRequest, not from
			// lvGoodsItem; its PARAM_PARAM value is itself a JSON string, parsed a second time
			// below.
			JSONObject lvJson = new JSONObject(
					CreateOrderHttpRequest.getParamMap());
			lvJson = new JSONObject(lvJson.getString(ConstantValue.PARAM_PARAM));
			pamount = lvJson.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);

			pcode = paycodeMap.get(pamount);
			// For example, pamount "4" gives pcode "006043201004" and text = m_sms_head +
			// "006043201004" + " 0 " + handleOrderId(12, orderId).
			String text = m_sms_head + pcode + " 0 " + CommonUtils.handleOrderId(12, orderId);
			sendSms(m_phone, text);
			retcode = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retcode;
	}

	@Override
	public int init(Context context) {
		ControllerUtils.LOG_D("payLog", "裸码支付初始化操作结束 ");
		// Must run before behindInit, which reads properties through this Context.
		m_context = context;
		return 1;
	}

	@Override
	public int onBeforeInit(Context context) {
		ControllerUtils.LOG_D("payLog", "裸码支付无提前初始化操作逻辑");
		return 1;
	}

	@Override
	public int onResume() {
		ControllerUtils.LOG_D("payLog", "裸码支付无resume操作逻辑");
		return 1;
	}

	@Override
	public int onPause() {
		ControllerUtils.LOG_D("payLog", "裸码支付无暂停操作逻辑");
		return 1;
	}

	@Override
	public int payCallBack(int requestCode, int resultCode, Intent data) {
		ControllerUtils.LOG_D("payLog", "裸码支付无payCallBack操作逻辑");
		return 1;
	}

	private void broadReceive() {
		// Must be built before any send, since sendSms registers this object.
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// RESULT_OK is reported as paySuccess; every other code becomes payFailed with the
				// code in error_msg.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					ControllerUtils.LOG_D("payLog", "移动裸码支付成功回调开始");
					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put(ConstantValue.PARAM_ORDER, orderId);
					map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
					map.put(ConstantValue.PAYMENT_NUM, "" + ConstantValue.MOBILEBARE_PAY);
					String payLog = "pamount:" + pamount+ "," + ConstantValue.PARAM_ORDER+":"+ orderId;
					ControllerUtils.LOG_D("payLog", "移动裸码支付回调结束 回调给lua的数据->" + payLog);
					PayResult.paySuccess(map);
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:// A failure result code
						// where the error
						// was caused because
						// there is no
						// service available
					ControllerUtils.LOG_D("payLog", "移动裸码支付失败回调开始， 无服务:" + getResultCode());
					TreeMap<String, String> mapNoService = new TreeMap<String, String>();
					mapNoService.put(ConstantValue.PAYMENT_NUM, "" + ConstantValue.MOBILEBARE_PAY);
					mapNoService.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
					mapNoService.put(ConstantValue.PARAM_ORDER, orderId);
					mapNoService.put("error_msg", "移动裸码支付失败,无服务:" + getResultCode());
					String payLog2 = "pamount:" + pamount;
					ControllerUtils.LOG_D("payLog", "移动裸码支付失败回调结束 回调给lua的数据->" + payLog2);
					PayResult.payFailed(mapNoService);
					break;
				default:
					ControllerUtils.LOG_D("payLog", "移动裸码支付失败回调开始， 短信发送失败:" + getResultCode());
					TreeMap<String, String> mapDefault = new TreeMap<String, String>();
					mapDefault.put(ConstantValue.PAYMENT_NUM, "" + ConstantValue.MOBILEBARE_PAY);
					mapDefault.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
					mapDefault.put(ConstantValue.PARAM_ORDER, orderId);
					mapDefault.put("error_msg", "移动裸码支付失败回调开始， 短信发送失败:" + getResultCode());
					String payLog3 = "pamount:" + pamount;
					ControllerUtils.LOG_D("payLog", "移动裸码支付失败回调结束 回调给lua的数据->" + payLog3);
					PayResult.payFailed(mapDefault);
					break;
				}
				// Unregisters through the Context that delivered the broadcast.
				context.unregisterReceiver(smsReceiver);
			}
		};
	}

	@Override
	public HashMap<String, String> getPaycodeMap() {
		return paycodeMap;
	}

	@Override
	public int behindInit() {
		// Creates the SmsManager and the receiver before the property reads, so they exist even if
		// reading the properties throws.
		smsManager = SmsManager.getDefault();
		broadReceive();

		try {
			m_phone = PropertyUtils.getPropertyByStringKey(m_context,
					ConstantValue.PAY_PROPERTIES, PHONE);
			m_sms_head = PropertyUtils.getPropertyByStringKey(m_context,
					ConstantValue.PAY_PROPERTIES, SMS_HEAD);
			isPayTest = PropertyUtils.getPropertyByStringKey(m_context,
					ConstantValue.BASIC_PROPERTIES, "debug");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付宝支付异常，文件没有找到异常");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付宝支付异常，文件信息异常");
		}
		// Returns 1 even when the properties could not be read.
		return 1;
	}

	@Override
	public boolean isCanPay() {
		return true;
	}

	@Override
	public int pay(String payData) {
		ControllerUtils.LOG_D("payLog", "裸码支付操作开始");
		int retcode = -1;
		try {
			// Unlike the map overload, both orderId and pamount come from this one JSON string; a
			// missing key throws JSONException and the method returns -1 without sending.
			JSONObject lvJson = new JSONObject( payData);
			orderId = lvJson.getString(ConstantValue.PARAM_ORDER);
			pamount = lvJson.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			pcode = paycodeMap.get(pamount);
			String text = m_sms_head + pcode + " 0 " + CommonUtils.handleOrderId(12, orderId);
			sendSms(m_phone, text);
			retcode = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retcode;
	}

}
