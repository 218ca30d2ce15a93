/*
 * Bridges Lua and Java through the key-value dictionary kept by AppActivity. handle dispatches an
 * event number: key and login events go to helper objects, while utility cases read inputs stored
 * under a group key and an argument key, compute, and write the answer under the group key plus
 * "_result" for Lua to read back. Results pushed from Java go through luaCallEvent, which records
 * the event key, a status code and the data, then invokes the Lua function event_call.
 * luaCallEvent does this only after the INITVALUE event has marked the Lua VM ready, and callLua
 * posts it onto the Lua thread.
 */
package com.lanveria.entity.core;

import android.os.Build;
import android.util.Log;

import com.lanveria.application.ConstantValue;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.guest.Guset;
import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.made.AppActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

public class HandMachine  {
	/**
	 * Shared instance, built on the first getHandMachine call and reused by KeyDispose and
	 * callLua.
	 */
	private static HandMachine handMachine = null;
	/**
	 * 游客登录
	 */
	public static final int GUESTZW_LOGIN = 170;
	public static final int GUESTZH_LOGIN = 160;
	/**获取推送Id*/
	public static final int GetGeTuiId = 831;
	/**获取 Lua 格式字符串*/
	public static final int DATAENCORD = 820;
	/** 返回键 */
	public static final int BACK_KEY = 4;
	/** home键 */
	public static final int HOME_KEY = 411;	
	/** 退出键 */
	public static final int HANDLER_EXIT = 412;
	/** 设置版本信息 */
	public static final int VERSION = 510;
	/**音乐*/
	public static final int SETMUSIC = 610;
	/**声音*/
	public static final int SETSOUND = 611;
	/**截取字符串*/
	public static final int SUBSTRING = 612;
	/**判断图片是否存在*/
	public static final int IMAGE_EXIST = 832;
	/**初始化信息*/
	public static final int INITVALUE = 830;
	
	/** back键 */
	public static final String KBackKey = "BackKey";
	/** home键 */
	public static final String KHomeKey = "HomeKey";	
	/** 退出键 */
	public static final String KExit = "Exit";
		/** lua调用java方法key */
	public static final String kcallEvent = "LuaEventCall";
	/**游客登陆*/
	public static final String kGuestZwLogin = "GuestZwLogin";
	public static final String kGuestZhLogin = "GuestZhLogin";
	/**获取推送Id*/
	public static final String kGetGeTuiId = "GetGeTuiId";
	/**获取 Lua 格式字符串*/
	private static final String kEncodeStr = "encodeStr";
	
	/**QQ登陆*/
	public static final String kQQLogin = "QQLogin";
	/**退出QQ登陆*/
	public static final String kQQLogout = "QQLogout";

	/**新浪登录*/
	public static final String kSinaLogin = "SinaLogin";
	/**新浪退出登陆*/
	public static final String kSinaLogout = "SinaLogout";
	/**新浪分享*/
	public static final String kSinaShare = "SinaShare";
	
	/**Spider游客登陆*/
	public static final String kSpiderVisitor="SpiderVisitor";		
/**Spider用户登陆*/
	public static final String kSpiderLogin="SpiderLogin";
	/** lua调用java存放数据key */
	public static final String kCallResult = "CallResult";
	/** 后缀 */
	public static final String kResultPostfix = "_result";
	
	/** 回调的lua函数名 */
	public static final String kLuacallEvent = "event_call";
	/** lua调用java参数后缀 */
	public static final String kparmPostfix = "_parm";
	
	public static final String kCloseShareWindow="CloseShareWindow";
	
	
	/**升级*/
	public static final String kUpdating = "Updating";
	public static final String kUpdateSuccess = "UpdateSuccess";
	public static final String kVersion_sync = "Version_sync";
	
	
	/**音乐设置*/
	public static final String ksetBgMusic = "setBgMusic";
	/**音乐同步*/
	public static final String kbgMusic__sync = "bgMusic__sync";
	/**声音设置*/
	public static final String ksetBgSound = "setBgSound";
	/**声音同步*/
	public static final String kbgSound__sync = "bgSound__sync";
	
	/**截取*/
	public static final String ksubString = "subString";
	/**原字符串*/
	public static final String ksub_args1 = "sub_args1";
	/**截取大小*/
	public static final String ksub_args2 = "sub_args2";
	public static final String kversionName = "versionName";
	public static final String kversionCode = "versionCode";
	
	/**初始化消息*/
	private static final String kGetInitValue = "GetInitValue";
	
	/**判断图片是否存在*/
	public static final String kImageIsExist = "ImageIsExist";
	/**传入参数*/
	public static final String kImage_args1 = "Image_args1";
	
	/**
	 * Lazily creates the instance on first use and returns the same object afterwards.
	 */
	public static HandMachine getHandMachine(){		
		if(handMachine == null){
			handMachine = new HandMachine();		
		}
		return handMachine;
	}
	
	/**
	 * 事件处理句柄
	 * @param num 事件号
	 */
	public void handle(int num, Object obj){
		// Event numbers with no matching case are ignored.
		switch (num){		
			case BACK_KEY:
				KeyDispose keyDispose = new KeyDispose();
				// The empty parameter is non-null, so Lua receives status 0 with an empty result
				// string.
				keyDispose.back(KBackKey,"");
				break;
			case HOME_KEY:
				keyDispose = new KeyDispose();
				keyDispose.home(KHomeKey,"");
				break;
			
			case HANDLER_EXIT:
				keyDispose = new KeyDispose();
				// Ends the process, so nothing is sent to Lua for this event.
				keyDispose.exit(KExit,"");
				break;
			case GUESTZW_LOGIN:
				Guset guset = new Guset();
				guset.login(kGuestZwLogin,null);
				break;
			case GUESTZH_LOGIN:
				guset = new Guset();
				guset.login(kGuestZhLogin,null);
				break;
			case VERSION:
				SystemInfo systemInfo = new SystemInfo();
				systemInfo.setVersion();
				break;
			case SETMUSIC:
				// If the stored text is not a valid float, the volume falls back to 0.5.
				float music = 0.5f;
				try {
					music = Float.valueOf(AppActivity.dict_get_string(HandMachine.ksetBgMusic,HandMachine.kbgMusic__sync));
				} catch (NumberFormatException e) {
					Log.i("", e.toString());
				}
				AppActivity.setBackgroundMusicVolume(music);
				break;
			case SETSOUND:
				float sound = 0.5f;
				try {
					sound = Float.valueOf(AppActivity.dict_get_string(HandMachine.ksetBgSound,HandMachine.kbgSound__sync));
				} catch (NumberFormatException e) {
					Log.i("", e.toString());
				}
				AppActivity.setEffectsVolume(sound);
				break;
			case SUBSTRING:
				String str = AppActivity.dict_get_string(HandMachine.ksubString,HandMachine.ksub_args1);
				// size is a budget in GB2312 bytes, not in characters.
				int size = Integer.parseInt(AppActivity.dict_get_string(HandMachine.ksubString,HandMachine.ksub_args2));
				StringBuilder strBuilder = new StringBuilder();
				char[] chars = str.toCharArray();
				int count = 0;
				// 按GB2312字节数截取，不超过size
				for (char c : chars) {
					try {
						count += String.valueOf(c).getBytes("GB2312").length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (count > size) {
						break;
					}
					strBuilder.append(c);
				}								
				// The result is stored under "subString_result" in the subString group.
				AppActivity.dict_set_string(HandMachine.ksubString, HandMachine.ksubString+HandMachine.kResultPostfix, strBuilder.toString());
				break;
			case DATAENCORD:
				//把字符串URL编码成 Lua能识别的字符串
				String encode_str=AppActivity.dict_get_string(HandMachine.kEncodeStr,HandMachine.kEncodeStr);
				try {
					// Uses form encoding, so "a b&c" becomes "a+b%26c". If the charset lookup
					// fails, the original text is written back unchanged.
					encode_str=URLEncoder.encode(encode_str,"UTF-8");
					System.out.println("encode_str"+encode_str);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				AppActivity.dict_set_string(HandMachine.kEncodeStr,HandMachine.kEncodeStr+HandMachine.kResultPostfix,encode_str);
				break;
			case GetGeTuiId:
				// Copies the stored push id into GetGeTuiId_result without any lookup.
				AppActivity.dict_set_string(HandMachine.kGetGeTuiId,HandMachine.kGetGeTuiId+HandMachine.kResultPostfix, ConstantValue.iGeTuiId);
				break;
			case IMAGE_EXIST:
				String getPath = AppActivity.dict_get_string(HandMachine.kImageIsExist,HandMachine.kImage_args1);
				// Whatever SDTools.imageIsExist returns for the path is stored under
				// ImageIsExist_result.
				AppActivity.dict_set_string(HandMachine.kImageIsExist, HandMachine.kImageIsExist+HandMachine.kResultPostfix, SDTools.imageIsExist(getPath));
				break;
			case INITVALUE:
				// Setting this flag is what lets luaCallEvent reach Lua. Before INITVALUE arrives,
				// luaCallEvent only logs.
				ConstantValue.isLuaVMready = true;							
				// A TreeMap keeps its keys in sorted order before they are handed to JsonUtil.
				TreeMap initValue = new TreeMap();
				initValue.put("appid", ConstantValue.appid);
				initValue.put("appkey", ConstantValue.appkey);
				initValue.put("api", ConstantValue.api);
				initValue.put("model_name", ConstantValue.model_name);
				initValue.put("simType", ConstantValue.simType);
				initValue.put("isSdCard", ConstantValue.isSdCard);
				initValue.put("imei", ConstantValue.imei);
				initValue.put("rat", ConstantValue.rat);
				initValue.put("phone", ConstantValue.phone);
				initValue.put("net", ConstantValue.net);
				initValue.put("osv", "android " + Build.VERSION.RELEASE);
				initValue.put("simnum", ConstantValue.simnum);
				initValue.put("imsi", ConstantValue.imsi);
				initValue.put("mac", ConstantValue.mac);
				initValue.put("currPlatform",ConstantValue.platform);
				initValue.put("versionName",ConstantValue.versionName);
				initValue.put("versionCode", ConstantValue.versionCode);
				initValue.put("resVersion",ConstantValue.resVer);
				// The boolean is sent to Lua as 1 or 0.
				initValue.put("isTest",ConstantValue.isTest ? 1 : 0);
				initValue.put("isFaceCanUse", ConstantValue.isFaceCanUse);
				initValue.put("isPropCanUse",ConstantValue.isPropCanUse);
				initValue.put("isSoundCanUse",ConstantValue.isSoundCanUse);
				initValue.put("isBigBag",ConstantValue.isBigBag);				
				JsonUtil json = new JsonUtil(initValue);
				// Lua reads the JSON text back from GetInitValue_result.
				AppActivity.dict_set_string(HandMachine.kGetInitValue, HandMachine.kGetInitValue+HandMachine.kResultPostfix, json.toString());
				break;
		}
	}	
	
	/**
	 * Reports an event to Lua. The event key goes under LuaEventCall, CallResult is set to 0 with
	 * param stored as luaKey plus "_result", or to 1 when param is null, and event_call is then
	 * invoked. Nothing is sent until isLuaVMready is true.
	 */
	public void luaCallEvent(final String luaKey, final String param) {
		if (ConstantValue.isLuaVMready) {
			Log.i(luaKey, "获取数据成功： " + luaKey+":"+param);
			// event_call reads this entry to learn which group holds the status and result.
			AppActivity.dict_set_string(HandMachine.kcallEvent,HandMachine.kcallEvent, luaKey);			
			// Only null counts as failure. An empty string still yields status 0.
			if (null != param) {
				AppActivity.dict_set_int(luaKey, HandMachine.kCallResult,0);
				AppActivity.dict_set_string(luaKey, luaKey + HandMachine.kResultPostfix,param);						
			}else {
				AppActivity.dict_set_int(luaKey, HandMachine.kCallResult,1);
			}
			// This literal matches kLuacallEvent.
			AppActivity.call_lua("event_call");
		}else {
			Log.i(luaKey, "Lua虚拟机未启动");
		}
	}
	
	/**
	 * Sends status 1 without a result string. Unlike luaCallEvent, it does not check whether the
	 * Lua VM is ready.
	 */
	public void luaCallEventFail(final String luaKey, final String param) {
		
		Log.i(luaKey, "获取数据失败： " + luaKey+":"+param);
		AppActivity.dict_set_string(HandMachine.kcallEvent,HandMachine.kcallEvent, luaKey);		
		AppActivity.dict_set_int(luaKey, HandMachine.kCallResult,1);
		AppActivity.call_lua("event_call");
	}
	
	/**
	 * Reads the parameter Lua stored as luaKey plus "_parm", for example "QQLogin_parm" in the
	 * QQLogin group.
	 */
	public String getParm(final String luaKey){
        String value = AppActivity.dict_get_string(luaKey,luaKey + HandMachine.kparmPostfix);
		Log.i(luaKey, "获取参数值： " + value);			
        return value;
	}
	
	/**
	 * Collects each listed key from the luaKey group into one JSON object. An empty keys array
	 * yields an empty map, and a repeated key keeps a single entry.
	 */
	public String getParam(final String luaKey,String[] keys){
		TreeMap map = new TreeMap();
		for(int i = 0 ;i<keys.length;i++){
			map.put(keys[i], AppActivity.dict_get_string(luaKey, keys[i]));
		}
		JsonUtil json = new JsonUtil(map);
		return json.toString();
	}
	
	/** 调用Lua回调方法*/ 
	public void callLua(final String key, final String result) {
		// Defers the call so luaCallEvent runs on the Lua thread rather than the caller's thread.
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			
			@Override
			public void run() {
				HandMachine.getHandMachine().luaCallEvent(key,result);
			}
		});
	}

}
