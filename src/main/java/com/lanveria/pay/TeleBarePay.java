/*
 * Pays by sending an SMS whose destination and text depend on the amount. An amount picks a pcode
 * through paycodeMap, the pcode picks a number through payphoneMap, and the text is the channel,
 * pcode and order id joined together. init, then behindInit, must run before pay, because
 * behindInit gets the SmsManager, builds the receiver and loads the channel and debug flag.
 * orderId, pamount and pcode are fields written by each pay call and read later by the receiver,
 * so a second payment before the first result arrives changes what the first one reports.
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
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.PropertyUtils;
import com.lanveria.utils.Counter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天翼裸短信支付
 * 
 */
public class TeleBarePay extends BasePay {
	String pcode;
	String pamount;
	String orderId;
	private static final String CHANNEL = "channel";
	private static final String SENT_TOKEN = "sentToken";
	/**
	 * Amount to pcode; the "10b" and "30b" keys match only an amount string spelled exactly that
	 * way.
	 */
	private static final HashMap<String, String> paycodeMap = new HashMap<String, String>();
	/**
	 * pcode to destination number; two codes can share a number, so the pcode in the text is what
	 * tells them apart.
	 */
	private static final HashMap<String, String> payphoneMap = new HashMap<String, String>();
	static {// 根据金额 获取pcode
		paycodeMap.put("2", "B000gf");
		paycodeMap.put("6", "B000gg");
		paycodeMap.put("10", "B000gh");
		paycodeMap.put("20", "B000gi");
		paycodeMap.put("30", "B000gj");
		paycodeMap.put("10b", "B000gk");
		paycodeMap.put("30b", "B000gl");
	}
	static {// 根据pcode 获取发短信的号码
		payphoneMap.put("B000gf", "11802115020");
		payphoneMap.put("B000gg", "11802115060");
		payphoneMap.put("B000gh", "11802115100");
		payphoneMap.put("B000gi", "11802115200");
		payphoneMap.put("B000gj", "11802115300");
		payphoneMap.put("B000gk", "11802115200");
		payphoneMap.put("B000gl", "11802115300");
	}
	private Context m_context;
	private SmsManager smsManager = null;
	// 发信息状态信息的广播
	private BroadcastReceiver smsReceiver;
	private String sentToken;
	private String m_channel;
	/**
	 * Starts as "1" (no SMS sent) until behindInit reads the "debug" property.
	 */
	String isPayTest = "1";

	/**
	 * 发送支付短信
	 * 
	 * @param phone
	 * @param content
	 */
	private void sendSms(String phone, String content) {
		// When limited, builds a new map with an error_msg and calls payLimited, not payFailed;
		// nothing is sent and the Counter is not restarted.
		if (Counter.getInstance().isLimiting()) {
			String paramJson = "pamount:"+ pamount;
			paramJson += ","+ ConstantValue.PARAM_ORDER+":"+ orderId;
			String error_msg = "天翼裸码支付失败， 短信发送失败:";
			ControllerUtils.LOG_D("payLog", "天翼裸码支付达到了限制 回调给lua的数据->"+ paramJson);
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put(ConstantValue.PARAM_ORDER, orderId);
			map.put(ConstantValue.PAYMENT_NUM, ConstantValue.TELECOMBARE_PAY + "");
			map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
			map.put("error_msg", error_msg);
			paramJson = "pamount:"+ pamount;
			paramJson += ","+ ConstantValue.PARAM_ORDER+":"+ orderId;
			ControllerUtils.LOG_D("payLog", "天翼裸码支付失败:"+"->" + paramJson);
			PayResult.payLimited(map);
		} else {
			String paramJson = "pamount:"+ pamount;
			paramJson += ","+ ConstantValue.PARAM_ORDER+":"+ orderId;
			ControllerUtils.LOG_D("payLog", "天翼裸码支付 没有达到限制 ->"+ paramJson);
			// Started before the test check, so test-mode attempts also count toward the limit.
			Counter.getInstance().setCount(ConstantValue.SMS_LIMIT_TIME);
			Counter.getInstance().startCount();
			if (Integer.parseInt(isPayTest) == 1) {
				// 测试支付
				ControllerUtils.LOG_D("loginLog", "天翼裸码支付失败，测试支付");
			} else {
				// 组包发送短信
				ControllerUtils.LOG_D("payLog", "天翼裸码准备发送短信支付");
				sentToken = UUID.randomUUID().toString();
				Intent sent = new Intent("SENT_SMS_ACTION");
				sent.setPackage(m_context.getPackageName());
				sent.putExtra(SENT_TOKEN, sentToken);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses any earlier PendingIntent with
				// the new token in its extras.
				PendingIntent sentPI = PendingIntent.getBroadcast(m_context, 0,
						sent, PendingIntent.FLAG_UPDATE_CURRENT);
				// The cast needs init to have been given an Activity; any exception here,
				// including a failed cast after the SMS has gone, is only logged, so no receiver
				// is registered and no PayResult call is made.
				try {
					smsManager.sendTextMessage(phone, null, content, sentPI,
							null);
					((Activity) m_context).registerReceiver(smsReceiver, new IntentFilter("SENT_SMS_ACTION"));
				} catch (Exception e) {
					e.printStackTrace();
					ControllerUtils.LOG_D("payLog","天翼裸码发送短信支付出现异常，原因："+e.getMessage());
				}
			}
		}
	}

	@Override
	public boolean isCanPay() {
		return true;
	}

	@Override
	public int pay(HashMap<String, String> map) {
		ControllerUtils.LOG_D("payLog", "天翼裸码支付");
		orderId = map.get(ConstantValue.PARAM_ORDER);
		JSONObject json;
		try {
			json = new JSONObject(CreateOrderHttpRequest.getParamMap());
			String param = json.getString(ConstantValue.PARAM_PARAM);
			json = new JSONObject(param);
			// The amount comes from the "param" field of getParamMap, a JSON string parsed a
			// second time.
			pamount = json.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			// 根据HTTP中的支付信息获取PCODE
			pcode = paycodeMap.get(pamount);
			String payPhone = payphoneMap.get(pcode);
			// For example, channel "C", pcode "B000gf" and order "42" give the text "CB000gf42".
			String smstxt = m_channel + pcode + orderId;
			ControllerUtils.LOG_D("payLog", "准备发送短信，当前支付信息："+ smstxt);
			sendSms(payPhone, smstxt);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		return 1;
	}

	@Override
	public int init(Context context) {
		// 相关的变量完成赋值
		m_context = context;
		return 1;
	}

	@Override
	public int onBeforeInit(Context context) {
		ControllerUtils.LOG_D("payLog", "天翼裸码支付无onBeforeInit");
		return 1;
	}

	@Override
	public int onResume() {
		ControllerUtils.LOG_D("payLog", "天翼裸码支付无onResume");
		return 1;
	}

	@Override
	public int onPause() {
		ControllerUtils.LOG_D("payLog", "天翼裸码支付无onPause");
		return 1;
	}

	@Override
	public int payCallBack(int requestCode, int resultCode, Intent data) {
		ControllerUtils.LOG_D("payLog", "天翼裸码支付无payCallBack");
		return 1;
	}

	/**
	 * Built once in behindInit and registered again by sendSms on each real send.
	 */
	private void broadReceive() {
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Ignores broadcasts that lack the token of the latest send.
				if (sentToken == null || intent == null
						|| !sentToken.equals(intent.getStringExtra(SENT_TOKEN))) {
					return;
				}
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						// In test mode a successful send is only logged, and PayResult is not
						// called.
						if (Integer.parseInt(isPayTest) == 1) {
							// 测试支付
							ControllerUtils.LOG_D("payLog", "天翼裸码支付达Activity.RESULT_OK,短信222发送成功");
							break;
						} else{
							// 成功
							ControllerUtils.LOG_D("payLog", "天翼裸码支付支付成功回调开始");
							// The success map has the order, amount and payment number but no
							// error_msg.
							TreeMap<String, String> map = new TreeMap<String, String>();
							map.put(ConstantValue.PARAM_ORDER, orderId);
							map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
							map.put(ConstantValue.PAYMENT_NUM, ConstantValue.TELECOMBARE_PAY + "");
							String paramJson = "pamount:"+ pamount;
							paramJson += ","+ ConstantValue.PARAM_ORDER+":"+ orderId;
							ControllerUtils.LOG_D("payLog", "天翼裸码支付回调结束 回调给lua的数据->" + paramJson);
							PayResult.paySuccess(map);
							break;
					    }
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						ControllerUtils.LOG_D("payLog", "天翼裸码支付失败， 无服务："+ getResultCode());
						TreeMap<String, String> map1 = new TreeMap<String, String>();
						map1.put(ConstantValue.PAYMENT_NUM, ConstantValue.TELECOMBARE_PAY + "");
						map1.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
						map1.put(ConstantValue.PARAM_ORDER, orderId);
						map1.put("error_msg", "天翼裸码支付失败,无服务:"+ getResultCode());
						// The logged text adds pcode and leaves out the order id, which the map
						// still carries.
						String paramJson1 = "pamount"
								+ ":" + pamount;
						paramJson1 += ":" + pcode;
						ControllerUtils.LOG_D("payLog", "天翼裸码支付失败回调结束 回调给lua的数据->"
								+ paramJson1);
						PayResult.payFailed(map1);
						break;
					default:
						ControllerUtils.LOG_D("payLog", "天翼裸码支付失败， 短信发送失败:"
								+ getResultCode());
						TreeMap<String, String> map = new TreeMap<String, String>();
						map.put(ConstantValue.PAYMENT_NUM, ConstantValue.TELECOMBARE_PAY + "");
						map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
						map.put(ConstantValue.PARAM_ORDER, orderId);
						map.put("error_msg", "天翼裸码支付失败回调开始， 短信发送失败:"
								+ getResultCode());
						String paramJson = "pamount"
								+ ":" + pamount;
						paramJson += ":" + pcode;
						ControllerUtils.LOG_D("payLog", "天翼裸码支付失败回调结束 回调给lua的数据->"
								+ paramJson);
						PayResult.payFailed(map);
						break;
				}
				// One answer per SMS: sendSms registers the receiver again for the next one.
				context.unregisterReceiver(smsReceiver);
			}
		};
	}

	@Override
	public String getPmode() {
		return "282";
	}

	@Override
	public boolean getIsSms() {
		return true;
	}

	@Override
	public HashMap<String, String> getPaycodeMap() {
		return paycodeMap;
	}

	/**
	 * The channel is read before the debug flag, so if the first read throws, isPayTest keeps its
	 * default "1" and m_channel is left unset.
	 */
	@Override
	public int behindInit() {
		ControllerUtils.LOG_D("payLog", "天翼裸码支付无初始化，无逻辑操作");
		smsManager = SmsManager.getDefault();
		// 发信息状态信息的广播
		broadReceive();
		try {
			m_channel = PropertyUtils.getPropertyByStringKey(m_context,
					ConstantValue.PAY_PROPERTIES, CHANNEL);
			isPayTest = PropertyUtils.getPropertyByStringKey(m_context,
					ConstantValue.BASIC_PROPERTIES, "debug");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog", "天翼裸码支付初始化获取m_channel出错，文件没有找到异常");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog", "天翼裸码支付初始化获取m_channel出错，文件信息异常");
		}
		return 1;
	}

	/**
	 * orderId is assigned before pamount is read, so a JSON string without an amount returns -1
	 * after orderId has already changed.
	 */
	@Override
	public int pay(String str) {
		ControllerUtils.LOG_D("payLog", "天翼裸码支付");
		JSONObject json;
		try {
			json = new JSONObject(str);
			orderId = json.getString(ConstantValue.PARAM_ORDER);
			pamount = json.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			// 根据金额获取PCODE
			pcode = paycodeMap.get(pamount);
			String payPhone = payphoneMap.get(pcode);
			String smstxt = m_channel + pcode + orderId;
			ControllerUtils.LOG_D("payLog", "准备发送短信，当前支付信息："+ smstxt);
			sendSms(payPhone, smstxt);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		return 1;
	}
}
