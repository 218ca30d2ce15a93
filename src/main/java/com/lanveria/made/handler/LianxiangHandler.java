/*
 * Holds the what codes 1302 to 1305 and the matching event-name keys that LianxiangLuaEvent posts;
 * the constructor only hands the activity to AppHandler.
 */
package com.lanveria.made.handler;

import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHandler;

public class LianxiangHandler extends AppHandler{
	
	public LianxiangHandler(AppActivity activity) {
		super(activity);
	}
	
	
	

	private static String kUserLogout ="UserLogout";
	public static final int HANDLER_LIANXIANG_LOGIN = 1302;
	public static final int HANDLER_LIANXIANG_CHANG = 1303;
	public static final int HANDLER_LIANXIANG_PAY = 1304;
	public static final int HANDLER_LIANXIANG_PREDATA = 1305;
	public static final int MSG_LOGIN_AUTO_ONEKEY = 1301;			//自动登录

	
	public static String kLianxiangLogin = "LianxiangLogin";
	public static String kLianxiangChange = "LianxiangChange";
	public static String kLianxiangPay = "LianxiangPay";
	public static String kPreGettingData = "PreGettingData";
	/**
	 * Static and initially null, so one value is shared by every instance.
	 */
	public static String token = null;
	
	
}
