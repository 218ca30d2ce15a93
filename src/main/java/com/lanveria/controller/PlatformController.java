/*
 * Forwards platform-level setup, lifecycle, login and floating-sprite calls to the platform chosen
 * by ConstantValue.PLATFORM_CURRENT, looking it up through PlatformFactory on each call. login is
 * the exception: it goes through LoginFactory using a type read from JSON. beforeInit and init
 * turn any nonzero result into 1, while exit, onCreate, pause and resume pass the platform's value
 * through unchanged.
 */
package com.lanveria.controller;

import android.content.Context;

import com.lanveria.constant.ConstantValue;
import com.lanveria.factory.LoginFactory;
import com.lanveria.factory.PlatformFactory;
import com.lanveria.util.ControllerUtils;

import org.json.JSONObject;

public class PlatformController {
	/**
	 * Lazily created on the first getIntance call and reused afterwards.
	 */
	private static PlatformController intance = null;
	private Context context;
	
	public static PlatformController getIntance(){
		if(intance == null){
			intance = new PlatformController();
		}
		return intance;
	}
	
	/**
	 * 平台提前初始化接口
	 * @param context 
	 */
	public int beforeInit(Context context){
		int channelid = 0;
		ControllerUtils.LOG_D("platformLog", "平台提前初始化");
		channelid = PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).platformBeforeInit(context);
		if(channelid == 0){
			ControllerUtils.LOG_D("platformLog","平台提前初始化失败");
		}else{
			ControllerUtils.LOG_D("platformLog","平台提前初始化成功");
			// Any nonzero result is normalized, so 5 becomes 1 and callers only ever see 0 or 1.
			channelid = 1;
		}
		return channelid;
	}
	/**
	 * 平台初始化接口
	 * @param context 
	 */
	public int init(Context context){
		this.context = context;
		int channelid = 0;
		ControllerUtils.LOG_D("platformLog", "平台初始化");
		channelid = PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).platformInit(context);
		if(channelid == 0){
			ControllerUtils.LOG_D("platformLog","平台初始化失败");
		}else{
			ControllerUtils.LOG_D("platformLog","平台初始化成功");
			// Normalized the same way as beforeInit: 0 stays 0 and every other value becomes 1.
			channelid = 1;
		}
		return channelid;
	}
	
	/**
	 * 根据loginType来制定登录方式
	 * @param loginType
	 */
	public int login( String loginType){
		int channelid = 0;
		try {
			// Parses the same way as LoginController.login: a JSON string with an integer
			// loginType field, where errors are printed and yield 0.
			JSONObject json = new JSONObject(loginType);
			int type = json.getInt("loginType");
			channelid = LoginFactory.getInstance().getPlatform(type).login();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return channelid;
	}
	
	/**
	 * 显示浮标精灵
	 */
	public void showFloatSprite(){
		PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).showFloatSprite();
	}
	
	/**
	 * 隐藏浮标精灵
	 */
	public void hideFloatSprite() {
		PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).hideFloatSprite();
	}
	
	/**
	 * 平台退出接口
	 */
	public int exit(){
		// Returned without normalization, so the caller receives the platform's own code.
		return PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).platformExit();
	}	
	
	/**
	 * 平台创建接口
	 */
	public int onCreate(){
		return PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).platformCreate();
	}	
	
	/**
	 * 平台暂停接口
	 */
	public int pause(){
		return PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).platformPause();
	}
	
	/**
	 * 平台恢复接口
	 */
	public int resume(){
		return PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).platformResume();
	}
	
	/**
	 * 平台销毁接口
	 */
	public void destory(){
		PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).platformDestory();
		return;
	}
	
	/**
	 * 平台attachBaseContext接口
	 * @param context 
	 */
	public void attachBaseContext(Context context){
		PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).attachBaseContext(context);
		return;
	}
	
}
