/*
 * Charges a payment by sending SMS messages to a number read from the pay properties. pay() gets
 * the order id and amount, turns the amount into a code, and sendMsg sends "code#orderId" when the
 * Counter is not limiting. The receiver for that first message's sent result sends the same text
 * again through sendMsg2, and the second receiver reports success or failure through PayResult.
 * orderId, pamount and currentMsg carry state between these asynchronous steps, so init and then
 * behindInit must run before any pay call.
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
import com.lanveria.ui.LanveriaPayProgressDialog;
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
 * 类名：HuaFuBaoPay 
 * 功能：话付宝支付方式类
 * 
 */

public class HuaFuBaoPay extends BasePay {

	/**
	 * Keys are amount strings and values are the code put before '#' in the SMS text; for example
	 * amount "5" gives "050", so order A1 sends "050#A1". Being static, the map is shared by every
	 * instance and is also returned by getPaycodeMap.
	 */
	private final static HashMap<String, String> payCodeMap = new HashMap<String, String>();
	
	/**
	 * Set by init and used to read properties, build PendingIntents, register receivers and get
	 * the progress dialog.
	 */
	private Context m_context;//上下文对象
	
	private String pcode;
	private SmsManager smsManager = null;
	/**
	 * orderId and pamount are written by pay and read later by the receivers, which build the
	 * result maps after the sends finish.
	 */
	String orderId;
	String pamount;
	/**
	 * Holds the first SMS text so the first receiver can send it again as the second message.
	 */
	String currentMsg; 
	/**
	 * Stays "1" until behindInit reads the debug property; while it parses to 1, the first
	 * receiver only logs, so no second SMS is sent and no result is reported.
	 */
	String isPayTest = "1"; //是否调试模式
	/**
	 * Destination for both messages, loaded in behindInit from the pay properties.
	 */
	private String send_phone_number;
	
	private final static String SEND_PHONE_NUMBER = "send_phone_number";
	
	static 
	{
		payCodeMap.put("1", "010");
		payCodeMap.put("2", "020");
		payCodeMap.put("5", "050");
		payCodeMap.put("6", "060");
		payCodeMap.put("30", "300");
	}
	
	@Override
	public String getPmode() {
		return "217";
	}

	@Override
	public int behindInit() {
		ControllerUtils.LOG_D("payLog", "话付宝支付初始化");
		
		  // smsManager starts out null, so behindInit has to run before sendMsg or sendMsg2.
		  smsManager = SmsManager.getDefault(); //获取短信管理器 
		  //获取调试信息及短信发送号码
		  try {
	    	isPayTest = PropertyUtils.getPropertyByStringKey(m_context, ConstantValue.BASIC_PROPERTIES, "debug");
	    	send_phone_number = PropertyUtils.getPropertyByStringKey(m_context, ConstantValue.PAY_PROPERTIES, SEND_PHONE_NUMBER);
		   } catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog", "话付宝支付初始化获取isPayTest出错，文件没有找到异常");
		   } catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog", "话付宝支付初始化获取isPayTest出错，文件信息异常");
		   }
		return 1;
	}

	@Override
	public boolean isCanPay() {
		return true;
	}

	@Override
	public int init(Context context) {
		m_context = context;
		return 1;
	}

	/**
	 * Registered by sendMsg for SENT_SMS_ACTION; getResultCode is the result the SMS framework set
	 * for that broadcast.
	 */
	BroadcastReceiver sms1BroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context _context, Intent _intent) {
			switch(getResultCode()) {
				case Activity.RESULT_OK: {
					ControllerUtils.LOG_D("payLog", "话付宝支付成功回调开始");
					
					// Each branch unregisters, so one registration handles one sent result, and
					// sendMsg registers again for every payment.
					_context.unregisterReceiver(sms1BroadcastReceiver);
					
					//调试模式下只记录日志，不发送第二条短信也不回调
					if(Integer.parseInt(isPayTest)==1) {
		    			ControllerUtils.LOG_D("payLog", "话付宝支付Activity.RESULT_OK,短信1发送成功,接着发送短信2");
		    			break;
					}
					// The payment is reported when the second SMS is sent (sms2BroadcastReceiver).
					sendMsg2(currentMsg);
					break;
				}
				// The no-service case and the default case send the same keys to
				// PayResult.payFailed and differ only in the error_msg text.
				case SmsManager.RESULT_ERROR_NO_SERVICE: {
						_context.unregisterReceiver(sms1BroadcastReceiver);
						ControllerUtils.LOG_D("payLog","话付宝支付失败， 无服务:"+getResultCode());
						
						TreeMap<String,String> resultMap = new TreeMap<String,String>();
	    				resultMap.put(ConstantValue.PARAM_ORDER, orderId);
	    				resultMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.HUAFUBAO_PAY+"");
	    				resultMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
	    				resultMap.put("error_msg", "话付宝支付失败， 无服务:"+getResultCode());
	    				
	    				//回调lua
	    				String data = "pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId;
	    				ControllerUtils.LOG_D("payLog", "话付宝支付失败:->"+data);
						PayResult.payFailed(resultMap);
						break;
				}
				default: {
						_context.unregisterReceiver(sms1BroadcastReceiver);
						ControllerUtils.LOG_D("payLog","话付宝支付失败， 短信发送失败:"+getResultCode());
						
						TreeMap<String,String> resultMap = new TreeMap<String,String>();
	    				resultMap.put(ConstantValue.PARAM_ORDER, orderId);
	    				resultMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.HUAFUBAO_PAY+"");
	    				resultMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
	    				resultMap.put("error_msg", "话付宝支付失败， 短信发送失败:"+getResultCode());
	    				
	    				//回调lua
	    				String data = "pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId;
	    				ControllerUtils.LOG_D("payLog", "话付宝支付失败:->"+data);
						PayResult.payFailed(resultMap);
						break;
				}
			}
		}
	};
	
	/**
	 * Sends the text a second time to the same number under its own action, SENT_SMS2_ACTION, so
	 * this result goes to sms2BroadcastReceiver and not to the first receiver.
	 */
	final void sendMsg2(String _msg) {
		if(_msg!=null) {
			_msg.equals("");
		}
		if(Integer.parseInt(isPayTest)==1)
			ControllerUtils.LOG_D("loginLog", "调用smsManager.sendTextMessage------sendMsg2");
		Intent i = new Intent("SENT_SMS2_ACTION");
		PendingIntent pi = PendingIntent.getBroadcast(m_context, 0, i, 0);
		smsManager.sendTextMessage(send_phone_number, null, _msg, pi, null);
		// The receiver is registered after each send and removes itself when it gets its first
		// result.
		m_context.registerReceiver(sms2BroadcastReceiver, new IntentFilter("SENT_SMS2_ACTION")); 
	}
	
	/**
	 * Only Activity.RESULT_OK counts as success here, and the success map has no error_msg entry;
	 * every other code is reported as a failure.
	 */
	BroadcastReceiver sms2BroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context _context, Intent _intent) {
			switch(getResultCode()) {
				case Activity.RESULT_OK: {
					_context.unregisterReceiver(sms2BroadcastReceiver);
					if(Integer.parseInt(isPayTest)==1)
		    			ControllerUtils.LOG_D("payLog", "话付宝支付达Activity.RESULT_OK,短信222发送成功");
		    		
					TreeMap<String,String> resultMap = new TreeMap<String,String>();
    				resultMap.put(ConstantValue.PARAM_ORDER, orderId);
    				resultMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
    				resultMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.HUAFUBAO_PAY+"");
    				
    				
    				//回调lua
    				String data = "pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId+","+ConstantValue.PARAM_ORDER+":"+orderId;
    				ControllerUtils.LOG_D("payLog", "话付宝支付成功回调结束 回调给lua的数据->"+data);
					PayResult.paySuccess(resultMap);
					break;
				}
				default: {
					_context.unregisterReceiver(sms2BroadcastReceiver);
					ControllerUtils.LOG_D("payLog","话付宝支付失败， 短信发送失败:"+getResultCode());
					
					TreeMap<String,String> resultMap = new TreeMap<String,String>();
    				resultMap.put(ConstantValue.PARAM_ORDER, orderId);
    				resultMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.HUAFUBAO_PAY+"");
    				resultMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
    				resultMap.put("error_msg", "话付宝支付失败， 短信发送失败:"+getResultCode());
    				
    				//回调lua
    				String data = "pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId;
    				ControllerUtils.LOG_D("payLog", "话付宝支付失败:->"+data);
					PayResult.payFailed(resultMap);
					break;
				}
			}
		}
	};
	
	/**
	 * When the shared Counter is limiting, this reports payLimited and sends nothing. Otherwise it
	 * sets the Counter to ConstantValue.SMS_LIMIT_TIME and starts it, then sends the first SMS.
	 */
	private void sendMsg(String msg) {
		
		if(Counter.getInstance().isLimiting()) {
			//支付失败回调lua
			String data = "pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId;
			ControllerUtils.LOG_D("payLog", "话付宝支付达到了限制 回调给lua的数据->"+data);
			
			TreeMap<String,String> resultMap = new TreeMap<String,String>();
			resultMap.put(ConstantValue.PARAM_ORDER, orderId);
			resultMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.HUAFUBAO_PAY+"");
			resultMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
			resultMap.put("error_msg", "话付宝支付失败， 短信发送失败:");
			
			//回调lua
			data = "pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId;
			ControllerUtils.LOG_D("payLog", "话付宝支付失败:->"+data);
			
			PayResult.payLimited(resultMap);
		} else {
			
			String data = "pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+orderId;
			ControllerUtils.LOG_D("payLog", "话付宝支付 没有达到限制 ->"+data);
			
			Counter.getInstance().setCount(ConstantValue.SMS_LIMIT_TIME);
			Counter.getInstance().startCount();
			ControllerUtils.LOG_D("payLog", "话付宝准备发送短信支付");
			Intent i = new Intent("SENT_SMS_ACTION");
			PendingIntent pi = PendingIntent.getBroadcast(m_context, 0, i, 0);
			smsManager.sendTextMessage(send_phone_number, null, msg, pi, null);
				    
			// Saved for sms1BroadcastReceiver, which passes it to sendMsg2.
			currentMsg = msg;
			m_context.registerReceiver(sms1BroadcastReceiver, new IntentFilter("SENT_SMS_ACTION")); 
		}
	}

	/**
	 * Only the order id comes from the map. The amount comes from the JSON built from
	 * CreateOrderHttpRequest.getParamMap(), whose PARAM_PARAM value is itself a JSON string and is
	 * parsed a second time. A JSON error returns -1 before anything is sent; 1 means only that
	 * sending began, and the outcome arrives later through PayResult.
	 */
	public int pay(HashMap<String, String> paramHashMap) {
		
		ControllerUtils.LOG_D("payLog", "话付宝支付");
		
		orderId = paramHashMap.get(ConstantValue.PARAM_ORDER);
		
		try {    						
			JSONObject jObjectTemp = new JSONObject(CreateOrderHttpRequest.getParamMap());
			String param = jObjectTemp.getString(ConstantValue.PARAM_PARAM);
			jObjectTemp = new JSONObject(param);
			pamount = jObjectTemp.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT); //金额
			pcode = payCodeMap.get(pamount+""); //paycode
			
			String data = ConstantValue.PARAM_ORDER+":"+orderId+","+","+"pamount:"+pamount;
			ControllerUtils.LOG_D("payLog",  "话付宝支付操作结束 从lua传来的数据->"+data);
			
			sendMsg(pcode+"#"+orderId);
			
			//关闭等待对话框
			LanveriaPayProgressDialog.getInstance(m_context).cancel();
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		return 1;
	}

	@Override
	public boolean getIsSms() {
		return true;
	}

	@Override
	public HashMap<String, String> getPaycodeMap() {
		return payCodeMap;
	}

	@Override
	public int onBeforeInit(Context paramContext) {
		ControllerUtils.LOG_D("payLog", "话付宝支付无onBeforeInit");  
		return 1;
	}

	@Override
	public int onResume() {
		ControllerUtils.LOG_D("payLog", "话付宝支付无onResume");
		return 1;
	}

	@Override
	public int onPause() {
		ControllerUtils.LOG_D("payLog", "话付宝支付无onPause");
		return 1;
	}

	@Override
	public int payCallBack(int paramInt1, int paramInt2, Intent paramIntent) {
		ControllerUtils.LOG_D("payLog", "话付宝支付无payCallBack");
		return 1;
	}

	/**
	 * Same flow as the map overload, except that the order id and the amount both come from one
	 * flat JSON string.
	 */
	@Override
	public int pay(String paramString) {
		ControllerUtils.LOG_D("payLog", "话付宝支付");
		JSONObject jObject;
		try {    						
			jObject = new JSONObject(paramString);
			orderId = jObject.getString(ConstantValue.PARAM_ORDER); //订单号
			pamount = jObject.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT); //金额
			pcode = payCodeMap.get(pamount+""); //paycode
			
			String data = ConstantValue.PARAM_ORDER+":"+orderId+","+","+"pamount:"+pamount;
			ControllerUtils.LOG_D("payLog",  "话付宝支付操作结束 从lua传来的数据->"+data);
			
			sendMsg(pcode+"#"+orderId);
			
			//关闭等待对话框
			LanveriaPayProgressDialog.getInstance(m_context).cancel();
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		return 1;
	}

}
