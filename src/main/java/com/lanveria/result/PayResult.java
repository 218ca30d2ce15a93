/*
 * Turns a third-party payment outcome into a status code and hands it back through
 * PaymentController.payReturnToLua. Each of the five handlers follows the same path. It returns
 * early on a null map, stores its status constant in the shared static isPayOK, and writes that
 * code as a string into the caller's map under LUAPAYSTATUS. It then forwards the same map object
 * to the controller singleton. Exceptions from that call are printed and logged, not rethrown, so
 * callers never learn whether delivery worked.
 */
package com.lanveria.result;

import com.lanveria.constant.ConstantValue;
import com.lanveria.controller.PaymentController;
import com.lanveria.util.ControllerUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.TreeMap;

public class PayResult {

	/**
	 * Last outcome recorded by any handler, shared across all calls; it stays -1 until a handler
	 * gets a non-null map, and a null map leaves the previous value in place.
	 */
	private static int isPayOK = -1;

	/**
	 * Reports the most recent status set by a handler, or -1 if none has run with a non-null map.
	 */
	public static int getIsPayOK() {
		return isPayOK;
	}
	
	
	
	
	
	/*''''''''''''''''''''''''''''''''''''''''''
		Function Name : paySuccess
		Description : 这个方法用来处理第三方返回支付成功时的动作。
		Return Type : void
	'''''''''''''''''''''''''''''''''''''''''''''''''''*/
	public static void paySuccess(TreeMap<String,String> orderMaps) {
		
		// Returning here skips both the status update and the callback, so the controller is not
		// told about this payment at all.
		if(orderMaps == null)
		{
			ControllerUtils.LOG_D("payLog", "支付成功后传入orderMaps是空，支付异常，支付结束。"); 
			return;
		}
		
		// The field is set before the map is written, so getIsPayOK already shows this outcome
		// even if the callback below fails.
		isPayOK = ConstantValue.PAY_SUCCESS;

		// Mutates the caller's map rather than a copy; concatenating with an empty string turns
		// the int into its decimal text, so a code of -1 would be stored as "-1".
		orderMaps.put(ConstantValue.LUAPAYSTATUS,isPayOK + "");

		// Any exception not listed in these catches, other than IllegalArgumentException,
		// propagates to the caller.
		try {
			PaymentController.getInstance().payReturnToLua(orderMaps);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付成功后返回方法异常，支付异常，支付结束。");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付成功后返回方法异常，支付异常，支付结束。");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付成功后返回方法异常，支付异常，支付结束。");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付成功后返回方法异常，支付异常，支付结束。");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付成功后返回方法异常，支付异常，支付结束。");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付成功后返回方法异常，支付异常，支付结束。");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付成功后返回方法异常，支付异常，支付结束。");
		} catch (InstantiationException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付成功后返回方法异常，支付异常，支付结束。");
		}
	}
	
	
	
	
	
	
	
	
	/*''''''''''''''''''''''''''''''''''''''''''
		Function Name : payFailed
		Description : 这个方法用来处理第三方返回支付失败时的动作。
		Return Type : void
	'''''''''''''''''''''''''''''''''''''''''''''''''''*/
	public static void payFailed(TreeMap<String,String> failedMaps) {
		
		ControllerUtils.LOG_D("payLog", "payFailed");
		
		// Same flow as paySuccess, but it logs entry first, so a "payFailed" line appears even
		// when the map is null.
		if(failedMaps == null)
		{
			ControllerUtils.LOG_D("payLog", "支付失败后传入failedMap是空，支付异常，支付结束。");
			return;
		}
		
		isPayOK = ConstantValue.PAY_FAILED;

		failedMaps.put(ConstantValue.LUAPAYSTATUS,isPayOK + "");

		try {
			PaymentController.getInstance().payReturnToLua(failedMaps);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (InstantiationException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		}
	}
	
	
	
	
	
	
	
	
	
	
	/*''''''''''''''''''''''''''''''''''''''''''
		Function Name : payCancel
		Description : 这个方法用来处理第三方返回支付取消时的动作。
		Return Type : void
	'''''''''''''''''''''''''''''''''''''''''''''''''''*/
	public static void payCancel(TreeMap<String,String> cancelMap) {
		
		if(cancelMap == null)
		{
			ControllerUtils.LOG_D("payLog", "支付取消后传入cancelMap是空，支付异常，支付结束。");
			return;
		}
		
		// Records a cancellation the same way; the map handed to the controller then carries
		// PAY_CANCEL under LUAPAYSTATUS.
		isPayOK = ConstantValue.PAY_CANCEL;

		cancelMap.put(ConstantValue.LUAPAYSTATUS,isPayOK + "");

		try {
			PaymentController.getInstance().payReturnToLua(cancelMap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付取消后返回方法异常，支付异常，支付结束。");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付取消后返回方法异常，支付异常，支付结束。");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付取消后返回方法异常，支付异常，支付结束。");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付取消后返回方法异常，支付异常，支付结束。");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付取消后返回方法异常，支付异常，支付结束。");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付取消后返回方法异常，支付异常，支付结束。");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付取消后返回方法异常，支付异常，支付结束。");
		} catch (InstantiationException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付取消后返回方法异常，支付异常，支付结束。");
		}
	}
	
	
	
	
	
	
	
	/**
	 * Separate failure path that reports PAY_MM_FAILED instead of PAY_FAILED, which lets the
	 * receiver tell this failure apart from the general one. Its null check and callback handling
	 * match payFailed.
	 */
	public static  void payFailedForMM(TreeMap<String, String> mmFailedMap)
	{
		
		ControllerUtils.LOG_D("payLog", "payFailedForMM");
		
		if(mmFailedMap == null)
		{
			ControllerUtils.LOG_D("payLog", "支付失败后传入failedMap是空，支付异常，支付结束。");
			return;
		}
		
		isPayOK = ConstantValue.PAY_MM_FAILED;

		mmFailedMap.put(ConstantValue.LUAPAYSTATUS, isPayOK + "");

		try {
			PaymentController.getInstance().payReturnToLua(mmFailedMap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		} catch (InstantiationException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");
		}
	}
	
	
	
	
	
	
	
	
	
	
	/*''''''''''''''''''''''''''''''''''''''''''
		Function Name : payLimited
		Description : 这个方法用来返回这次交易结果是支付限制。
		Return Type : void
	'''''''''''''''''''''''''''''''''''''''''''''''''''*/
	public static void payLimited(TreeMap<String,String> payLimitedMap) {
		
		if(payLimitedMap == null)
		{
			ControllerUtils.LOG_D("payLog", "支付限制后传入failedMap是空，支付异常，支付结束。");
			return;
		}
		
		// A limit result overwrites whatever status an earlier handler left in isPayOK, as every
		// handler does.
		isPayOK = ConstantValue.PAY_LIMIT;

		payLimitedMap.put(ConstantValue.LUAPAYSTATUS,isPayOK + "");

		try {
			PaymentController.getInstance().payReturnToLua(payLimitedMap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付限制后返回方法异常，支付异常，支付结束。");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付限制后返回方法异常，支付异常，支付结束。");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付限制后返回方法异常，支付异常，支付结束。");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付限制后返回方法异常，支付异常，支付结束。");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付限制后返回方法异常，支付异常，支付结束。");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付限制后返回方法异常，支付异常，支付结束。");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付限制后返回方法异常，支付异常，支付结束。");
		} catch (InstantiationException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付限制后返回方法异常，支付异常，支付结束。");
		}
	}
	
	
	
	
	

}
