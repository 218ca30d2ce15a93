/*
 * Entry points that post pay, login, share and web-pay events through sendMessage; each what code
 * comes from MainHandler's constants, so the sent code matches the case that handles it.
 */
package com.lanveria.made.event;

import com.lanveria.made.handler.MainHandler;

public class MainLuaEvent extends BaseLuaEvent{
	//支付
	public static void LanveriaPay(){
		sendMessage("LanveriaPay", MainHandler.HANDLIER_LANVERIA_PAY);
	}
	
	public static void WeiXinLogin() {
		sendMessage("WeiXinLogin", MainHandler.HANDLER_WEIXIN_LOGIN);
	}
	
	public static void GameShare() {
		sendMessage("GameShare", MainHandler.HANDLER_GAME_SHARE);
	}
	

	public static void AliWebPay() {
		sendMessage("AliWebPay", MainHandler.HANDLER_ALI_WEB_PAY);
	}
	
	
}
