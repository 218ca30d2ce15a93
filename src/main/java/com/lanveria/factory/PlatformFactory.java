/*
 * Creates and caches platform handlers by numeric platform id. A static table maps ConstantValue
 * platform ids to class names. createPlatform loads the named class by reflection through its
 * public no-argument constructor. getPlatform stores the result in a static map, so repeat calls
 * for an id reuse one object. getInstance lazily creates the factory, while the cache and table
 * are static and shared.
 */
package com.lanveria.factory;

import android.annotation.SuppressLint;

import com.lanveria.constant.ConstantValue;
import com.lanveria.platform.BasePlatform;
import com.lanveria.util.ControllerUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class PlatformFactory {
	
	private static PlatformFactory instance;
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, BasePlatform> platformInstance = new HashMap<Integer, BasePlatform>();
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, String> platformMaps = new HashMap<Integer, String>();
    static {
    	platformMaps.put(ConstantValue.PLATFORM_ANZHI, "com.lanveria.platform.AnzhiPlatform");
    	platformMaps.put(ConstantValue.PLATFORM_TRUNK, "com.lanveria.platform.TrunkPlatform");
    	platformMaps.put(ConstantValue.PLATFORM_BAIDU, "com.lanveria.platform.BaiduCpsPlatform");
    	platformMaps.put(ConstantValue.PLATFORM_WDJNET, "com.lanveria.platform.WandouNetPlatform");
    	platformMaps.put(ConstantValue.PLATFORM_THREENET_TENCENT, "com.lanveria.platform.ThreeNetTencentPlatform");
    	platformMaps.put(ConstantValue.PLATFORM_THREENET_PPASSISTANT, "com.lanveria.platform.ThreeNetPPAssistantPlatform");
    	platformMaps.put(ConstantValue.PLATFORM_TELE, "com.lanveria.platform.TelePlatform");
    	platformMaps.put(ConstantValue.PLATFORM_QIHOO, "com.lanveria.platform.QihooPlatform");
    	platformMaps.put(ConstantValue.PLATFORM_MOBILE, "com.lanveria.platform.MobilePlatform");
    	platformMaps.put(ConstantValue.PLATFORM_OPPO, "com.lanveria.platform.OppoPlatform");
        platformMaps.put(ConstantValue.PLATFORM_EGAME, "com.lanveria.platform.NewEgamePlatform");
        platformMaps.put(ConstantValue.PLATFORM_LENOVO, "com.lanveria.platform.LenovoPlatform");
        platformMaps.put(ConstantValue.PLATFORM_HUAWEI, "com.lanveria.platform.HuaWeiPlatform");
        platformMaps.put(ConstantValue.PLATFORM_EGAME_NEW, "com.lanveria.platform.NewEgamePlatform");

    }

    public static PlatformFactory getInstance(){
    	if(instance == null){
    		instance = new PlatformFactory();
    	}
    	return instance;
    }

    public BasePlatform getPlatform(int platformId){
    	// A null from createPlatform is stored, so that id is tried again on the next call.
    	if(platformInstance.get(platformId) == null){
    		platformInstance.put(platformId, createPlatform(platformId));
    	}

    	return platformInstance.get(platformId);
    }

	@SuppressWarnings("unchecked")
	private static BasePlatform createPlatform(int platformId) {
		String platformName;
		// Logged under the payLog tag, the same tag that PaymentFactory uses.
		ControllerUtils.LOG_D("payLog", "BasePlatform createPlatform platformId=="+platformId);
		platformName = platformMaps.get(platformId);
		try {
			Class cl = Class.forName(platformName);
			Constructor con = cl.getConstructor();
			Object obj = (BasePlatform) con.newInstance();
			return (BasePlatform) obj;
			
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
