/*
 * Singleton front end that forwards game lifecycle, login, payment and activity-result events to
 * the platform, login and payment controllers. Setup runs in stages: setInitValue and
 * beforeInitManager, then initManager, where login init always runs but payment init only follows
 * a non-zero platform result, then behindInitManager. Most combined calls run the controllers in a
 * fixed order and return only the payment controller's result. The context stored by initManager
 * is what getContext hands out.
 */
package com.lanveria.platformManager;

import android.content.Context;
import android.content.Intent;

import com.lanveria.controller.LoginController;
import com.lanveria.controller.PaymentController;
import com.lanveria.controller.PlatformController;
import com.lanveria.util.ControllerUtils;

/**
 * 平台管理类
 */
public class PlatformManager {

	/**
	 * Filled on the first getIntance call and reused afterwards.
	 */
	public static PlatformManager intance;

	/**
	 * Stays null until initManager runs.
	 */
	private Context context;
	
	/**
	 * 得到ctx
	 * @return
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * 得到PlatformManager唯一资源
	 * 
	 * @return
	 */
	public static PlatformManager getIntance() {
		if (intance == null) {
			intance = new PlatformManager();
		}
		return intance;
	}
	
	/**
	 * 得到并设置一些常量
	 * @param ctx
	 */
	public void setInitValue(Context ctx) {
		ControllerUtils.getPropertyByFile(ctx);
	}
	
	/**
	 * 游戏管理器的前期初始化
	 */
	public void beforeInitManager(Context ctx) {
		long starttime = System.currentTimeMillis();
		System.out.println("初始化property的值所用时间"+ starttime);
		System.out.println("初始化property的值耗时：" + (System.currentTimeMillis() - starttime));
		
		// Each printed time is measured from the same starttime, so it is cumulative: if platform
		// setup takes 30 ms and payment setup 20 ms, the lines show 30 and 50.
		PlatformController.getIntance().beforeInit(ctx);
		System.out.println("平台初始化耗时：" + (System.currentTimeMillis() - starttime));
		
		PaymentController.getInstance().beforeInit(ctx);
		System.out.println("支付初始化耗时：" + (System.currentTimeMillis() - starttime));
		
		
	}

	/**
	 * 游戏管理器的初始化
	 */
	public int initManager(Context ctx) {

		// 平台初始化
		ControllerUtils.LOG_D("platformLog", "initManager初始化平台");
		int result = PlatformController.getIntance().init(ctx);
		// Stored only after platform init returns, so getContext still gives null while
		// PlatformController.init runs.
		context = ctx;

		// 登陆初始化
		ControllerUtils.LOG_D("platformLog", "initManager初始化登陆");
		LoginController.getIntance().init(ctx);

		// 如果初始化成功调用支付初始化
		if (result != 0) {
			ControllerUtils.LOG_D("platformLog", "initManager初始化支付");
			result = PaymentController.getInstance().init(ctx);
		}
		return result;
	}

	/**
	 * 后期初始化（登陆和支付）
	 * 
	 * @return 调用结果
	 */
	public int behindInitManager() {
		ControllerUtils.LOG_D("platformLog", "behindInitManager初始化平台");
		// The login result is discarded; only the payment result reaches the caller.
		LoginController.getIntance().behindInit();
		
		ControllerUtils.LOG_D("platformLog", "behindInitManager初始化支付结束");
		return PaymentController.getInstance().behindInit();
	}
	
	/**
	 * 游戏管理器的创建
	 */
	public int onCreateManager() {
		return PlatformController.getIntance().onCreate();
	}

	/**
	 * 游戏可视
	 * 
	 * @return
	 */
	public int resumeManager() {
		ControllerUtils.LOG_D("platformLog", "resumeManager");
		PlatformController.getIntance().resume();
		return PaymentController.getInstance().resume();
	}

	/**
	 * 游戏暂停
	 * 
	 * @return
	 */
	public int pauseManager() {
		ControllerUtils.LOG_D("platformLog", "pauseManager");
		// Platform and login pause results are dropped; the return value is the payment one.
		PlatformController.getIntance().pause();
		
		LoginController.getIntance().pause();
		
		return PaymentController.getInstance().pause();
	}

	/**
	 * 游戏销毁
	 */
	public void destoryManager() {
		PlatformController.getIntance().destory();
	}
	
	/**
	 * 游戏退出
	 * 
	 * @return
	 */
	public int exitManager() {
		return PlatformController.getIntance().exit();
	}

	/**
	 * 进行游戏登录
	 * 
	 * @return
	 */
	public int loginManager(String loginMaps) {
		ControllerUtils.LOG_D("platformLog", "loginManager");
		return LoginController.getIntance().login(loginMaps);
	}
	

	
	/**
	 * 登陆及支付界面的回调
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param data
	 *            返回结果
	 */
	public int callBackManager(int requestCode, int resultCode, Intent data) {
		ControllerUtils.LOG_D("platformLog", "callBackManager登陆回调");
		
		// Every activity result goes to both controllers, login first; only the payment outcome is
		// returned.
		LoginController.getIntance().loginCallBack(requestCode, resultCode, data);
		
		return PaymentController.getInstance().payCallBack(requestCode, resultCode, data);
	
	}
	
	/**
	 * 游戏登出
	 * 
	 * @return
	 */
	public int logoutManager() {

		ControllerUtils.LOG_D("platformLog", "logoutManager登出");
		return LoginController.getIntance().logout();
	}
	
	/**
	 * 显示悬浮球
	 */
	public void showSpriteManager() {
		ControllerUtils.LOG_D("platformLog", "显示显示悬浮球");
		PlatformController.getIntance().showFloatSprite();
	}

	/**
	 * 隐藏悬浮球
	 */
	public void hideSpriteManager() {
		ControllerUtils.LOG_D("platformLog", "隐藏悬浮球");
		PlatformController.getIntance().hideFloatSprite();
	}
	

	/**
	 * 联通支付
	 */
	public void isUnicomPayManager(Context ctx) {
		System.out.println("isUnicomPayManager");
		// Only reloads the property values, the same as setInitValue.
		this.setInitValue(ctx);
	}
	
	/**
	 * 游戏停止
	 */
	public void stopManager() {
	}
	
}
