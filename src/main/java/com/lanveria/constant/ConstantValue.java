package com.lanveria.constant;

import com.lanveria.huanlemajiang.egame.R;

import java.util.HashMap;

/**
 * Platform, login and pay settings. The plain fields are filled by
 * ControllerUtils.getPropertyByFile from the five raw properties files (the key read is given
 * beside each group); the final ones are fixed.
 */
public class ConstantValue {

	/** The raw properties files, opened by PropertyUtils.initAllProperty. */
	public static final int BASIC_PROPERTIES = R.raw.basic;
	public static final int HTTP_PROPERTIES = R.raw.http;
	public static final int LOGIN_PROPERTIES = R.raw.login;
	public static final int PAY_PROPERTIES = R.raw.pay;
	public static final int PLATFORM_PROPERTIES = R.raw.platform;

	/** Ids that no file loads; their values lie outside the loaded ids so the factory maps keep both. */
	public static final int PLATFORM_WDJNET = 14;
	public static final int WDJNET_PAY = 25;
	public static final int WDJNET_WO_PAY = 26;
	public static final int WDJNET_MM_PAY = 27;
	public static final int WDJNET_JIDI_PAY = 28;
	public static final int WDJNET_EGAME_PAY = 29;
	public static final int QIHOO_PAY = 30;
	public static final int WDJ_NET_LOGIN = 12;
	public static final int QIHOO_LOGIN = 13;
	/** Seconds during which the SMS channels send no second message (utils.Counter). */
	public static final int SMS_LIMIT_TIME = 30;
	/** Key of the pay status in the result map sent to Lua. */
	public static final String LUAPAYSTATUS = "status";

	// basic.properties
	public static int debug_mode, PLATFORM_CURRENT, PAYMENT_CONFIG_FLAG;
	public static String HANDMACHINE, LUAMETHOD, LUALOGINCALLMETHOD, LUACALLEVENT_ACTIVITY, EXIT_JAVA,
			LUAPAYCALLMETHOD;
	public static int[] loginMethods = new int[0];
	public static int[] paymethods = new int[0];

	// login.properties
	public static int GUEST_LOGIN, LANVERIA_LOGIN, QQ_LOGIN, QUICK_GUEST_LOGIN, ANZHI_LOGIN, SINA_LOGIN,
			WECHAT_LOGIN, HUAWEI_LOGIN, OPPO_LOGIN, LENOVO_LOGIN, EGAME_LOGIN;

	// pay.properties: pay ids, pay status codes and the messages to Lua
	public static int MM_PAY, WO_PAY, EGAME_PAY, ANZHI_PAY, ALIPAY_PAY, HUAFUBAOCOM_PAY, HUAFUBAO_PAY,
			MOBILEBARE_PAY, YINLIAN_PAY, UNICOMBARE_PAY, UNICOMBARE2_PAY, UNICOMBARE3_PAY, TELECOM_PAY,
			TELECOMBARE_PAY, READBASE_PAY, MINISTDALI_PAY, MINIALI_PAY, WE_CHAT_PAY, MOBILEPAY_PAY, SIKAI_Pay,
			HUAWEI_PAY, OPPO_PAY, LENOVO_PAY, NEW_EGAME_PAY;
	public static int PAY_CANCEL, PAY_FAILED, PAY_SUCCESS, PAY_LIMIT, PAY_MM_FAILED;
	public static String PAY_ERROR_HTTP, PAY_METHOD_RETURN, PAYMETHOD_RETURNTYPE, PAY_SECOND_POPU, PAY_LIMITED,
			PAY_RETURN_PAYS, PAYMETHOD_RETURNPAYS, MOBILE_PAY_TAG, PAYNOTSUPPORT, PAY_SUCCESS_RETURN,
			PAY_FAILED_RETURN;

	// platform.properties
	public static int PLATFORM_ANZHI, PLATFORM_TRUNK, PLATFORM_BAIDU, PLATFORM_TELE, PLATFORM_QIHOO,
			PLATFORM_OPPO, PLATFORM_EGAME, PLATFORM_EGAME_NEW, PLATFORM_MOBILE, PLATFORM_LENOVO,
			PLATFORM_HUAWEI, PLATFORM_THREENET_TENCENT, PLATFORM_THREENET_PPASSISTANT;

	// http.properties: key names in the request and answer JSON of the pay server
	public static String PARAM_HTTP_CONFIG_URL, PARAM_HTTP_ORDER_URL, PARAM_HTTP_PAYSUCCESS_URL,
			PARAM_HTTP_SCENE_URL, PARAM_API, PARAM_MSG, PARAM_URL_ORDER, PARAM_URL_STATUS, PARAM_URL_DATA,
			PARAM_PAY_CONFIG_ID, PARAM_PAY_CONFIG_LIMIT, PARAM_PAY_CONFIG_TIPS, PARAM_PARAM, PARAM_PAY_SUC_ORDER,
			PARAM_PAY_SUC_PMODE, PARAM_PAY_POPU_SELECT, PARAM_HTTP_PAY_PAMOUNT, PARAM_CREATE_ORDER_PMODE,
			PAYMENT_SECOND, PARAM_SCENE_PMODE, PARAM_DESC, PARAM_PRODUCTS, PARAM_ORDER, PAYMENT_NUM,
			PARAM_TELEPHONE, PARAM_SCENE_ORDER, PARAM_MID, PARAM_PCHIPS, PARAM_PCOINS, OPPO_KEBI,
			PARAM_NOTIFYURL, PARAM_NICKNAME, PARAM_PRODUCTID, PARAM_SITEMID;

	// run-time state
	/** Set by the first PaymentController.behindInit, so the pays are set up once. */
	public static boolean isBehindInit = false;
	/** What the last successful login handed back (LoginResult). */
	public static HashMap<String, String> loginNeedsMap;
}
