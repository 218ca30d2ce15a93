/*
 * Loads the app's runtime configuration from several property groups into static fields of
 * ConstantValue, and offers reflective entry points that rely on those fields. getPropertyByFile
 * must run first. It sets debug_mode, which gates every LOG_D call, and it sets the class and
 * method names that commonTOCallLuaEvent and commonTOCallExit resolve with Class.forName and
 * getMethod. Along the way it turns the comma-separated login and payment lists into int arrays,
 * trimming the payment list by platform and by the SIM type reported by CommonUtils.
 * beforeToInitLoadLibrary stands apart: it calls a fixed class by name and prints and swallows
 * every reflective failure.
 */
package com.lanveria.util;

import android.content.Context;
import android.util.Log;

import com.lanveria.constant.ConstantValue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * All members are static and the class has no fields of its own; everything shared lives in
 * ConstantValue, so the order in which callers use these methods decides what values they see.
 */
public class ControllerUtils {
	/**
	 * Writes a debug log line only when debug_mode is exactly 1; 0, 2 or any other value drops the
	 * message. Before getPropertyByFile sets debug_mode, the field holds whatever initial value
	 * ConstantValue gives it.
	 */
	public static void LOG_D(String tag,String msg){
		if(ConstantValue.debug_mode == 1){
			Log.d(tag, msg);
		}
	}
	/**
	 * The whole load runs inside one try block, so the first failing read or parse stops it.
	 * Fields assigned before the failure keep their new values and fields after it keep their old
	 * ones. The caller gets no signal, because the three caught exceptions are only printed, while
	 * any other runtime exception is not caught and reaches the caller.
	 */
	public static void getPropertyByFile(Context context) {
		try {
			// Start stamp in epoch milliseconds; subtracting it from the end stamp printed just
			// before the catch blocks gives the load time, and that end stamp appears only when
			// the load finishes without exception.
			System.out.println("读取property文件开始时间:" + System.currentTimeMillis());
			// Runs before the first key lookup, and debug is read right after it, so LOG_D calls
			// later in this load already follow the file's setting. The FileNotFoundException and
			// IOException caught below can only come from the PropertyUtils or CommonUtils calls
			// in this block.
			PropertyUtils.initAllProperty(context);
			
			// 读取基本信息
			ConstantValue.debug_mode = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.BASIC_PROPERTIES, "debug"));
	
			//*//////////////////////////////////////登录配置参数/////////////////////
			ConstantValue.GUEST_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "guestlogin"));
			// Each flag is parsed with Integer.parseInt, which accepts only an optional sign and
			// digits, so a value with spaces such as " 1" throws NumberFormatException and ends
			// the load at this point.
			ConstantValue.LANVERIA_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "boyaalogin"));
			ConstantValue.QQ_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "qqlogin"));
			ConstantValue.QUICK_GUEST_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "quicklogin"));
			ConstantValue.ANZHI_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES,"anzhilogin"));
			ConstantValue.SINA_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES,"sinalogin"));
			ConstantValue.WECHAT_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES,"wechatlogin"));
			ConstantValue.HUAWEI_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES,"huaweilogin"));
			ConstantValue.OPPO_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES,"oppologin"));
			ConstantValue.LENOVO_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES,"lenovologin"));
			ConstantValue.EGAME_LOGIN = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES,"newegamelogin"));

			//*//////////////////////////////////////支付配置参数/////////////////////
			ConstantValue.MM_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "mmpay"));
																			
			// Pay constants are read as ints because each payconfig entry is compared with ==
			// against them further down; their numeric values, not their names, decide which
			// entries are dropped, and if two of them share a value, excluding one also excludes
			// the other.
			ConstantValue.WO_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"unicompay"));
			ConstantValue.EGAME_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"egamepay"));
			ConstantValue.ANZHI_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"anzhiPay"));
			ConstantValue.ALIPAY_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"alipay"));
			ConstantValue.HUAFUBAOCOM_PAY = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "huafubaocompay"));
			ConstantValue.HUAFUBAO_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"huafubaopay"));
			ConstantValue.MOBILEBARE_PAY = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "mobilebarepay"));
			ConstantValue.YINLIAN_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"yinlianpay"));
			ConstantValue.UNICOMBARE_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"unicombarepay"));
			ConstantValue.UNICOMBARE2_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"unicombare2pay"));
			ConstantValue.UNICOMBARE3_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"unicombare3pay"));
			ConstantValue.TELECOM_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"telecompay"));
			ConstantValue.TELECOMBARE_PAY = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "telecombarepay"));
			ConstantValue.READBASE_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"readbasepay"));
			ConstantValue.MINISTDALI_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"ministdalipay"));
			ConstantValue.MINIALI_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"minialipay"));
			ConstantValue.WE_CHAT_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"wechatpay"));
			ConstantValue.MOBILEPAY_PAY = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES,"mobilepay"));
			ConstantValue.SIKAI_Pay = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context,
					ConstantValue.PAY_PROPERTIES, "sikaipay"));
			ConstantValue.HUAWEI_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context,
					ConstantValue.PAY_PROPERTIES, "huaweipay"));
			ConstantValue.OPPO_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context,
					ConstantValue.PAY_PROPERTIES, "oppopay"));
			ConstantValue.LENOVO_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context,
					ConstantValue.PAY_PROPERTIES, "lenovopay"));
			ConstantValue.NEW_EGAME_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context,
					ConstantValue.PAY_PROPERTIES, "new_egame_pay"));

			//*//////////////////////////////////////第三平台/////////////////////
			ConstantValue.PLATFORM_ANZHI = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PLATFORM_PROPERTIES, "anzhiPlatform"));
			// PLATFORM_CURRENT is later compared with PLATFORM_EGAME_NEW, PLATFORM_EGAME and
			// PLATFORM_MOBILE, so these must be loaded before the payment filtering runs, as the
			// order of this method ensures.
			ConstantValue.PLATFORM_TRUNK = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.PLATFORM_PROPERTIES, "trunkPlatform"));
			ConstantValue.PLATFORM_BAIDU = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PLATFORM_PROPERTIES,
							"baiduCPSPlatform"));
			ConstantValue.PLATFORM_TELE = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PLATFORM_PROPERTIES, "telePlatform"));
			ConstantValue.PLATFORM_QIHOO = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PLATFORM_PROPERTIES, "qihooPlatform"));
			ConstantValue.PLATFORM_OPPO = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PLATFORM_PROPERTIES, "oppoPlatform"));
			ConstantValue.PLATFORM_EGAME = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.PLATFORM_PROPERTIES, "egamePlatform"));
			ConstantValue.PLATFORM_EGAME_NEW = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context,
					ConstantValue.PLATFORM_PROPERTIES, "newEgamePlatform"));
			ConstantValue.PLATFORM_MOBILE = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.PLATFORM_PROPERTIES, "mobilePlatform"));
			ConstantValue.PLATFORM_LENOVO = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.PLATFORM_PROPERTIES, "lenovoPlatform"));
			ConstantValue.PLATFORM_HUAWEI = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.PLATFORM_PROPERTIES, "huaweiPlatform"));
			ConstantValue.PLATFORM_THREENET_TENCENT = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context,
					ConstantValue.PLATFORM_PROPERTIES, "threenettencentPlatform"));
			ConstantValue.PLATFORM_THREENET_PPASSISTANT = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context,
					ConstantValue.PLATFORM_PROPERTIES, "ppAssistantPlatform"));

			// 读取句柄及函数
			ConstantValue.HANDMACHINE = PropertyUtils.getPropertyByStringKey(
					context, ConstantValue.BASIC_PROPERTIES, "calllua");
			// HANDMACHINE must hold a fully qualified class name and LUAMETHOD the name of a
			// public method on it taking two Strings, because commonTOCallLuaEvent resolves them
			// exactly that way.
			ConstantValue.LUAMETHOD = PropertyUtils.getPropertyByStringKey(
					context, ConstantValue.BASIC_PROPERTIES, "callluamethod");
			ConstantValue.LUALOGINCALLMETHOD = PropertyUtils.getPropertyByStringKey(
					context, ConstantValue.BASIC_PROPERTIES,"loginCallback");
			ConstantValue.LUACALLEVENT_ACTIVITY = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.BASIC_PROPERTIES,
							"activityCallback");
			// 读取平台配置信息
			ConstantValue.PLATFORM_CURRENT = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.BASIC_PROPERTIES, "currentPlatform"));
			// 读取支付配置信息
			ConstantValue.PAY_CANCEL = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_cancel"));
			ConstantValue.PAY_FAILED = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_failed"));
			ConstantValue.PAY_SUCCESS = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_success"));
			// The pay_limit key is parsed here as an int into PAY_LIMIT and read again later as
			// text into PAY_LIMITED; a non-numeric value fails here, before the text copy is ever
			// made.
			ConstantValue.PAY_LIMIT = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_limit"));
			ConstantValue.PAY_MM_FAILED = Integer.parseInt(PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_mm_failed"));
						// EXIT_JAVA names the public no-argument method that commonTOCallExit
						// invokes on a new instance of the HANDMACHINE class.
						ConstantValue.EXIT_JAVA = PropertyUtils
								.getPropertyByStringKey(context,
										ConstantValue.BASIC_PROPERTIES,"exit_str");
			
			// 支付请求URL
			ConstantValue.PARAM_HTTP_CONFIG_URL = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "pay_config_url");
			ConstantValue.PARAM_HTTP_ORDER_URL = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "orderurl");
			ConstantValue.PARAM_HTTP_PAYSUCCESS_URL = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES,
							"ordersuccess_url");// ordersuccess_url
			ConstantValue.PARAM_HTTP_SCENE_URL = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES,"sceneorder_url");
			
			// These HTTP parameter names are kept as plain strings with no parsing, so none of
			// them can end the load through NumberFormatException.
			ConstantValue.PARAM_API = PropertyUtils
					.getPropertyByStringKey(context, ConstantValue.HTTP_PROPERTIES, "api_str");
			ConstantValue.PARAM_MSG = PropertyUtils.getPropertyByStringKey(
					context, ConstantValue.HTTP_PROPERTIES, "msg_str");
			ConstantValue.PARAM_URL_ORDER = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "order_str");
			ConstantValue.PARAM_URL_STATUS = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "status_str");
			ConstantValue.PARAM_URL_DATA = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "data_str");
			ConstantValue.PARAM_PAY_CONFIG_ID = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "pay_config_id");
			ConstantValue.PARAM_PAY_CONFIG_LIMIT = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "pay_config_limit");
			ConstantValue.PARAM_PAY_CONFIG_TIPS = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "pay_config_second");
			ConstantValue.PARAM_PARAM = PropertyUtils.getPropertyByStringKey(
					context, ConstantValue.HTTP_PROPERTIES, "params");
			ConstantValue.PARAM_PAY_SUC_ORDER = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "paysuc_order");
			ConstantValue.PARAM_PAY_SUC_PMODE = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "paysuc_pmode");
			ConstantValue.PARAM_PAY_POPU_SELECT = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "ispopu_select");
			ConstantValue.PARAM_HTTP_PAY_PAMOUNT = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "param_pamount");
			
			// payment
			ConstantValue.PARAM_CREATE_ORDER_PMODE = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES,
							"param_create_order_pmode");
			ConstantValue.PAYMENT_SECOND = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "payment_second");
			ConstantValue.PARAM_SCENE_PMODE = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES,
							"param_scene_order_pmode");
			ConstantValue.PARAM_DESC = PropertyUtils.getPropertyByStringKey(
					context, ConstantValue.HTTP_PROPERTIES, "param_desc");
			ConstantValue.PARAM_PRODUCTS = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "param_product");
			ConstantValue.PARAM_ORDER = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "param_orderstr");
			ConstantValue.PAYMENT_NUM = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "payType_str");// payType_str
			ConstantValue.PARAM_TELEPHONE = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES,
							"param_telehonestr"); // param_telehonestr
			ConstantValue.PARAM_SCENE_ORDER = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES,
							"param_scene_order_orderId");
			ConstantValue.PARAM_MID = PropertyUtils.getPropertyByStringKey(
					context, ConstantValue.HTTP_PROPERTIES, "midstr");
			
			ConstantValue.PARAM_PCHIPS = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "param_pchips");
			ConstantValue.PARAM_PCOINS = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "param_pcoins");
			ConstantValue.OPPO_KEBI = PropertyUtils.getPropertyByStringKey(
					context, ConstantValue.HTTP_PROPERTIES, "kebi_str");
			// This is the one integer among the HTTP names and comes from the basic group, so a
			// non-numeric payconfig_str aborts the load before loginMethods and paymethods are
			// rebuilt.
			ConstantValue.PAYMENT_CONFIG_FLAG = Integer
					.parseInt(PropertyUtils.getPropertyByStringKey(context,
							ConstantValue.BASIC_PROPERTIES, "payconfig_str"));// payconfig_str
			ConstantValue.PARAM_NOTIFYURL = PropertyUtils
					.getPropertyByStringKey(context,ConstantValue.HTTP_PROPERTIES, "param_notifyurl");
			ConstantValue.PARAM_NICKNAME = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "param_nickname");
			// Reads the same param_product key as PARAM_PRODUCTS, so both fields hold the same
			// text.
			ConstantValue.PARAM_PRODUCTID = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "param_product");
			ConstantValue.PARAM_SITEMID = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.HTTP_PROPERTIES, "param_sitemid");
			
			// Splits on commas and parses each piece in order, so "1,3,5" yields loginMethods [1,
			// 3, 5]. String.split drops trailing empty pieces, so "1,3," gives [1, 3], but an
			// inner empty piece as in "1,,3", or an empty string, reaches parseInt and throws.
			String loginconfig = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "loginconfig");
			String[] logins = loginconfig.split(",");
			// The new array is installed before its slots are parsed, so if the third piece fails,
			// loginMethods already points at the new array, with the first two values set and
			// zeros in the rest.
			ConstantValue.loginMethods = new int[logins.length];
			for (int loginI = 0; loginI < logins.length; loginI++) {
				ConstantValue.loginMethods[loginI] = Integer.parseInt(logins[loginI]);
			}
			
			ConstantValue.LUAPAYCALLMETHOD = PropertyUtils.getPropertyByStringKey(
					context, ConstantValue.BASIC_PROPERTIES,"submitPay");
			// Uses the same comma format as loginconfig; its entries are pay constant values,
			// filtered below before they reach paymethods.
			String payconfig = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "payconfig");
			String[] strArr = payconfig.split(",");
			// Collects surviving entries in payconfig order; the final array size is known only
			// after filtering.
			List<Integer> paymethodsList = new ArrayList<Integer>();

			
			
			// 获取当前的SIM卡类型
			int simType = CommonUtils.getCurrentSimType(context);
			// On these three platforms the SIM filter is skipped and only the first payconfig
			// entry is kept, so "7,3,9" yields [7]; getCurrentSimType is still called above in
			// this case.
			if(ConstantValue.PLATFORM_CURRENT == ConstantValue.PLATFORM_EGAME_NEW||ConstantValue.PLATFORM_CURRENT == ConstantValue.PLATFORM_EGAME || ConstantValue.PLATFORM_CURRENT == ConstantValue.PLATFORM_MOBILE){
				paymethodsList.add(Integer.parseInt(strArr[0]));
			}else{
				// Every entry is parsed and then kept unless it matches the exclusion set for the
				// SIM type. For example, with simType 2 and payconfig listing the MM_PAY value and
				// then the ALIPAY_PAY value, only the ALIPAY_PAY value survives, since ALIPAY_PAY
				// is in none of the exclusion sets.
				for (int payI = 0; payI < strArr.length; payI++) {
					int itemPM = Integer.parseInt(strArr[payI]);
					/**
					 *如果为移动卡
					 * 去掉联通和电信的支付
					 */
					if(simType == 1){
						// With simType 1, MM_PAY, MOBILEPAY_PAY, MOBILEBARE_PAY, HUAFUBAO_PAY,
						// HUAFUBAOCOM_PAY and READBASE_PAY pass this test; the empty branch is the
						// drop.
						if(itemPM == ConstantValue.UNICOMBARE_PAY
								|| itemPM == ConstantValue.UNICOMBARE2_PAY
								|| itemPM == ConstantValue.UNICOMBARE3_PAY
								|| itemPM == ConstantValue.WO_PAY
								|| itemPM == ConstantValue.TELECOM_PAY
								|| itemPM == ConstantValue.TELECOMBARE_PAY
								|| itemPM == ConstantValue.EGAME_PAY ){
							
						}else{
							// The logged number is parsed again from the same string, so it equals
							// itemPM.
							ControllerUtils.LOG_D("platformLog","当前是移动卡， 添加了一个进来："+Integer.parseInt(strArr[payI]));
							paymethodsList.add(itemPM);
						}
					/**
					 *如果为联通卡
					 * 去掉移动和电信的支付
					 */
					}else if(simType == 2){
						// With simType 2, only UNICOMBARE_PAY, UNICOMBARE2_PAY, UNICOMBARE3_PAY
						// and WO_PAY among the carrier values pass; EGAME_PAY is dropped here just
						// as with simType 1.
						if(itemPM == ConstantValue.MM_PAY
								|| itemPM == ConstantValue.MOBILEPAY_PAY
								|| itemPM == ConstantValue.MOBILEBARE_PAY
								|| itemPM == ConstantValue.TELECOM_PAY
								|| itemPM == ConstantValue.TELECOMBARE_PAY
								|| itemPM == ConstantValue.EGAME_PAY
								|| itemPM == ConstantValue.HUAFUBAO_PAY
								|| itemPM == ConstantValue.HUAFUBAOCOM_PAY
								|| itemPM == ConstantValue.READBASE_PAY){
							
						}else{
							ControllerUtils.LOG_D("platformLog","当前是联通卡， 添加了一个进来："+Integer.parseInt(strArr[payI]));
							paymethodsList.add(itemPM);
						}
					/**
					 *如果为电信卡
					 * 去掉移动和联通的支付
					 */
					}else if(simType == 3){
						// With simType 3, TELECOM_PAY, TELECOMBARE_PAY and EGAME_PAY pass, since
						// none of them is in this list.
						if(	 itemPM ==  ConstantValue.MM_PAY
								|| itemPM ==  ConstantValue.MOBILEPAY_PAY
								|| itemPM ==  ConstantValue.MOBILEBARE_PAY
								|| itemPM ==  ConstantValue.UNICOMBARE_PAY
								|| itemPM ==  ConstantValue.UNICOMBARE2_PAY
								|| itemPM ==  ConstantValue.UNICOMBARE3_PAY
								|| itemPM ==  ConstantValue.WO_PAY
								|| itemPM ==  ConstantValue.HUAFUBAO_PAY
								|| itemPM ==  ConstantValue.HUAFUBAOCOM_PAY
								|| itemPM ==  ConstantValue.READBASE_PAY){

						}else{
							ControllerUtils.LOG_D("platformLog","当前是电信卡， 添加了一个进来："+Integer.parseInt(strArr[payI]));
							paymethodsList.add(itemPM);
						}
					/**
					 *如果为无卡，去掉所有运营商支付
					 */
					}else{
						// Any simType other than 1, 2 or 3, including 0 or negative values, lands
						// here. This list is the union of the three above, so only values outside
						// every carrier set, such as ALIPAY_PAY or WE_CHAT_PAY, survive.
						if(	 itemPM ==  ConstantValue.MM_PAY
								|| itemPM ==  ConstantValue.MOBILEPAY_PAY
								|| itemPM ==  ConstantValue.MOBILEBARE_PAY
								|| itemPM ==  ConstantValue.UNICOMBARE_PAY
								|| itemPM ==  ConstantValue.UNICOMBARE2_PAY
								|| itemPM ==  ConstantValue.UNICOMBARE3_PAY
								|| itemPM ==  ConstantValue.WO_PAY
								|| itemPM ==  ConstantValue.TELECOM_PAY
								|| itemPM ==  ConstantValue.TELECOMBARE_PAY
								|| itemPM ==  ConstantValue.EGAME_PAY
								|| itemPM ==  ConstantValue.READBASE_PAY
								|| itemPM ==  ConstantValue.HUAFUBAO_PAY
								|| itemPM ==  ConstantValue.HUAFUBAOCOM_PAY){
							
						}else{
							ControllerUtils.LOG_D("platformLog","当前是无卡， 添加了一个进来："+Integer.parseInt(strArr[payI]));
							paymethodsList.add(itemPM);
						}
					}
				}
			}
			
			ControllerUtils.LOG_D("platformLog"," 添加完 了temLength==："+paymethodsList.size());
			// paymethods is rebuilt from scratch on each load; if every entry was filtered out it
			// becomes an empty array rather than null, so the later .length reads still work.
			ConstantValue.paymethods = new int[paymethodsList.size()];
			for (int i = 0; i < paymethodsList.size(); i++) {
				ControllerUtils.LOG_D("platformLog"," 添加到目的List："+paymethodsList.get(i));
				ConstantValue.paymethods[i] = paymethodsList.get(i);
			}
			// 支付失败的错误问题
			ConstantValue.PAY_ERROR_HTTP = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "error_http");
			// The remaining pay strings are read only after paymethods is set, so any failure in
			// the parsing above leaves them at their previous values.
			ConstantValue.PAY_METHOD_RETURN = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "paymethod_return");
			ConstantValue.PAYMETHOD_RETURNTYPE = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES,
							"paymethod_returntype");
			ConstantValue.PAY_SECOND_POPU = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES,
							"paymethod_secondpopu");
			ConstantValue.PAY_LIMITED = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_limit");
			ConstantValue.PAY_RETURN_PAYS = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_return_pays");
			ConstantValue.PAYMETHOD_RETURNPAYS = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_return_method");
			ConstantValue.MOBILE_PAY_TAG = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "mobilePayMethod");
			ConstantValue.PAYNOTSUPPORT = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_not_support");
			ConstantValue.PAY_SUCCESS_RETURN = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_success_return");
			ConstantValue.PAY_FAILED_RETURN = PropertyUtils
					.getPropertyByStringKey(context,
							ConstantValue.PAY_PROPERTIES, "pay_failed_return");
			ControllerUtils.LOG_D("platformLog",ConstantValue.paymethods.length + " 当前的长度");

			// Assembles a summary of the loaded values for the debug log; it is built even when
			// debug_mode is not 1, and LOG_D then discards it.
			StringBuilder sb = new StringBuilder();
			sb.append("debug:")
					.append(ConstantValue.debug_mode)
					.append(",handmachine:")
					.append(ConstantValue.HANDMACHINE)
					.append(",luamethod:")
					.append(ConstantValue.LUAMETHOD)
					.append(",luaLoginCallMethod:").append(ConstantValue.LUALOGINCALLMETHOD)
					.append(",luaSubmitCallMethod:").append(ConstantValue.LUAPAYCALLMETHOD)
					.append(",");
			
			sb.append("\n登录配置信息:");
			// Items are joined with "、" and the last one is followed by ";", so loginMethods [1,
			// 3] gives "1、3;". An empty array adds nothing after the heading.
			for (int loginType = 0; loginType < ConstantValue.loginMethods.length; loginType++) {
				if(loginType == ConstantValue.loginMethods.length - 1){
					sb.append(ConstantValue.loginMethods[loginType]).append(";");
				}else{
					sb.append(ConstantValue.loginMethods[loginType]).append("、");
				}
				
			}
			sb.append("\n支付配置信息:");
			// Same joining rule for the filtered payment list, so the log shows what survived the
			// SIM filter, not the raw payconfig text.
			for (int payCon = 0; payCon < ConstantValue.paymethods.length; payCon++) {
				if(payCon == ConstantValue.paymethods.length - 1){
					sb.append(ConstantValue.paymethods[payCon]).append(";");
				}else{
					sb.append(ConstantValue.paymethods[payCon]).append("、");
				}
			}
			ControllerUtils.LOG_D("platformLog",sb.toString());
			System.out.println("读取property文件结束时间:"+ System.currentTimeMillis());
		} catch (NumberFormatException e) {
			// Printed only; execution resumes after the try, leaving ConstantValue partly updated
			// and the end-time line unprinted.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 主动调用lua事件
	 * 
	 * @param value 事件数据，其中callType为事件类型
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static void commonTOCallLuaEvent(TreeMap<String, String> value)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		// Serialises the whole map, callType entry included, as the second argument; TreeMap.get
		// returns null when callType is absent, and that null is passed on as the first argument.
		JSONObject tempData = new JSONObject(value);
		String type = value.get("callType");
		// Resolved on every call with no caching, using the names set by getPropertyByFile; a
		// fresh instance is made through the no-argument constructor each time, so instance fields
		// of the target do not carry over between events.
		Class<?> cls = Class.forName(ConstantValue.HANDMACHINE);
		// getMethod finds only public methods, inherited ones included, with exactly (String,
		// String) parameters; a mismatch throws NoSuchMethodException to the caller.
		Method method = cls.getMethod(ConstantValue.LUAMETHOD, String.class,
				String.class);
		// Exceptions thrown inside the called method arrive wrapped in InvocationTargetException,
		// and any return value is ignored.
		method.invoke(cls.newInstance(), type, tempData.toString());
	}
	/**
	 * 通过反射调用配置的退出方法
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static void commonTOCallExit()throws ClassNotFoundException, IllegalAccessException,
	InstantiationException, NoSuchMethodException,
	InvocationTargetException{
		// Same lookup as commonTOCallLuaEvent, but EXIT_JAVA must name a public method with no
		// parameters; every reflective exception propagates to the caller.
		Class<?> cls = Class.forName(ConstantValue .HANDMACHINE);
    	Method method = cls.getMethod (ConstantValue.EXIT_JAVA);
    	method.invoke(cls.newInstance());
	}
	/**
	 * Unlike the two methods above, this does not depend on getPropertyByFile, because the class
	 * name is fixed. Every failure is printed and swallowed, so a missing class leaves the caller
	 * running as if the call had succeeded.
	 */
	public static void beforeToInitLoadLibrary(){
		String str = "com.lanveria.before.BeforeInit";
    	try {
    		Class<?> cls = Class.forName(str);
    		// getDeclaredMethod sees only methods declared by that class itself, of any access
    		// level, and not inherited ones; invoke still needs access, so a private loadLibrary
    		// ends in the IllegalAccessException catch.
    		Method method = cls.getDeclaredMethod ("loadLibrary");
    		// newInstance needs an accessible no-argument constructor, and its failures land in
    		// the InstantiationException or IllegalAccessException catch; exceptions thrown by
    		// loadLibrary itself arrive in the InvocationTargetException catch.
    		method.invoke(cls.newInstance());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}
}
