package com.lanveria.entity.page;

import java.util.HashMap;

/**
 * 弹窗基类,包括一些需要实现或者覆写的方法
 * 
 * 
 */

public class PopupWindowBase {

	/**
	 * 构造方法
	 */
	public PopupWindowBase() {

	}

	/**
	 * 子类需要覆写的方法,完成自己初始化的工作
	 */
	protected void initView() {

	}

	/**
	 * 子类需要覆写的方法 显示界面
	 */
	public void show() {

	}

	/**
	 * 子类需要覆写的方法 关闭界面
	 */
	public void close() {

	}

	/**
	 * 弹窗提供接口用于传递值给lua
	 */

	public void initInfo(String infoJson, HashMap<String, String> base64) {

	}
}
