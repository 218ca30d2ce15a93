/*
 * Sends an SMS charge request to a configured channel number for a fixed set of amounts and
 * reports the outcome through PayResult. init stores the Context, and behindInit gets the
 * SmsManager, builds the send-status receiver and reads the debug flag, message head, channel
 * phone and merchant keyword, so both must run before either pay overload. Each pay overload
 * resolves orderId and pamount, maps the amount to a pay code, builds the message and hands it to
 * sendMsg. sendMsg checks the shared Counter limit, then reports the limit, stops in test mode, or
 * sends and registers the receiver. orderId, pamount and extraString are instance fields shared
 * between the pay call and the later broadcast.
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
 * 联通裸码支付 <br>
 * 支付渠道点数：bbb,bbc,bbd,bbf,bbg,bbh,bbj
 * 
 * 需要的配置信息有：channel_phone 、 debug 、 unicombarepay_sms_head，merchants_keyword
 * 
 */
public class UnicomBarePay extends BasePay {
	
	/**
	 * Compared with 1 in sendMsg; if a property read in behindInit throws before this is assigned,
	 * it keeps "1" and sendMsg returns before sending any SMS.
	 */
	private String isPayTest = "1";
	
	private static final String MSG_HEAD="unicombarepay_sms_head";
	
	private static final String MERCHANTS_KEYWORD = "merchants_keyword";
	
	private static final String CHANNEL_PHONE = "channel_phone";
	
	/**
	 * Set only by behindInit and null until then; Java concatenation turns a null here into the
	 * text "null" inside the message.
	 */
	private String msg_head, merchants_keyword, channel_phone;

	/**
	 * 短信管理器
	 */
	private SmsManager smsManager = null;

	private Context m_context;

	/**
	 * Keys are the pamount strings as received; "10b" and "30b" give second codes for 10 and 30.
	 * An amount not listed yields a null pay code, and getPaycodeMap hands out this same static
	 * map.
	 */
	private static final HashMap<String, String> paycodeMap = new HashMap<String, String>();
	static {
		paycodeMap.put("2", "bbb"); // 2元
		paycodeMap.put("6", "bbc"); // 6元
		paycodeMap.put("10", "bbd"); // 10元
		paycodeMap.put("20", "bbf"); // 20元
		paycodeMap.put("30", "bbg"); // 30元
		paycodeMap.put("10b", "bbh"); // 10元
		paycodeMap.put("30b", "bbj"); // 30元
	}
	private String pcode;
	/**
	 * Read later by the receiver, so a second pay before the sent broadcast arrives makes that
	 * callback report the newer order and amount.
	 */
	String orderId,pamount;
	/** 短信发送回调接收者 */
	private BroadcastReceiver smsReceiver;
	public int pay(HashMap <String,String> hashMap){
		ControllerUtils.LOG_D("payLog", "联通裸码支付");
		JSONObject jsonObject;
		try {
			// The amount comes from the "param" string nested in the order params stored by
			// CreateOrderHttpRequest, while the order id comes from the caller's map.
			jsonObject = new JSONObject(CreateOrderHttpRequest.getParamMap());
			orderId = hashMap.get(ConstantValue.PARAM_ORDER);
			String param = jsonObject.getString(ConstantValue.PARAM_PARAM);
			JSONObject paramJsonObject = new JSONObject(param);
			pamount = paramJsonObject.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			// For example pamount "6" gives "bbc"; an unlisted amount gives null.
			pcode=paycodeMap.get(pamount);
			orderId=CommonUtils.handleOrderId(20, orderId);
			// Layout is head, pay code, "*", merchant keyword, order id: head "H", code "bbd",
			// keyword "K" and order "123" give "Hbbd*K123".
			String msg = msg_head + pcode+"*"+merchants_keyword+orderId;
			ControllerUtils.LOG_D("payLog","联通裸码支付操作结束 "
							+ "从lua传来的数据->"+ ConstantValue.PARAM_ORDER + ":" + orderId + "," + "pamount:" + pamount);
			sendMsg(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing key or malformed JSON lands here, and no SMS is sent.
			return -1;
		}
		// 1 only means the message reached sendMsg; the payment result arrives later through
		// PayResult.
		return 1;
	};
	public int init(Context context){
		m_context = context;
		return 1;
	};
	public int behindInit(){
		ControllerUtils.LOG_D("payLog", "联通裸码支付初始化");
		smsManager = SmsManager.getDefault();
		// sendMsg registers smsReceiver, so this must run before any pay call.
		broadReceive();
		try {
			// The reads run in order, so an exception stops the remaining assignments and leaves
			// the later fields null.
			isPayTest =  PropertyUtils.getPropertyByStringKey(m_context, ConstantValue.BASIC_PROPERTIES, "debug");
			msg_head =  PropertyUtils.getPropertyByStringKey(m_context, ConstantValue.PAY_PROPERTIES, MSG_HEAD);
			channel_phone =  PropertyUtils.getPropertyByStringKey(m_context, ConstantValue.PAY_PROPERTIES, CHANNEL_PHONE);
			merchants_keyword = PropertyUtils.getPropertyByStringKey(m_context, ConstantValue.PAY_PROPERTIES, MERCHANTS_KEYWORD);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog","联通裸码支付初始化获取isPayTest出错，文件没有找到异常");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog","联通裸码支付初始化获取isPayTest出错，文件信息异常");
		}
		return 1;
	};
	/**
	 * Always true; neither SIM state nor the configuration is checked.
	 */
	public boolean isCanPay(){
		return true;
	};
	/**
	 * Same flow as the map overload, but both order id and amount come from the given JSON string.
	 */
	public int pay(String jsonString){
		ControllerUtils.LOG_D("payLog", "联通裸码支付");
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			orderId = jsonObject.getString(ConstantValue.PARAM_ORDER);
			pamount = jsonObject.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			pcode=paycodeMap.get(pamount);
			orderId=CommonUtils.handleOrderId(20, orderId);
			String msg = msg_head + pcode+"*"+merchants_keyword+orderId;
			ControllerUtils.LOG_D("payLog","联通裸码支付操作结束 "
							+ "从lua传来的数据->"+ ConstantValue.PARAM_ORDER + ":" + orderId + "," + "pamount:" + pamount);
			sendMsg(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		return 1;
	};
	public int onBeforeInit(Context context){
		ControllerUtils.LOG_D("payLog", "联通裸码支付无onBeforeInit");
		return 1;
	};
	public int onResume(){
		ControllerUtils.LOG_D("payLog", "联通裸码支付无onResume");
		return 1;
	};
	public int onPause(){
		ControllerUtils.LOG_D("payLog", "联通裸码支付无onPause");
		return 1;
	};
	public int payCallBack(int requestCode, int resultCode, Intent data){
		ControllerUtils.LOG_D("payLog", "联通裸码支付无payCallBack");
		return 1;
	};
	
	/**
	 * 发送短信
	 * 
	 * @param msg
	 *            短信内容
	 */
	private void sendMsg(String msg) {
		// Counter is a shared singleton, so the limit covers every caller that starts it.
		boolean limit=Counter.getInstance().isLimiting();//是否达到短信发送限制
		if(limit){
			String extraString="pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId;
			ControllerUtils.LOG_D("payLog","联通裸码支付达到了限制 回调给lua的数据->"+extraString);
			TreeMap<String, String> treeMap=new TreeMap<String, String>();
			treeMap.put(ConstantValue.PARAM_ORDER, orderId);
			treeMap.put(ConstantValue.PAYMENT_NUM,ConstantValue.UNICOMBARE_PAY +"" );
			treeMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
			treeMap.put("error_msg", "联通裸码备用支付失败， 短信发送失败:");
			extraString="pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId;
			ControllerUtils.LOG_D("payLog", "联通裸码备用支付失败:->"+extraString);
			// Reported through payLimited rather than payFailed, and nothing is sent.
			PayResult.payLimited(treeMap);
			return;
		}
		extraString="pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId;
		ControllerUtils.LOG_D("payLog","联通裸码支付 没有达到限制 ->"+extraString);
		// The count starts before the test-mode check, so test calls also use up the limit window.
		Counter.getInstance().setCount(ConstantValue.SMS_LIMIT_TIME);
		Counter.getInstance().startCount();
		// 发送短信
		if(Integer.parseInt(isPayTest)==1){//1为测试支付
			ControllerUtils.LOG_D("loginLog", "联通裸码支付失败，测试支付");
			return;
		}
		ControllerUtils.LOG_D("payLog", "联通裸码支付发送短信");
		// 建立接受短信回调信息
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		// No delivery report is requested; only this sent PendingIntent carries the result back.
		PendingIntent sentPI = PendingIntent.getBroadcast(m_context, 0, sentIntent, 0);
		System.out.println("sms content = " + msg);
		smsManager.sendTextMessage(channel_phone, null, msg, sentPI, null);
		// Listens for the same action the PendingIntent broadcasts, so the result reaches
		// smsReceiver.
		m_context.registerReceiver(smsReceiver, new IntentFilter("SENT_SMS_ACTION"));
	}
	
	/**
	 * Written by sendMsg and the receiver only to build log text.
	 */
	private String extraString;
	/**
	 * 接收短信回调信息
	 */
	private void broadReceive() {
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent arg1) {
				// RESULT_OK reports paySuccess, no service reports payFailed with its own message,
				// and every other code reports payFailed with the code appended.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					ControllerUtils.LOG_D("payLog", "联通裸码支付成功回调开始");
					TreeMap<String, String> treeMap=new TreeMap<String, String>();
					treeMap.put(ConstantValue.PARAM_ORDER, orderId);
					treeMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
					treeMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE_PAY+"");
					extraString="pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId;
					ControllerUtils.LOG_D("payLog", "联通裸码支付回调结束 回调给lua的数据->"+extraString);
					PayResult.paySuccess(treeMap);
					
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					ControllerUtils.LOG_D("payLog", "联通裸码支付失败无服务：");
					TreeMap<String, String> treeMap1=new TreeMap<String, String>();
					treeMap1.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE_PAY+"");
					treeMap1.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
					treeMap1.put(ConstantValue.PARAM_ORDER, orderId);
					treeMap1.put("error_msg", "联通裸码支付失败,无服务:"+getResultCode());
					extraString="pamount:"+pamount;
					ControllerUtils.LOG_D("payLog", "联通裸码支付失败回调结束 回调给lua的数据->"+extraString);
					PayResult.payFailed(treeMap1);
					break;
				default:
					ControllerUtils.LOG_D("payLog", "联通裸码支付失败,短信发送失败："+ getResultCode());
					TreeMap<String, String> treeMap2=new TreeMap<String, String>();
					treeMap2.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE_PAY+"");
					treeMap2.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
					treeMap2.put(ConstantValue.PARAM_ORDER, orderId);
					treeMap2.put("error_msg", "联通裸码支付失败回调开始， 短信发送失败:"+getResultCode());
					extraString="pamount:"+pamount;
					ControllerUtils.LOG_D("payLog", "联通裸码支付失败回调结束 回调给lua的数据->"+extraString);
					PayResult.payFailed(treeMap2);
					break;
				}
				// One answer per SMS: sendMsg registers the receiver again for the next one.
				context.unregisterReceiver(smsReceiver);
			}
		};
	}
	@Override
	public String getPmode() {
		return "298";
	}
	@Override
	public boolean getIsSms() {
		// true marks this path as SMS-based.
		return true;
	}
	@Override
	public HashMap<String, String> getPaycodeMap() {
		return paycodeMap;
	}
}
