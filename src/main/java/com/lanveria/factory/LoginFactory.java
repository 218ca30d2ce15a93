/*
 * Creates and caches login handlers by numeric id. A static table maps each ConstantValue login id
 * to a class name. createPlatform loads that class by reflection and calls its public no-argument
 * constructor. getPlatform keeps the result in a static map, so later calls with the same id
 * return the same object. The cache and the table are static, so every LoginFactory shares them.
 */
package com.lanveria.factory;

import android.annotation.SuppressLint;

import com.lanveria.constant.ConstantValue;
import com.lanveria.login.BaseLogin;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class LoginFactory {

	private static LoginFactory instance;
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, BaseLogin> loginInstance = new HashMap<Integer, BaseLogin>();
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, String> loginMap = new HashMap<Integer, String>();
    static {
    	loginMap.put(ConstantValue.GUEST_LOGIN, "com.lanveria.login.GuestLogin");
    	loginMap.put(ConstantValue.QUICK_GUEST_LOGIN, "com.lanveria.login.QuickGuestLogin");
    	loginMap.put(ConstantValue.LANVERIA_LOGIN, "com.lanveria.login.LanveriaLogin");
    	loginMap.put(ConstantValue.QQ_LOGIN, "com.lanveria.login.QQLogin");
    	loginMap.put(ConstantValue.ANZHI_LOGIN, "com.lanveria.login.AnzhiLogin");
    	loginMap.put(ConstantValue.SINA_LOGIN, "com.lanveria.login.SinaLogin");
    	loginMap.put(ConstantValue.WECHAT_LOGIN, "com.lanveria.login.WeChatLogin");
    	loginMap.put(ConstantValue.WDJ_NET_LOGIN, "com.lanveria.login.WanDouNetLogin");
    	loginMap.put(ConstantValue.HUAWEI_LOGIN, "com.lanveria.login.HuaWeiLogin");
    	loginMap.put(ConstantValue.LENOVO_LOGIN, "com.lanveria.login.LenovoLogin");
    	loginMap.put(ConstantValue.QIHOO_LOGIN, "com.lanveria.login.QihooLogin");
    	loginMap.put(ConstantValue.EGAME_LOGIN, "com.lanveria.login.EgameLogin");

    }

    public static LoginFactory getInstance(){
    	if(instance == null){
    		instance = new LoginFactory();
    	}
    	return instance;
    }

    public BaseLogin getPlatform(int loginId){
    	// A null from createPlatform is stored too, so the next call for that id tries to create
    	// it again.
    	if(loginInstance.get(loginId)==null){
    		loginInstance.put(loginId,createPlatform(loginId));
    	}

    	return loginInstance.get(loginId);
    }
    
    
	@SuppressWarnings("unchecked")
	private static BaseLogin createPlatform(int loginId) {
		String loginName = loginMap.get(loginId);
		try {
			@SuppressWarnings("rawtypes")
			Class cl = Class.forName(loginName);
			Constructor con = cl.getConstructor();
			Object obj = (BaseLogin) con.newInstance();
			return (BaseLogin) obj;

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
