/*
 * Keeps a static code for the latest login outcome and hands the outcome map to
 * LoginController.loginReturnToLua. Each of the three entry points returns at once on a null map,
 * leaving the code unchanged; otherwise it sets the code (1 success, 0 failed, 2 cancelled) before
 * the callback. Success also replaces ConstantValue.loginNeedsMap with a copy of loginNeeds first.
 * Checked and reflection exceptions from the callback are printed and logged, never rethrown, so
 * the stored code stays set even when the callback fails.
 */
package com.lanveria.result;

import com.lanveria.constant.ConstantValue;
import com.lanveria.controller.LoginController;
import com.lanveria.util.ControllerUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * 
 * 登录结果类（登陆成功、登录失败、取消登陆）
 */
public class LoginResult {
	
	//-1未执行登陆，1登陆成功，0登陆失败，2登陆取消
	private static int isLoginOK = -1;
	
	/**
	 * 是否登录成功，默认为-1，1为成功，2为取消,0为失败
	 * @return isLoginOK
	 */
	public static int getIsLoginOK() {
		// Gives -1 until an entry point receives a non-null map, then the last outcome; for
		// example, success followed by cancel gives 2.
		return isLoginOK;
	}

	/**
	 * 登入成功
	 * 
	 * @param loginMaps
	 *            loginMaps
	 */
	public static void loginSuccess(TreeMap<String, String> loginMaps, HashMap<String, String> loginNeeds) {
		
		// Checked before the status update, so a null map leaves the previous code in place.
		if (loginMaps == null) {
			ControllerUtils.LOG_D("loginLog", "登入成功后传入loginMaps是空，登录异常，登录结束。");
			return;
		}
		// Set before copying; a null loginNeeds makes the loop throw NullPointerException, which
		// none of the catch clauses handle, so it reaches the caller with the code already 1 and
		// the callback skipped.
		isLoginOK = 1;
		try {
			//重置之前登录保存的map
			ConstantValue.loginNeedsMap = null;
			// A fresh map each time drops keys from an earlier login: old {uid, token} and new
			// {uid} leave only uid.
			ConstantValue.loginNeedsMap = new HashMap<String, String>();
			
			//将结果保存起来供java调用
			for (String key : loginNeeds.keySet()) {
				String value = loginNeeds.get(key);
				ConstantValue.loginNeedsMap.put(key, value);
			}
			
			// Runs after the copy, so Java code reached from the callback already sees the new
			// loginNeedsMap.
			LoginController.getIntance().loginReturnToLua(loginMaps);
		} catch (FileNotFoundException e) {
			// Every catch prints the trace and logs the same message, then returns normally with
			// isLoginOK still 1.
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (InstantiationException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		}
	}

	/**
	 * 登入失败
	 * 
	 * @param failedMap  失败回调函数的参数
	 */
	public static void loginFailed(TreeMap<String, String> failedMap) {
		if (failedMap == null) {
			ControllerUtils.LOG_D("loginLog", "登入失败后传入failedMap是空，登录异常，登录结束。");
			return;
		}
		// loginNeedsMap is left alone here, so entries from an earlier successful login are still
		// readable after a failure.
		isLoginOK = 0;
		try {
			// 执行lua回调函数
			LoginController.getIntance().loginReturnToLua(failedMap);
		} catch (FileNotFoundException e) {
			// Swallowed as in loginSuccess; the code stays 0.
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (InstantiationException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		}

	}

	/**
	 * 登入取消调用
	 * 
	 * @param cancelMap  取消回调函数的参数
	 */
	public static void loginCancel(TreeMap<String, String> cancelMap) {

		if (cancelMap == null) {
			ControllerUtils.LOG_D("loginLog", "登入取消后传入cancelMap是空，登录异常，登录结束。");
			return;
		}
		// Like loginFailed, loginNeedsMap is not cleared when login is cancelled.
		isLoginOK = 2;
		try {
			// 执行lua回调函数
			LoginController.getIntance().loginReturnToLua(cancelMap);
		} catch (FileNotFoundException e) {
			// Swallowed; the code stays 2.
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (IOException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		} catch (InstantiationException e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
		}

	}
}
