/*
 * Runs at application start: stores the detected SIM card type in a shared constant, then has
 * PlatformManager run its unicom pay check and pre-init setup.
 */
package com.lanveria.huanlemajiang.egame;

import android.app.Application;

import com.lanveria.application.ConstantValue;
import com.lanveria.made.APNUtil;
import com.lanveria.platformManager.PlatformManager;

public class LanveriaApp extends Application{

	/* (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		/* 初始化SIM卡类型.*/
		ConstantValue.simType = APNUtil.getSimCardType(this);

		/*初始化联通的支持*/
		PlatformManager.getIntance().isUnicomPayManager(this);
		
		PlatformManager.getIntance().beforeInitManager(this);
	}
}
