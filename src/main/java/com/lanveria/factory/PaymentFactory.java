/*
 * Creates and caches payment handlers by numeric pay id. A static table, built once when the class
 * loads, maps ConstantValue pay ids to class names. createPlatform logs the id and the chosen
 * name, then builds the class by reflection through its public no-argument constructor.
 * getPlatform keeps each result in a per-instance map. Because getInstance hands out one lazily
 * created object, that map acts as the single cache for all callers.
 */
package com.lanveria.factory;

import android.annotation.SuppressLint;

import com.lanveria.constant.ConstantValue;
import com.lanveria.pay.BasePay;
import com.lanveria.util.ControllerUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class PaymentFactory {
	private static PaymentFactory instance;
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, String> payMap = new HashMap<Integer, String>();
    static {
    	payMap.put(ConstantValue.MM_PAY, "com.lanveria.pay.MMPay");
    	payMap.put(ConstantValue.WO_PAY, "com.lanveria.pay.UnicomPay");
    	payMap.put(ConstantValue.EGAME_PAY, "com.lanveria.pay.EGamePay");
    	payMap.put(ConstantValue.ANZHI_PAY, "com.lanveria.pay.AnzhiPay");
    	payMap.put(ConstantValue.ALIPAY_PAY, "com.lanveria.pay.Alipay");
    	payMap.put(ConstantValue.HUAFUBAOCOM_PAY, "com.lanveria.pay.HuaFuBaoComPay");
    	payMap.put(ConstantValue.HUAFUBAO_PAY, "com.lanveria.pay.HuaFuBaoPay");
    	payMap.put(ConstantValue.MOBILEBARE_PAY, "com.lanveria.pay.MobileBarePay");
    	payMap.put(ConstantValue.YINLIAN_PAY, "com.lanveria.pay.YinLianPay");
    	payMap.put(ConstantValue.UNICOMBARE_PAY, "com.lanveria.pay.UnicomBarePay");
    	payMap.put(ConstantValue.UNICOMBARE2_PAY, "com.lanveria.pay.UnicomBare2ndPay");
    	payMap.put(ConstantValue.UNICOMBARE3_PAY, "com.lanveria.pay.UnicomBare3rdPay");
    	payMap.put(ConstantValue.TELECOM_PAY, "com.lanveria.pay.TelecomPay");
    	payMap.put(ConstantValue.TELECOMBARE_PAY, "com.lanveria.pay.TeleBarePay");
    	payMap.put(ConstantValue.READBASE_PAY, "com.lanveria.pay.ReadBasePay");
    	payMap.put(ConstantValue.MINISTDALI_PAY, "com.lanveria.pay.MiniStdAlipay");
    	payMap.put(ConstantValue.MINIALI_PAY, "com.lanveria.pay.MiniAlipay");
    	payMap.put(ConstantValue.WE_CHAT_PAY, "com.lanveria.pay.WeChatPay");
    	payMap.put(ConstantValue.MOBILEPAY_PAY, "com.lanveria.pay.MobilePay");
    	payMap.put(ConstantValue.SIKAI_Pay, "com.lanveria.pay.SiKaiZMPay");
    	payMap.put(ConstantValue.WDJNET_PAY, "com.lanveria.pay.WdjNetPay");
    	
    	payMap.put(ConstantValue.WDJNET_WO_PAY, "com.lanveria.pay.WDJnet_UnicomPay");
    	payMap.put(ConstantValue.WDJNET_MM_PAY, "com.lanveria.pay.Wdjnet_MMPay");
    	payMap.put(ConstantValue.WDJNET_JIDI_PAY, "com.lanveria.pay.WDJnet_MobilePay");
    	payMap.put(ConstantValue.WDJNET_EGAME_PAY, "com.lanveria.pay.EGamePay");
    	// TELECOM_PAY is already put above. HashMap keeps only this later value, so that id builds
    	// TelePay rather than TelecomPay.
    	payMap.put(ConstantValue.TELECOM_PAY,  "com.lanveria.pay.TelePay");
    	payMap.put(ConstantValue.HUAWEI_PAY, "com.lanveria.pay.HuaWeiPay");
    	payMap.put(ConstantValue.LENOVO_PAY, "com.lanveria.pay.LenovoPay");
		payMap.put(ConstantValue.QIHOO_PAY, "com.lanveria.pay.QihooPay");
		payMap.put(ConstantValue.NEW_EGAME_PAY, "com.lanveria.pay.NewEgamePay");
    }
    @SuppressLint("UseSparseArrays")
	private Map<Integer, BasePay> payInstance = new HashMap<Integer, BasePay>();

    public static PaymentFactory getInstance(){
    	if(instance == null){
    		instance = new PaymentFactory();
    	}
    	return instance;
    }

    public BasePay getPlatform(int payId){
    	// A null from createPlatform is cached as well, so an id whose creation failed is tried
    	// again on every later call.
    	if(payInstance.get(payId) == null){
    		payInstance.put(payId, createPlatform(payId));
    	}

    	return payInstance.get(payId);
    }

	@SuppressWarnings("unchecked")
	private static BasePay createPlatform(int payId) {
		String payName;
		ControllerUtils.LOG_D("payLog", "createPlatformpayId:"+String.valueOf(payId));
		payName = payMap.get(payId);
		ControllerUtils.LOG_D("payLog", "platformName:"+payName+" ,payId="+payId);
		try {
			Class cl = Class.forName(payName);
			Constructor con = cl.getConstructor(); 
			Object obj = (BasePay) con.newInstance();
			return (BasePay) obj;
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return null;
	}
}
