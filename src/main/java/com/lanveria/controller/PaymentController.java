/*
 * Drives every payment platform listed in ConstantValue.paymethods through setup, lifecycle and
 * payment calls, getting each platform from PaymentFactory by its id. Setup runs in stages:
 * beforeInit loads the library for MOBILEPAY_PAY and calls onBeforeInit for the others, then init
 * stores the Context, then behindInit runs its pass once per process, guarded by
 * ConstantValue.isBehindInit. The looped calls return 1 when all platforms succeed and 0 at the
 * first failure or exception. pay and payOnlyForSDKPay route one order to one platform and return
 * -1 on failure. payReturnToLua maps the PayResult status to a toast, then hands it to
 * PayConfigController or to a Lua event depending on ConstantValue.PAYMENT_CONFIG_FLAG.
 */
package com.lanveria.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanveria.constant.ConstantValue;
import com.lanveria.factory.PaymentFactory;
import com.lanveria.result.PayResult;
import com.lanveria.util.ControllerUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 支付 代理类
 */
public class PaymentController{
	private static PaymentController instance = null;
	/**
	 * Set by init and read by the toasts in payReturnToLua.
	 */
	private Context context;
	
	private static final String ORDER_FAILED_MSG = "订单提交失败!";
	private static final String ORDER_CANCEL_MSG="订单取消!";
	private static final String ORDER_SUCCESS_MSG = "订单提交成功！";
	private	static final int BEFORE_INIT = 1;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs the instance, and that thread must have a Looper. A BEFORE_INIT message triggers
	 * the same library load that initMobilePay performs.
	 */
	private Handler handler = new Handler(){
		 @Override
		    public void handleMessage(Message msg) {
		        switch (msg.what) {       
		           case BEFORE_INIT:
		        	   ControllerUtils.beforeToInitLoadLibrary();
		               break;
		        }
		    }

	};
	
	public static PaymentController getInstance(){
		if(instance == null){
			instance = new PaymentController();
		}
		return instance;
	}
	/**
	 * 所有支付平台的支付前期的初始化工作如配置相关信息
	 * @return
	 */
	public int beforeInit(Context context){
		int channelid = 0;
		try {
			ControllerUtils.LOG_D("loginLog", "beforeInit");
			// The MOBILEPAY_PAY library load happens here, before the loop, which is why the loop
			// below skips that id.
			getInstance().initMobilePay();
			
			for(int i=0;i< ConstantValue.paymethods.length;i++){
				long t1 = System.currentTimeMillis();
				if(ConstantValue.paymethods[i] != ConstantValue.MOBILEPAY_PAY){
					ControllerUtils.LOG_D("loginLog", "初始化值:"+ConstantValue.paymethods[i]);
					// The return value of onBeforeInit is ignored, so this method returns 1 unless
					// a call throws. t1 is taken on each iteration, so the logged time covers one
					// platform.
					PaymentFactory.getInstance().getPlatform(ConstantValue.paymethods[i]).onBeforeInit(context);
					long t2 = System.currentTimeMillis();
					ControllerUtils.LOG_D("loginLog", "初始化耗时:"+(t2-t1));
				}
			}
			channelid = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelid;
	}
	
	public void initMobilePay(){
		ControllerUtils.LOG_D("loginLog","Paymentcontroller initMobilePay");
		boolean isContainsMobileFlag = false;
		// Scans the whole array, so several MOBILEPAY_PAY entries still lead to a single load
		// call.
		for(int i=0;i< ConstantValue.paymethods.length;i++){
			if(ConstantValue.paymethods[i] == ConstantValue.MOBILEPAY_PAY){
				isContainsMobileFlag = true;
				ControllerUtils.LOG_D("loginLog","Paymentcontroller initMobilePay isContainsMobileFlag = true");
			}
		}
		if(isContainsMobileFlag){
			ControllerUtils.LOG_D("loginLog","Paymentcontroller initMobilePay 为true 准备beforeToInitLoadLibrary ");
			ControllerUtils.beforeToInitLoadLibrary();
		}
	}

	/**
	 * Applies the same presence check as initMobilePay, but to WO_PAY. When that id is listed,
	 * only that platform's onBeforeInit runs, once.
	 */
	public void isInitUnicomPay(Context context) {
		boolean isContainsMobileFlag = false;
		for (int i = 0; i < ConstantValue.paymethods.length; i++) {
			if (ConstantValue.paymethods[i] == ConstantValue.WO_PAY) {
				isContainsMobileFlag = true;
			}
		}
		if (isContainsMobileFlag) {
			PaymentFactory.getInstance().getPlatform(ConstantValue.WO_PAY)
					.onBeforeInit(context);
		}
	}
	
	/**
	 * 所有的支付平台初始化
	 * @return
	 */
	public int init(Context context){
		this.context = context;
		int channelid = 0;
		try {
			for(int i=0;i< ConstantValue.paymethods.length;i++){
				ControllerUtils.LOG_D("loginLog","支付初始化，当前i=="+ i);
				channelid = PaymentFactory.getInstance().getPlatform(ConstantValue.paymethods[i]).init(context);
				// A 0 from MOBILEPAY_PAY is tolerated. For example, with paymethods
				// {MOBILEPAY_PAY, X}, MOBILEPAY_PAY returning 0 and X returning 1 gives 1. If X
				// returns 0, the loop stops and the method returns 0.
				if(ConstantValue.paymethods[i] != ConstantValue.MOBILEPAY_PAY && channelid == 0){ //说明有一个初始化没成功
					return channelid;
				}
			}
			channelid = 1;
		} catch (Exception e) {
			e.printStackTrace();
			channelid = 0;
		}
		return channelid;
	}
	
	/**
	 * 所有的支付平台初始化
	 * 如果已初始化,则不会执行
	 * @return
	 */
	public int behindInit() {
		// The flag is set before any platform runs, so a failed or throwing pass is never retried.
		// Every later call returns 1 at once.
		if (!ConstantValue.isBehindInit) {
			ConstantValue.isBehindInit = true;
		} else {
			return 1;
		}
		int channelid = 0;
		try {
			for (int i = 0; i < ConstantValue.paymethods.length; i++) {
				ControllerUtils.LOG_D("loginLog", "支付初始化，当前i==" + i);
				channelid = PaymentFactory.getInstance()
						.getPlatform(ConstantValue.paymethods[i]).behindInit();
				if (channelid == 0) { // 说明有一个初始化没成功
					return channelid;
				}
			}
			channelid = 1;
		} catch (Exception e) {
			e.printStackTrace();
			channelid = 0;
		}
		return channelid;
	}
	
	/**
	 * 游戏resume
	 * @return
	 */
	public int resume(){
		int channelid = 0;
		try {
			for(int i=0;i<ConstantValue.paymethods.length;i++){
				channelid = PaymentFactory.getInstance().getPlatform(ConstantValue.paymethods[i]).onResume();
				if(channelid == 0){
					return channelid;
				}
			}
			channelid = 1;
		} catch (Exception e) {
			e.printStackTrace();
			channelid = 0;
		}
		return channelid;
	}
	
	
	/**
	 * 游戏pause
	 * @return
	 */
	public int pause(){
		int channelid = 0;
		try {
			for(int i=0;i<ConstantValue.paymethods.length;i++){
				channelid = PaymentFactory.getInstance().getPlatform(ConstantValue.paymethods[i]).onPause();
				if(channelid == 0){
					return channelid;
				}
			}
			channelid = 1;
		} catch (Exception e) {
			e.printStackTrace();
			channelid = 0;
		}
		return channelid;
	}
	
	/**
	 * 直接进行支付操作
	 * @param payment_id
	 * @param orderInfo
	 * @return
	 */
  public int pay(int payment_id, HashMap<String, String> orderInfo) {
    int ret = -1;
    // This read sits outside the try block, so orderInfo must not be null. The order itself
    // arrives as a JSON string stored under order_json.
    String orderJson = orderInfo.get("order_json");
    try {
      JSONObject joTemp = new JSONObject(orderJson);
      Iterator<String> iter = joTemp.keys();
      HashMap<String, String> paramsInfo = new HashMap<String, String>();
      // Copies the top-level JSON fields into a string map; Android's getString coerces non-string
      // values, so {"price":6} becomes price -> "6".
      while (iter.hasNext()) {
        String key = iter.next().toString();
        String value = joTemp.getString(key);
        paramsInfo.put(key, value);
      }
      ret = PaymentFactory.getInstance().getPlatform(payment_id)
          .pay(paramsInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Stays -1 when the JSON cannot be read or the platform call throws; otherwise it holds the
    // platform's own return value.
    return ret;
  }
	
	/**
	 * 按支付信息中的支付编号调用对应平台的SDK支付
	 * @param payInfo
	 * @return
	 */
    public int payOnlyForSDKPay(String payInfo){
		int payResult = -1;
		String paymentNum;
		int num = 0;
		try {
			JSONObject json = new JSONObject(payInfo);
			// The payment number is read as text and parsed, so "3" selects platform 3. Unlike
			// pay, the platform receives the whole original JSON string rather than a map.
			paymentNum = json.getString(ConstantValue.PAYMENT_NUM);
			num = Integer.parseInt(paymentNum);
			payResult = PaymentFactory.getInstance().getPlatform(num).pay(payInfo);
		} catch (Exception e) {
				e.printStackTrace();
		}
		return payResult;
	}
	
	
    /**
     *  支付返回结果
     * @param ret
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
	public void payReturnToLua(TreeMap<String, String> ret) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, java.io.IOException {      
		// A null map is only logged; no toast or callback follows.
		if(ret == null){
			ControllerUtils.LOG_D("payLog","错误信息:"+"map null");
		}else{
			// With PAYMENT_CONFIG_FLAG at 0, success hands the payment number and order to
			// PayConfigController to wait for coins.
			if(PayResult.getIsPayOK() == ConstantValue.PAY_SUCCESS){
				Toast.makeText(context, ORDER_SUCCESS_MSG, Toast.LENGTH_LONG).show();
				if(ConstantValue.PAYMENT_CONFIG_FLAG == 0){
					PayConfigController.getInstance().popuFrameToWaitSendCoin(ret.get(ConstantValue.PAYMENT_NUM), ret.get(ConstantValue.PARAM_ORDER));
				}
			}else if(PayResult.getIsPayOK() == ConstantValue.PAY_FAILED || PayResult.getIsPayOK() == ConstantValue.PAY_MM_FAILED){				
				String errorStr = ret.get("error_msg");
				ControllerUtils.LOG_D("payLog","错误信息:"+(errorStr));
				Toast.makeText(context, ORDER_FAILED_MSG + "错误原因:"+errorStr, Toast.LENGTH_LONG).show();
				if(ConstantValue.PAYMENT_CONFIG_FLAG == 0){
					PayConfigController.getInstance().isNeedToPopuLuaFrame(ret.get(ConstantValue.PAYMENT_NUM));
				}
			}else if(PayResult.getIsPayOK() == ConstantValue.PAY_CANCEL){
				Toast.makeText(context, ORDER_CANCEL_MSG, Toast.LENGTH_LONG).show();
				if(ConstantValue.PAYMENT_CONFIG_FLAG == 0){
					PayConfigController.getInstance().isNeedToPopuLuaFrame(ret.get(ConstantValue.PAYMENT_NUM));
				}
			}
			// Only flag value 1 forwards the result to Lua, with the status as a decimal string.
			// With a flag other than 0 or 1, neither PayConfigController nor Lua receives the
			// result. Exceptions from the Lua bridge propagate out of this method.
			if(ConstantValue.PAYMENT_CONFIG_FLAG == 1){
				ret.put("status", PayResult.getIsPayOK()+"");
				ret.put("callType", ConstantValue.LUAPAYCALLMETHOD);
				ControllerUtils.commonTOCallLuaEvent(ret);
			}
		}
	}
	
	/**
	 * Stops at the first platform that returns 0 and has no try block, so a platform's exception
	 * reaches the caller. The result is 1 only when every platform returned nonzero.
	 */
	public int payCallBack(int requestCode, int resultCode, Intent data){
		int channelid = 0;
		for(int i =0;i<ConstantValue.paymethods.length;i++){
				channelid = PaymentFactory.getInstance().getPlatform(ConstantValue.paymethods[i]).payCallBack(requestCode, resultCode, data);
				if(channelid == 0){
					return channelid;
				}
			}
			channelid = 1;
		return channelid;
	}
}
