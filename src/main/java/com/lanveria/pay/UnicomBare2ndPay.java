package com.lanveria.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.lanveria.constant.ConstantValue;
import com.lanveria.http.CreateOrderHttpRequest;
import com.lanveria.result.PayResult;
import com.lanveria.util.CommonUtils;
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.PropertyUtils;
import com.lanveria.utils.Counter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomBare2ndPay extends BasePay {

	private final static String CHANNEL_PHONE = "channel_phone_unicombarepay2";
	private final static String MERCHANTS_KEYWORD = "merchants_keyword_unicombarepay2";

	private SmsManager smsManager = null;
	private BroadcastReceiver smsReceiver;
	private Context m_context;
	String pamount;
	private String isPayTest = "1";
	private static final HashMap<String, String> paycodeMap = new HashMap<String, String>();
	private String channel_phone;
	private String merchants_keyword;
	private String pcode;
	String orderId;

	static {
		paycodeMap.put("2", "000005000040");
		paycodeMap.put("6", "000005000044");
		paycodeMap.put("10", "000005000048");
		paycodeMap.put("20", "000005000058");
		paycodeMap.put("30", "000005000068");
		paycodeMap.put("10b", "000005000048");
		paycodeMap.put("30b", "000005000068");

	}

	private void sendMsg(String message) {
		if (Counter.getInstance().isLimiting()) {
			String paramData = "pamount:"
					+ pamount + "," + ConstantValue.PARAM_ORDER + ":" + orderId;
			ControllerUtils.LOG_D("payLog", "联通裸码备用2支付达到了限制 回调给lua的数据->" + paramData);
			TreeMap<String, String> paramMap = new TreeMap<String, String>();
			paramMap.put(ConstantValue.PARAM_ORDER, orderId);
			paramMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE2_PAY
					+ "");
			paramMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
			paramMap.put("error_msg", "联通裸码备用2支付失败， 短信发送失败:");
			String paramData1 = "pamount:"
					+ pamount + "," + ConstantValue.PARAM_ORDER + ":" + orderId;
			ControllerUtils.LOG_D("payLog", "联通裸码备用2支付失败:->" + paramData1);
			PayResult.payLimited(paramMap);
		} else {
			String paramData = "pamount:"
					+ pamount + "," + ConstantValue.PARAM_ORDER + ":" + orderId;
			ControllerUtils.LOG_D("payLog", "联通裸码备用2支付 没有达到限制 ->" + paramData);
			Counter.getInstance().setCount(ConstantValue.SMS_LIMIT_TIME);
			Counter.getInstance().startCount();
			if (Integer.parseInt(isPayTest) == 1) {
				ControllerUtils.LOG_D("loginLog", "联通裸码备用2支付失败，测试支付");
			} else {
				ControllerUtils.LOG_D("payLog", "联通裸码支付备用2发送短信");
				Intent sentIntent = new Intent("SENT_SMS_ACTION");
				PendingIntent sentPI = PendingIntent.getBroadcast(m_context, 0,
						sentIntent, 0);
				System.out.println("sms content = " + message);
				// channel number read from the pay properties, key name as fallback
				String destination = TextUtils.isEmpty(channel_phone) ? CHANNEL_PHONE : channel_phone;
				smsManager
						.sendTextMessage(destination, null, message, sentPI, null);
				m_context.registerReceiver(smsReceiver, new IntentFilter(
						"SENT_SMS_ACTION"));
			}
		}
	}

	@Override
	public int onBeforeInit(Context context) {
		ControllerUtils.LOG_D("payLog", "联通裸码备用2支付无onBeforeInit");
		return 1;
	}

	@Override
	public int init(Context context) {
		m_context = context;
		return 1;
	}

	@Override
	public int onResume() {
		ControllerUtils.LOG_D("payLog", "联通裸码备用2支付无onResume");
		return 1;
	}

	@Override
	public int onPause() {
		ControllerUtils.LOG_D("payLog", "联通裸码备用2支付无onPause");
		return 1;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public int pay(HashMap<String, String> paramHashMap) {
		ControllerUtils.LOG_D("payLog", "联通裸码备用2支付");
		int result = -1;
		orderId = paramHashMap.get(ConstantValue.PARAM_ORDER);
		try {
			JSONObject paramObj = new JSONObject(
					CreateOrderHttpRequest.getParamMap());
			JSONObject paramJO = new JSONObject(
					paramObj.getString(ConstantValue.PARAM_PARAM));
			pamount = paramJO.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			pcode = paycodeMap.get(pamount);
			orderId = CommonUtils.handleOrderId(20, orderId);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String cutDataStr = formatter.format(curDate);
			StringBuilder content = new StringBuilder();
			content.append(pcode).append("&").append(cutDataStr)
					.append("&")
					.append(merchants_keyword).append(orderId).append("&")
					.append(merchants_keyword).append(orderId);
			sendMsg(content.toString());
			result = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int payCallBack(int arg0, int arg1, Intent arg2) {
		ControllerUtils.LOG_D("payLog", "联通裸码备用2支付无payCallBack");
		return 1;
	}

	private void broadReceive() {
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					ControllerUtils.LOG_D("payLog","联通裸码备用2支付成功回调开始");
					TreeMap<String, String> paraMap = new TreeMap<String, String>();
					paraMap.put(ConstantValue.PARAM_ORDER, orderId);
					paraMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
					paraMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE2_PAY
							+ "");
					String paramData = "pamount"
							+ ":" + pamount + "," + ConstantValue.PARAM_ORDER
							+ ":" + orderId;
					ControllerUtils.LOG_D("payLog", "联通裸码备用2支付回调结束 回调给lua的数据->"
							+ paramData);
					PayResult.paySuccess(paraMap);
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					ControllerUtils.LOG_D("payLog", "联通裸码备用2支付失败无服务："
							+ getResultCode());
					TreeMap<String, String> paramMap_fail = new TreeMap<String, String>();
					paramMap_fail.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE2_PAY
							+ "");
					paramMap_fail.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
					paramMap_fail.put(ConstantValue.PARAM_ORDER, orderId);
					paramMap_fail.put("error_msg", "联通裸码备用2支付失败,无服务:" + getResultCode());
					String paramData_fail = "pamount"
							+ ":" + pamount;
					ControllerUtils.LOG_D("payLog", "联通裸码备用2支付失败回调结束 回调给lua的数据->"
							+ paramData_fail);
					PayResult.payFailed(paramMap_fail);
					break;
				default:
					ControllerUtils.LOG_D("payLog", "联通裸码备用2支付失败,短信发送失败："
							+ getResultCode());
					TreeMap<String, String> paramMap_fail2 = new TreeMap<String, String>();
					paramMap_fail2.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE2_PAY
							+ "");
					paramMap_fail2.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
					paramMap_fail2.put(ConstantValue.PARAM_ORDER, orderId);
					paramMap_fail2.put("error_msg", "联通裸码备用2支付失败回调开始， 短信发送失败:" + getResultCode());
					String paramData_fail2 = "pamount"
							+ ":" + pamount;
					ControllerUtils.LOG_D("payLog", "联通裸码备用2支付失败回调结束 回调给lua的数据->"
							+ paramData_fail2);
					PayResult.payFailed(paramMap_fail2);
					break;
				}
				// One answer per SMS: sendMsg registers the receiver again for the next one.
				context.unregisterReceiver(smsReceiver);
			}
		};
	}

	@Override
	public String getPmode() {
		return "308";
	}

	@Override
	public boolean getIsSms() {
		return true;
	}

	@Override
	public int behindInit() {
		ControllerUtils.LOG_D("payLog", "联通裸码备用2支付初始化");
		smsManager = SmsManager.getDefault();
		broadReceive();
		try {
			isPayTest = PropertyUtils.getPropertyByStringKey(m_context,
					ConstantValue.BASIC_PROPERTIES, "debug");
			channel_phone = PropertyUtils.getPropertyByStringKey(m_context,
					ConstantValue.PAY_PROPERTIES, CHANNEL_PHONE);
			merchants_keyword = PropertyUtils.getPropertyByStringKey(m_context,
					ConstantValue.PAY_PROPERTIES, MERCHANTS_KEYWORD);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog", "联通裸码备用2支付初始化获取isPayTest出错，文件没有找到异常");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog", "联通裸码备用2支付初始化获取isPayTest出错，文件信息异常");
		}
		return 1;
	}

	@Override
	public boolean isCanPay() {
		return true;
	}

	@Override
	public HashMap<String, String> getPaycodeMap() {
		return paycodeMap;
	}

	@Override
	public int pay(String param) {
		ControllerUtils.LOG_D("payLog", "联通裸码备用2支付");
		int result = -1;
		try {
			JSONObject paramJO = new JSONObject(param);
			orderId = paramJO.getString(ConstantValue.PARAM_ORDER);
			pamount = paramJO.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			pcode = paycodeMap.get(pamount);
			orderId = CommonUtils.handleOrderId(20, orderId);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String cutDataStr = formatter.format(curDate);
			StringBuilder content = new StringBuilder();
			content.append(pcode).append("&").append(cutDataStr)
					.append("&")
					.append(merchants_keyword).append(orderId).append("&")
					.append(merchants_keyword).append(orderId);
			sendMsg(content.toString());
			result = 1;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}
	
}
