/*
 * Adapts the EgamePay SDK to the BasePay interface. init stores the context and initialises the
 * SDK with it as an Activity, and onResume and onPause forward to EgameAgent. The two pay
 * overloads read an amount, order id and product name from JSON and hand them to EgamePay.pay. The
 * SDK's success, failure or cancel callback is then relayed to PayResult as a sorted parameter
 * map. init must run before pay, onResume or onPause, since they all use the stored context, and
 * pay casts it to Activity. Both pay overloads write the shared pamount field, which every
 * callback reads when it fires.
 */
package com.lanveria.pay;

import static com.lanveria.constant.ConstantValue.*;
import static com.lanveria.util.ControllerUtils.LOG_D;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.lanveria.http.CreateOrderHttpRequest;
import com.lanveria.result.PayResult;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEgamePay extends BasePay{
	
	private static final String EGAME_GAMEID = "egame_gameId";
	/**
	 * Set by init and used by every SDK call. It is cast to Activity for EgamePay, so it must be
	 * an Activity whenever init or pay runs.
	 */
	Context context;
	/**
	 * Serves both as the event name sent to EgameAgent.onEvent on failure and as the key that
	 * holds the error code in that event's map.
	 */
	private static final String ERRORINT = "errorInt";
	
	/**
	 * Identity table in which each amount string maps to itself, e.g. "30" to "30". getPaycodeMap
	 * returns this same static map rather than a copy.
	 */
	private static final HashMap<String, String> payCodeMap = new HashMap<String, String>();
	static {
		payCodeMap.put("2", "2");
		payCodeMap.put("6", "6");
		payCodeMap.put("10", "10");
		payCodeMap.put("20", "20");
		payCodeMap.put("30", "30");
		payCodeMap.put("50", "50");
		payCodeMap.put("100", "100");
		payCodeMap.put("200", "200");
		payCodeMap.put("500", "500");
	}
	
	@Override
	public int init(Context activity) {
		context = activity;
		// A non-Activity context makes this cast throw ClassCastException; otherwise init always
		// returns 1.
		EgamePay.init((Activity)activity);
		return 1;
	}
	
	
	/**
	 * Returns the application's label as shown by PackageManager, looked up through the stored
	 * context, not the package name string.
	 */
	private String getPackageName(){
		ApplicationInfo applicationInfo = null ;
		PackageManager pm = null ;
		try {
			pm = context.getApplicationContext().getPackageManager();
			applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String)pm.getApplicationLabel(applicationInfo);
	}

	@Override
	public int onBeforeInit(Context context) {
		LOG_D("payLog", "爱游戏支付无提前初始化操作逻辑");
		return 1;
	}

	@Override
	public int onResume() {
		LOG_D("payLog", "爱游戏支付resume操作开始");
		try{
			// Any exception from EgameAgent is caught, printed and reported as 0 instead of 1.
			EgameAgent.onResume(context);
			LOG_D("payLog", "爱游戏支付resume操作结束");
			return 1;
		}catch (Exception e) {
			e.printStackTrace();
			LOG_D("payLog", "爱游戏支付resume操作异常");
			return 0;
		}
	}

	@Override
	public int onPause() {
		LOG_D("payLog", "爱游戏支付pause操作开始");
		try{
			EgameAgent.onPause(context);
			LOG_D("payLog", "爱游戏支付pause操作结束");
			return 1;
		}catch (Exception e) {
			e.printStackTrace();
			LOG_D("payLog", "爱游戏支付pause操作异常");
			return 0;
		}
	}

	@Override
	public int payCallBack(int requestCode, int resultCode, Intent data) {
		LOG_D("payLog", "爱游戏支付payCallBack");
		return 1;
	}
	
	/**
	 * Holds the amount of the most recent pay call. Listeners read this field when they fire, not
	 * a copy taken at pay time.
	 */
	String pamount ;
	
	@Override
	public int pay(HashMap<String, String> payparam) {
		LOG_D("payLog", "爱游戏支付操作开始");
		String paymentId;
		String productName;
		String orderId;
		try {
			JSONObject httpPamarJson = new JSONObject(CreateOrderHttpRequest.getParamMap());
			// The PARAM_PARAM value is itself a string holding JSON, so it is parsed a second time
			// to reach the amount.
			String requestParams = httpPamarJson.getString(PARAM_PARAM);
			JSONObject requestParamsJson = new JSONObject(requestParams);
			paymentId = requestParamsJson.getString(PARAM_HTTP_PAY_PAMOUNT);//实际支付金额
			
			pamount = paymentId ;
			// HashMap.get gives null when payparam lacks the key, and that null is then sent as
			// cpParams.
			orderId = payparam.get(PARAM_ORDER);
			productName = httpPamarJson.getString(PARAM_PRODUCTS);
			String logMsg = "pamount:"+paymentId+","+PARAM_ORDER+":"+orderId+",productName:"+productName;
			LOG_D("payLog", "爱游戏支付操作 收到lua的数据->"+logMsg);
			final HashMap<String,String> payMap = new HashMap<String, String>();
			// The SDK request carries the amount as toolsPrice, the order id as cpParams and the
			// product as toolsName, with priority fixed to sms.
			payMap.put("toolsPrice", paymentId);
			payMap.put("cpParams", orderId);
			payMap.put("toolsName", productName);
			payMap.put("priority", "sms");
			EgamePay.pay((Activity)context, payMap, new EgamePayListener() {
				
				@Override
				public void paySuccess(Map<String, String> paramMap) {
					LOG_D("payLog", "爱游戏支付成功回调开始");
					TreeMap<String, String> paremeter = new TreeMap<String, String>();
					paremeter.put(PARAM_ORDER, orderId);
					paremeter.put(PAYMENT_NUM, NEW_EGAME_PAY+"");
					paremeter.put(PARAM_HTTP_PAY_PAMOUNT, pamount);
					LOG_D("payLog", "爱游戏支付成功回调结束 传给lua的数据 ->"+PARAM_ORDER+":"+orderId+","+"pamount:"+pamount);
					PayResult.paySuccess(paremeter);
				}
				
				@Override
				public void payFailed(Map<String, String> paramMap, int paramInt) {
					LOG_D("payLog", "爱游戏支付失败回调开始");
					// The raw SDK error code is first recorded as an EgameAgent event, then
					// converted to text for PayResult.
					HashMap<String, String> umengHashMap = new HashMap<String, String>();
					umengHashMap.put(ERRORINT, paramInt + "");
					EgameAgent.onEvent(context, ERRORINT, umengHashMap);
					String errorSms = parseErrorNum(paramInt);
					TreeMap<String, String> paremeter = new TreeMap<String, String>();
					paremeter.put("error_msg", errorSms);
					paremeter.put(PAYMENT_NUM,NEW_EGAME_PAY+"");
					paremeter.put(PARAM_HTTP_PAY_PAMOUNT, pamount);
					paremeter.put(PARAM_ORDER, orderId);
					LOG_D("payLog", "爱游戏支付失败回调结束 传给lua的数据 ->"+PARAM_ORDER+":"+orderId+","+"pamount:"+pamount);
					PayResult.payFailed(paremeter);
				}
				
				// Maps SDK error codes to fixed messages. Any code not listed, e.g. -105 or 0,
				// yields an empty string, so error_msg is then empty.
				private String parseErrorNum(int num) {
					String errorSms;
					switch (num) {
						case -2:
							errorSms = "未获得到实例，init重复调用，或与pay方法调用间隔过短";
							break;
						case -10:
							errorSms = "外部SDK无法读取，检查工程及打好的apk的assets/egame文件夹内是否缺少egame_10x.jar/egame_10x.dat";
							break;
						case -11:
							errorSms = "打开输出文件错误,外部SDK无法解包";
							break;
						case -12:
							errorSms = "MD5校验错误";
							break;
						case -13:
							errorSms = "文件拷贝错误";
							break;
						case -14:
							errorSms = "无法初始化实例";
							break;
						case -100:
							errorSms = "Activity对象为空";
							break;
						case -101:
							errorSms = "feeInfo.dat计费文件未找到或者数据读取异常";
							break;
						case -102:
							errorSms = "无法读取当前应用信息";
							break;
						case -103:
							errorSms = "应用校验失败，申报信息和当前产品不一致";
							break;
						case -104:
							errorSms = "非电信用户";
							break;
						case -106:
							errorSms = "计费金额错误";
							break;
						case -200:
							errorSms = "初始化失败，无法进行计费";
							break;
						case -201:
							errorSms = "计费回调对象为空";
							break;
						case -202:
							errorSms = "计费道具别名错误";
							break;
						case -203:
							errorSms = "渠道ID数据异常";
							break;
						case -204:
							errorSms = "SERVICE_CODE数据异常";
							break;
						case -205:
							errorSms = "自定义参数格式异常";
							break;
						case -206:
							errorSms = "计费方法调用过快";
							break;
						case -207:
							errorSms = "计费短信发送失败";
							break;
						default:
							errorSms = "";
					}
					return errorSms;
				}
				
				@Override
				public void payCancel(Map<String, String> paramMap) {
					LOG_D("payLog", "爱游戏支付取消回调开始");
					TreeMap<String, String> paremeter = new TreeMap<String, String>();
					paremeter.put(PARAM_ORDER, orderId);
					paremeter.put(PAYMENT_NUM,NEW_EGAME_PAY+"");
					paremeter.put(PARAM_HTTP_PAY_PAMOUNT, pamount);
					paremeter.put("error_msg", "支付取消");
					LOG_D("payLog", "爱游戏支付取消回调结束 传给lua的数据 ->"+PARAM_ORDER+":"+orderId+"pamount:"+pamount);
					PayResult.payCancel(paremeter);
				}
			});
			LOG_D("payLog", "爱游戏支付操作结束");
			return 1;
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
	}
	@Override
	public String getPmode() {
		return "34";
	}
	
	/**
	 * Returns false for every call, whatever the payment priority sent to the SDK.
	 */
	@Override
	public boolean getIsSms() {
		return false;
	}

	@Override
	public HashMap<String, String> getPaycodeMap() {
		return payCodeMap;
	}

	@Override
	public int behindInit() {
		LOG_D("payLog", "爱游戏支付初始化操作开始");
		try{
			LOG_D("payLog", "爱游戏支付初始化操作结束");
			return 1;
		}catch (Exception e) {
			e.printStackTrace();
			LOG_D("payLog", "爱游戏支付初始化操作异常");
			return 0;
		}
	}


	@Override
	public boolean isCanPay() {
		return true;
	}

	@Override
	public int pay(String data) {
		LOG_D("payLog", "爱游戏支付操作开始");
		String paymentId;
		String productName;
		String orderId;
		try {
			JSONObject httpPamarJson = new JSONObject(data);
			// Stores the amount in the shared field as well, so it replaces the value from any
			// earlier call of either overload.
			paymentId = httpPamarJson.getString(PARAM_HTTP_PAY_PAMOUNT);//实际支付金额
			
			pamount = paymentId ;
			orderId = httpPamarJson.getString(PARAM_ORDER);
			productName = httpPamarJson.getString(PARAM_PRODUCTS);
			String logMsg = "pamount:"+paymentId+","+PARAM_ORDER+":"+orderId+",productName:"+productName;
			LOG_D("payLog", "爱游戏支付操作 收到lua的数据->"+logMsg);
			final HashMap<String,String> payMap = new HashMap<String, String>();
			payMap.put("toolsPrice", paymentId);
			payMap.put("cpParams", orderId);
			payMap.put("priority", "sms");
			EgamePay.pay((Activity)context, payMap, new EgamePayListener() {
				
				@Override
				public void paySuccess(Map<String, String> paramMap) {
					LOG_D("payLog", "爱游戏支付成功回调开始");
					TreeMap<String, String> paremeter = new TreeMap<String, String>();
					paremeter.put(PARAM_ORDER, orderId);
					paremeter.put(PAYMENT_NUM, NEW_EGAME_PAY+"");
					paremeter.put(PARAM_HTTP_PAY_PAMOUNT, pamount);
					LOG_D("payLog", "爱游戏支付成功回调结束 传给lua的数据 ->"+PARAM_ORDER+":"+orderId+","+"pamount:"+pamount);
					PayResult.paySuccess(paremeter);
				}
				
				@Override
				public void payFailed(Map<String, String> paramMap, int paramInt) {
					LOG_D("payLog", "爱游戏支付失败回调开始");
					HashMap<String, String> umengHashMap = new HashMap<String, String>();
					umengHashMap.put(ERRORINT, paramInt + "");
					EgameAgent.onEvent(context, ERRORINT, umengHashMap);
					String errorSms = parseErrorNum(paramInt);
					TreeMap<String, String> paremeter = new TreeMap<String, String>();
					paremeter.put("error_msg", errorSms);
					paremeter.put(PAYMENT_NUM,NEW_EGAME_PAY+"");
					paremeter.put(PARAM_HTTP_PAY_PAMOUNT, pamount);
					paremeter.put(PARAM_ORDER, orderId);
					LOG_D("payLog", "爱游戏支付失败回调结束 传给lua的数据 ->"+PARAM_ORDER+":"+orderId+","+"pamount:"+pamount);
					PayResult.payFailed(paremeter);
				}
				
				// This copy keeps the same code-to-message table as the map overload's listener,
				// so a change to one should be made to both.
				private String parseErrorNum(int num) {
					String errorSms;
					switch (num) {
						case -2:
							errorSms = "未获得到实例，init重复调用，或与pay方法调用间隔过短";
							break;
						case -10:
							errorSms = "外部SDK无法读取，检查工程及打好的apk的assets/egame文件夹内是否缺少egame_10x.jar/egame_10x.dat";
							break;
						case -11:
							errorSms = "打开输出文件错误,外部SDK无法解包";
							break;
						case -12:
							errorSms = "MD5校验错误";
							break;
						case -13:
							errorSms = "文件拷贝错误";
							break;
						case -14:
							errorSms = "无法初始化实例";
							break;
						case -100:
							errorSms = "Activity对象为空";
							break;
						case -101:
							errorSms = "feeInfo.dat计费文件未找到或者数据读取异常";
							break;
						case -102:
							errorSms = "无法读取当前应用信息";
							break;
						case -103:
							errorSms = "应用校验失败，申报信息和当前产品不一致";
							break;
						case -104:
							errorSms = "非电信用户";
							break;
						case -106:
							errorSms = "计费金额错误";
							break;
						case -200:
							errorSms = "初始化失败，无法进行计费";
							break;
						case -201:
							errorSms = "计费回调对象为空";
							break;
						case -202:
							errorSms = "计费道具别名错误";
							break;
						case -203:
							errorSms = "渠道ID数据异常";
							break;
						case -204:
							errorSms = "SERVICE_CODE数据异常";
							break;
						case -205:
							errorSms = "自定义参数格式异常";
							break;
						case -206:
							errorSms = "计费方法调用过快";
							break;
						case -207:
							errorSms = "计费短信发送失败";
							break;
						default:
							errorSms = "";
					}
					return errorSms;
				}
				
				@Override
				public void payCancel(Map<String, String> paramMap) {
					LOG_D("payLog", "爱游戏支付取消回调开始");
					TreeMap<String, String> paremeter = new TreeMap<String, String>();
					paremeter.put(PARAM_ORDER, orderId);
					paremeter.put(PAYMENT_NUM,NEW_EGAME_PAY+"");
					paremeter.put(PARAM_HTTP_PAY_PAMOUNT, pamount);
					paremeter.put("error_msg", "支付取消");
					LOG_D("payLog", "爱游戏支付取消回调结束 传给lua的数据 ->"+PARAM_ORDER+":"+orderId+"pamount:"+pamount);
					PayResult.payCancel(paremeter);
				}
			});
			LOG_D("payLog", "爱游戏支付操作结束");
			// Returns 1 once the request is handed over; the outcome comes later through the
			// listener above.
			return 1;
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
	}

}
