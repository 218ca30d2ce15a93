/*
 * Back and home presses become Lua events through the shared HandMachine, while exit ends the
 * process without telling Lua and ignores its arguments.
 */
package com.lanveria.entity.core;

import com.lanveria.made.AppActivity;

public class KeyDispose {
	
	public void back(String key, String parm){
		HandMachine.getHandMachine().luaCallEvent(key, parm);
	}
	
	/**
	 * 点击home键
	 * @param key
	 * @param parm
	 */
	public void home(String key, String parm){
		HandMachine.getHandMachine().luaCallEvent(key, parm);
	}
	
	/**
	 * 点击退出键
	 * 
	 */
	public void exit(String key, String parm){
		//调用过该方法之后不要执行其他业务逻辑
		AppActivity.terminateProcess();
	}
}
