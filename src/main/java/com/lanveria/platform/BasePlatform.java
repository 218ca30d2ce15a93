package com.lanveria.platform;

import android.content.Context;

/**
 * 
 * 平台抽象类
 * 管理接口类PlatformManager直接使用的方法
 */
public abstract class BasePlatform{
	
	/**
	 * 返回支付参数配置
	 * 
	 * @return
	 */
	public int[] defaultProductPays() {
		// Default is an empty array, so a platform that does not override this reports no payment
		// options.
		return new int[] {};
	}

	/**
	 * 平台未进行初始化之前，各待初始化馆村数据
	 * 
	 * @return
	 */
	public abstract int platformBeforeInit(Context ctx);

	/**
	 * 平台初始化方法
	 * 
	 * @param ctx
	 * 
	 * @return
	 */
	public abstract int platformInit(Context ctx);


	/**
	 * 悬浮球的显示
	 */
	public abstract void showFloatSprite();

	/**
	 * 隐藏悬浮球
	 */
	public abstract void hideFloatSprite();

	/**
	 * 销毁游戏
	 */
	public abstract void platformDestory();

	/**
	 * 平台退出
	 */
	public abstract int platformExit();

	/**
	 * 得到一些平台基本信息，和平台操作无关
	 */
	public abstract void getPlatformBaseInfo();

	/**
	 * 平台创建
	 * 
	 * @return
	 */
	public abstract int platformCreate();

	/**
	 * 平台暂停
	 * 
	 * @return
	 */
	public abstract int platformPause();

	/**
	 * 平台继续
	 * 
	 * @return
	 */
	public abstract int platformResume();

	/**
	 * Called with the base context before the platform is initialised, so implementations cannot
	 * rely on state set in platformInit.
	 */
	public abstract void attachBaseContext(Context ctx);

	/**
	 * 是否支持游戏背景音乐
	 * 
	 * @return
	 */
	public boolean isMusicEnabled() {
		// Music stays on unless a platform overrides this to return false.
		return true;
	}
	
}
