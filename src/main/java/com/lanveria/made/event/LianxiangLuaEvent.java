/*
 * Entry points that post the login, account change, pay and pre-data events through the inherited
 * sendMessage; each pairs an event key and a what code, both defined as constants in
 * LianxiangHandler.
 */
package com.lanveria.made.event;

import com.lanveria.made.handler.LianxiangHandler;

public class LianxiangLuaEvent extends BaseLuaEvent{
	public static void LianxiangLogin(){
		sendMessage(LianxiangHandler.kLianxiangLogin, LianxiangHandler.HANDLER_LIANXIANG_LOGIN);
	}
	public static void LianxiangChange(){
		sendMessage(LianxiangHandler.kLianxiangChange, LianxiangHandler.HANDLER_LIANXIANG_CHANG);
	}
	public static void LianxiangPay(){
		sendMessage(LianxiangHandler.kLianxiangPay, LianxiangHandler.HANDLER_LIANXIANG_PAY);
	}
	public static void PreGettingData(){
		sendMessage(LianxiangHandler.kPreGettingData, LianxiangHandler.HANDLER_LIANXIANG_PREDATA);
	}
}
