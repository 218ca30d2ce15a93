/*
 * Fans lifecycle and login calls out to each login platform listed in ConstantValue.loginMethods,
 * taking each one from LoginFactory, and folds their results into one int. That int is 1 when
 * every platform returned nonzero, and 0 at the first platform that returned 0 or on an exception.
 * A single lazily created instance keeps the Context passed to init, and behindInit and the toasts
 * in loginReturnToLua reuse it, so init must run first. login picks one platform from a JSON
 * request, and loginReturnToLua turns the status held by LoginResult into a toast and a Lua event.
 */
package com.lanveria.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanveria.constant.ConstantValue;
import com.lanveria.factory.LoginFactory;
import com.lanveria.factory.PaymentFactory;
import com.lanveria.result.LoginResult;
import com.lanveria.util.ControllerUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 登录代理类
 *
 */
public class LoginController {
	
	/**
	 * Created on the first getIntance call and then reused, so the context field below is shared
	 * by every caller of the controller.
	 */
	private static LoginController intance = null;
	private Context context;
	private static final String LOGIN_FAILED_MSG = "登陆失败！";
	private static final String LOGIN_CANCEL_MSG = "取消登录！";
	public static LoginController getIntance(){
		if(intance == null){
			intance = new LoginController();
		}
		return intance;
	}
	
	/**
	 * 登陆代理类初始化
	 * 调用Login工厂类，对所有登陆类进行循环，生成Login平台，调用平台类的初始化接口
	 */
	public int init(Context context ){
		int channelid = 0;
		this.context = context;
		ControllerUtils.LOG_D("loginLog", "当前的平台为："+ConstantValue.PLATFORM_CURRENT);
		try {
			// The loop stops at the first platform whose init returns 0, so later platforms are
			// never initialized. Any other value, not just 1, counts as success, and an empty
			// loginMethods array yields 1.
			for(int i =0;i<ConstantValue.loginMethods.length;i++){
				channelid = LoginFactory.getInstance().getPlatform(ConstantValue.loginMethods[i]).init(context);
				if(channelid == 0){
					return channelid;
				}
			}
			channelid = 1;
		} catch (Exception e) {
			e.printStackTrace();
			// An exception turns the result into 0 even when earlier platforms already initialized
			// successfully.
			channelid = 0;
		}
		return channelid;
	}
	
	/**
	 * 登陆代理类后台初始化
	 * 循环所有的登陆方式，生成对应的登陆对象，并调用登陆对象的后台初始化接口
	 */
	public int behindInit() {
		int channelid = 0;
		try {
			for(int i =0;i<ConstantValue.loginMethods.length;i++){
				// This passes the context stored by init, so before init has run it is null.
				channelid = LoginFactory.getInstance().getPlatform(ConstantValue.loginMethods[i]).behindInit(context);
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
	 * 根据loginType来制定登录方式
	 * @param loginType
	 */
	public int login(String loginType){
		int channelid = 0;
		try {
			// Expects a JSON string such as {"loginType":3}, which selects login platform 3.
			// Malformed JSON or a missing or non-integer key is caught and leaves the result at 0.
			JSONObject json = new JSONObject(loginType);
			int type = json.getInt("loginType");
			channelid = LoginFactory.getInstance().getPlatform(type).login();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return channelid;
	}
	
	/**
	 * 登陆结果返回
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public int loginCallBack(int requestCode, int resultCode, Intent data){
		int channelid = 0;
		// Unlike the other loops, this one has no try block, so an exception from a platform's
		// loginCallBack reaches the caller.
		for(int i =0;i<ConstantValue.loginMethods.length;i++){
			channelid =LoginFactory.getInstance().getPlatform( ConstantValue.loginMethods[i]).loginCallBack(requestCode, resultCode, data);
			if(channelid == 0){
				return channelid;
			}
		}
		channelid = 1;
		return channelid;
	}
	
	/**
	 *  退出登录
	 */
	public int logout(){
		int channelid = 0;
		try {
			for(int i =0;i<ConstantValue.loginMethods.length;i++){
				channelid = LoginFactory.getInstance().getPlatform( ConstantValue.loginMethods[i]).logout();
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
	 * 游戏resume
	 * @return
	 */
	public int resume(){
		int channelid = 0;
		try {
			for(int i =0;i<ConstantValue.loginMethods.length;i++){
				// This goes through LoginFactory with login method ids, like pause().
				channelid = LoginFactory.getInstance().getPlatform( ConstantValue.loginMethods[i]).onResume();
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
			for(int i =0;i<ConstantValue.loginMethods.length;i++){
				channelid = LoginFactory.getInstance().getPlatform( ConstantValue.loginMethods[i]).onPause();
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
	 * 登陆返回给Lua的结果
	 * @param ret
	 */
	public  void loginReturnToLua(TreeMap<String, String> ret) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException, java.io.IOException {
		// A null map skips both the toast and the Lua event.
		if(ret != null){
			// Status 0 shows the failure toast and 2 shows the cancel toast; any other status
			// shows no toast but is still forwarded to Lua.
			switch (LoginResult.getIsLoginOK()) {
			case 0:
				String errorStr = ret.get("error_msg");
				ControllerUtils.LOG_D("loginLog","错误信息:"+(errorStr));
				// If the map has no error_msg entry, string concatenation puts the text "null" in
				// the toast.
				Toast.makeText(context, LOGIN_FAILED_MSG + "错误原因:"+errorStr, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(context, LOGIN_CANCEL_MSG, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			// The status is sent as a decimal string, so 1 becomes "1", and callType tells the Lua
			// side which callback this map belongs to.
			ret.put("status", LoginResult.getIsLoginOK()+"");
			ret.put("callType", ConstantValue.LUALOGINCALLMETHOD);
			try {
				// Reflection failures from the Lua bridge are printed and swallowed; an
				// IOException is not caught and leaves through the throws clause.
				ControllerUtils.commonTOCallLuaEvent(ret);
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
		}
	}
}
