/*
 * Bills a payment by sending a text message to a configured number. init stores the context;
 * behindInit then gets the SmsManager, creates the result receiver and loads the test flag,
 * destination number and keyword from property files. Either pay overload afterwards reads the
 * order id and amount, looks up the amount's pay code, builds the message and calls sendMsg.
 * sendMsg checks the shared Counter rate limit and, outside test mode, sends the SMS with a
 * tokenised sent-intent that SmsResultReceiver matches. orderId, pamount and sentToken are
 * package-visible for that receiver, and each pay call overwrites them.
 */
package com.lanveria.pay;

import android.annotation.SuppressLint;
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
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomBare3rdPay extends BasePay{

	/**
	 * Maps amount strings from the order parameters to the pay code that opens the SMS; the
	 * "b"-suffixed keys share codes with their plain counterparts.
	 */
	private  static final HashMap<String, String> paycodeMap = new HashMap<String, String>();
	
	private SmsManager smsManager = null;
	/**
	 * Stays "1" (test mode, no SMS) unless behindInit reads the "debug" property without an
	 * exception.
	 */
	private String isPayTest = "1";
	private String channel_phone;
	private static final String CHANNEL_PHONE = "channel_phone_unicombarepay3";
	private String merchants_keyword;
	private static final String MERCHANTS_KEYWORD = "merchants_keyword_unicombarepay3";
	private Context m_context;

	private String pcode;
	String orderId;
	String pamount;
	/**
	 * Token of the SMS in flight; set in sendMsg and cleared by SmsResultReceiver when the
	 * matching broadcast arrives.
	 */
	String sentToken;
	private BroadcastReceiver smsReceiver;
	
	/**
	 * Takes the amount from the stored create-order parameters rather than from hash; only the
	 * order id comes from hash.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public int pay(HashMap<String, String> hash) {
		ControllerUtils.LOG_D("payLog", "联通裸码备用3支付");
		orderId = hash.get(ConstantValue.PARAM_ORDER);
		
		int flag = -1;
		JSONObject jsonObject;
		try {
			// The stored parameters are JSON whose PARAM_PARAM field is itself a JSON string,
			// hence the two parses.
			jsonObject = new JSONObject(CreateOrderHttpRequest.getParamMap());
			String param = jsonObject.getString(ConstantValue.PARAM_PARAM);
			jsonObject = new JSONObject(param);
			pamount = jsonObject.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			pcode = paycodeMap.get(pamount);
			orderId = CommonUtils.handleOrderId(20, orderId);
			String priKey=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			// The message has four '&'-separated parts: pay code, yyyyMMddHHmmss time, then
			// keyword+orderId twice; orderId has first gone through CommonUtils.handleOrderId with
			// 20.
			String content = pcode+ "&" + priKey+"&" +merchants_keyword+ orderId+ "&" + merchants_keyword +orderId;
			ControllerUtils.LOG_D("payLog", "联通裸码备用3支付,准备发送短信");
			sendMsg(content);
			// Set once sendMsg returns, also when the limit blocked the send or test mode skipped
			// it; only a JSONException leaves -1.
			flag = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return flag;
	}

	//计费点对应的联通支付码
	static{
		paycodeMap.put("2", "000005000195");
		paycodeMap.put("6", "000005000197");
		paycodeMap.put("10", "000005000199");
		paycodeMap.put("20", "000005000202");
		paycodeMap.put("30", "000005000204");
		paycodeMap.put("10b", "000005000199");
		paycodeMap.put("30b", "000005000204");
	}
	
	@Override
	public int init(Context context) {
		m_context = context;
		return 1;
	}

	
	@Override
	public int onBeforeInit(Context context) {
		ControllerUtils.LOG_D("payLog", "联通裸码备用3支付无onBeforeInit");
		return 1;
	}

	@Override
	public int onResume() {
		ControllerUtils.LOG_D("payLog", "联通裸码备用3支付无onResume");
		return 1;
	}

	@Override
	public int onPause() {
		ControllerUtils.LOG_D("payLog", "联通裸码备用3支付无onPause");
		return 1;
	}

	@Override
	public int payCallBack(int requestCode,int resultCode,Intent data) {
		ControllerUtils.LOG_D("payLog", "联通裸码备用3支付无payCallBack");
		return 1;
	}
	

	/**
	 * 创建短信发送结果的接收器
	 */
	private void broadReceive(){
		smsReceiver = new SmsResultReceiver(this);
		
	}

	@Override
	public String getPmode() {
		return "308";
	}

	@Override
	public HashMap<String, String> getPaycodeMap() {
		return paycodeMap;
	}
	
	
	@Override
	public boolean getIsSms() {
		return true;
	}


	@Override
	public int behindInit() {
		ControllerUtils.LOG_D("payLog", "联通裸码备用3支付初始化");
		
		
		// behindInit has to run before pay, since sendMsg uses smsManager and smsReceiver created
		// here.
		smsManager = SmsManager.getDefault();
		
		broadReceive();
		
		try {
			// The reads run in order, so if one throws, the fields after it keep their earlier
			// values (null for the phone number and keyword).
			isPayTest = PropertyUtils.getPropertyByStringKey(m_context, ConstantValue.BASIC_PROPERTIES, "debug");
			channel_phone = PropertyUtils.getPropertyByStringKey(m_context, ConstantValue.PAY_PROPERTIES, CHANNEL_PHONE);
			merchants_keyword = PropertyUtils.getPropertyByStringKey(m_context, ConstantValue.PAY_PROPERTIES, MERCHANTS_KEYWORD);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog", "联通裸码备用3支付初始化获取isPayTest出错，文件没有找到异常");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog", "联通裸码备用3支付初始化获取isPayTest出错，文件信息异常");
		}
		return 1;
	}

	
	private  void sendMsg(String content) {
		// While Counter reports limiting, no SMS is sent and the attempt is reported through
		// payLimited instead.
		if (Counter.getInstance().isLimiting()) {
			//限制了
			String mess = "pamount:" + pamount
					+ "," + ConstantValue.PARAM_ORDER + 
					":" + orderId;
			ControllerUtils.LOG_D("payLog", "联通裸码备用3支付达到了限制 回调给lua的数据->" + mess);
			TreeMap<String, String> result = new TreeMap<String, String>();
			result.put(ConstantValue.PARAM_ORDER, orderId);
			result.put(ConstantValue.PAYMENT_NUM, ConstantValue.UNICOMBARE3_PAY+"");
			result.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
			result.put("error_msg", "联通裸码备用3支付失败， 短信发送失败:");
			
			mess = "pamount:" + pamount
					+ "," + ConstantValue.PARAM_ORDER + 
					":" + orderId;
			ControllerUtils.LOG_D("payLog", "联通裸码备用3支付失败:->" + mess);
			PayResult.payLimited(result);
		} else {
			//没有达到限制
			String mess = "pamount:" + pamount
					+ "," + ConstantValue.PARAM_ORDER + 
					":" + orderId;
			ControllerUtils.LOG_D("payLog", "联通裸码备用3支付 没有达到限制 ->" + mess);
			// The limit window starts before the test-mode check, so test payments also start it.
			Counter.getInstance().setCount(ConstantValue.SMS_LIMIT_TIME);
			Counter.getInstance().startCount();
			// A "debug" value of 1 skips sending; any other integer sends a real SMS.
			if (Integer.parseInt(isPayTest) == 1) {
				//测试支付,不发送短信
				ControllerUtils.LOG_D("loginLog", "联通裸码备用3支付失败，测试支付");
			} else {
				//正式支付,发送短信
				ControllerUtils.LOG_D("payLog", "联通裸码支付备用3发送短信");
				Intent sentIntent = new Intent("SENT_SMS_ACTION");
				sentIntent.setPackage(m_context.getPackageName());
				// 130 random bits written in base 32 give a token of at most 26 characters.
				sentToken = new BigInteger(130, new SecureRandom()).toString(32);
				sentIntent.putExtra("token", sentToken);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
				// its token extra, so it carries only the newest token.
				PendingIntent sentPI= PendingIntent.getBroadcast(m_context, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				System.out.println("sms content = "+content);
				smsManager.sendTextMessage(channel_phone,null, content, sentPI, null);
				// The filter uses the same action as sentIntent, whose setPackage keeps the
				// broadcast inside this app.
				m_context.registerReceiver(smsReceiver, new IntentFilter("SENT_SMS_ACTION"));
				
			}
			
		}
	}

	@Override
	public boolean isCanPay() {
		return true;
	}

	/**
	 * Reads order id and amount straight from the payResult JSON, then builds and sends the same
	 * message as the map overload.
	 */
	@Override
	public int pay(String payResult) {
		ControllerUtils.LOG_D("payLog", "联通裸码备用3支付");
		
		int flag = -1;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(payResult);
			orderId = jsonObject.getString(ConstantValue.PARAM_ORDER);
			pamount = jsonObject.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			pcode = paycodeMap.get(pamount);
			orderId = CommonUtils.handleOrderId(20, orderId);
			String priKey=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String content = pcode+ "&" + priKey+"&" +merchants_keyword+ orderId+ "&" + merchants_keyword +orderId;
			ControllerUtils.LOG_D("payLog", "联通裸码备用3支付,准备发送短信");
			sendMsg(content);
			flag = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return flag;
	}

}
