/*
 * Static entry points for the script side, each a no-argument call that turns into native work in
 * one of three ways. Most post an android.os.Message to AppActivity's handler through the
 * inherited sendMessage, which attaches the parameter string HandMachine holds under the given
 * event name; the what code then picks the branch in the handler's onHandleMessage, such as 28,
 * 29, 30 and 46 in PlatformHandler. A second group calls HandMachine.handle with a numeric code
 * and an empty string, and a few call the handler or a helper directly. Some methods have empty
 * bodies.
 */
package com.lanveria.made;

import android.os.Message;

import com.lanveria.common.CommonEvent;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.event.MainLuaEvent;

public class LuaEvent extends MainLuaEvent{
	//关闭开始屏幕
	public static void CloseStartScreen(){
		// Built by hand without a Bundle, so the branch for code 3 receives no "data" entry,
		// unlike the messages built by sendMessage.
		Message msg = new Message();
		msg.what = 3;
		AppActivity.getHandler().sendMessage(msg);
	}
	
	public static void CloseLoadDialog(){
	}
	//设置重连超时
	public static void SetOSTimeout()
	{
		// Called directly instead of posted, so the timeout is set on the caller's thread before
		// this method returns; ClearOSTimeout below undoes it the same way.
		AppActivity.getHandler().SetTimeout();
	}
	//清除重连超时
	public static void ClearOSTimeout()
	{
		AppActivity.getHandler().ClearTimeout();
	}
	//http请求
	public static void HttpPost()
	{
		// A new AppHttpPost is made for each call, and nothing is passed to it here.
		new AppHttpPost().Execute();
	}
	
	public static void hotUpdate(){
		sendMessage("hotUpdate", 48);
	}
	
	/*
	 * 修改亮度
	 */
	public static void ChangeBrightness(){
		sendMessage("ChangeBrightness", 17);
	}
	
	/*
	 * 震动
	 */
	
	public static void DeviceShake(){
		sendMessage("DeviceShake", 23);
	}
	
	/**
	 * 显示网页
	 */
	public static void ShowWebView(){
		sendMessage("ShowWebView", 18);
	}
	
	public static void ShowSettingWebView(){
		sendMessage("ShowSettingWebView", 19);
	}
	public static void ShowRoomFanHelp(){
		sendMessage("ShowRoomFanHelp", 20);
	}
	public static void ShowMiniHuodong(){
		sendMessage("ShowMiniHuodong", 21);
	}
	public static void CloseRoomPopu(){
		sendMessage("CloseRoomPopu", 22);
	}

	/**
	 * 下载
	 */
	public static void DownloadApk(){
		sendMessage("DownloadApk", 54);
	}

	
	/**
	 * 爬虫登录
	 */
	public static void SpiderLogin(){
		sendMessage("SpiderLogin", 6);
	}

	/**
	 * 保存图片到本地
	 */
	public static void SaveImage()
	{
		sendMessage("SaveImage", 7);
	}
	
	/**
	 * 上传图片
	 */
	public static void UploadImage()
	{
		sendMessage("UploadImage", 8);
	}
	
	/**
	 * 下载图片
	 */
	public static void DownloadImage()
	{
		sendMessage("DownloadImage", 9);
	}
	
	public static void DownloadImages()
	{
		System.out.println("DownloadImages");
		sendMessage("DownloadImages", 10);
	}
	
	/**
	 * 下载资源
	 */
	public static void DownloadRes(){
		sendMessage("DownloadRes", 11);
	}
	
	/**
	 * 友盟检测更新
	 */
	public static void UmengUpdate(){
		sendMessage("UmengUpdate", 12);
	}
	
	
	/**
	 * 友盟检测安装包大小
	 */
	public static void UmengCheckApkSize(){
		sendMessage("UmengCheckApkSize", 13);
	}
	
	
	//获取当前网络运行类型(2g,3g,wifi)
	public static void GetNetWorkType()
	{
		sendMessage("GetNetWorkType", 14);
	}
	//获取设备型号名称
	public static void GetPhoneModel()
	{
		sendMessage("GetPhoneModel", 15);
	}
	
	//加载播放音效资源
	public static void LoadSoundRes()
	{
		sendMessage("LoadSoundRes", 16);
	}
	
	/**
	 * 裸码付费
	 */
	public static void LuoMaPay() {
		sendMessage("LuoMaPay", 38);
	}
	
	/**
	 * 天翼点卡付费
	 */
	public static void TyLuoMaPay() {
		sendMessage("TyLuoMaPay", 41);
	}
	
	/**
	 * 统一付费
	 */
	public static void UnitePay() {
		sendMessage("UnitePay", 43);
	}
	
	/*
	 * 上报lua错误日志
	 */
	public static void ReportLuaError(){
		sendMessage("ReportLuaError", 25);
	}
	
	/*
	 * 上报lua按钮事件
	 */
	public static void ReportButtonEvent(){
		sendMessage("ReportButtonEvent", 26);
	}
	
	
	
	/**
	 * 显示快速通行证
	 */
	public static void ShowQuickPassportWnd()
	{
		// Reads the parameter stored under the "ShowWebView" key, the same key ShowWebView uses,
		// but posts code 27 instead of 18, so a different handler branch receives it.
		sendMessage("ShowWebView", 27);
	}

	/**
	 * 退出
	 */
	public static void Exit(){
		// Code 24 is also what PlatformHandler posts, without data, from the exit callback of its
		// listener for code 46.
		sendMessage("Exit", 24);
	}
	
	/**
	 * 平台登录
	 */
	public static void MutiLogin() {
		// In PlatformHandler, 28 passes the data string to PlatformManager.loginManager; 29
		// (MutiChange) calls logoutManager, and 30 (MutiPay) goes to
		// PaymentController.payOnlyForSDKPay.
		sendMessage("MutiLogin", 28);
	}
	/**
	 * 初始化SDK
	 */
	public static void IniSdk(){
		sendMessage("IniSdk",49);
	}
	/**
	 * 平台退出
	 */
	public static void MutiExit() {
		// Code 46 makes PlatformHandler run the platform exit and then register an exit listener
		// whose exit callback posts 24.
		sendMessage("MutiExit", 46);
	}
	/**
	 * 平台切换账号
	 */
	public static void MutiChange(){
		sendMessage("MutiChange", 29);
	}
	
	public static void MutiPay(){
		sendMessage("MutiPay", 30);
	}
	
	public static void UnicomPay(){
		sendMessage("UnicomPay", 35);
	}
	public static void MMPay(){
		sendMessage("MMPay", 36);
	}
	public static void TianYiPay(){
		sendMessage("TianYiPay", 37);
	}
	/**
	 * 版本更新
	 */
	public static void UpdateVersion(){
		sendMessage("UpdateVersion",42);
	}
	
	/**
	 * 破产推送
	 */
	public static void BrokePush()
	{
		sendMessage("BrokePush", 33);
	}
	
	/**
	 * 刷新消息
	 */
	public static void FreshPush()
	{
		sendMessage("FreshPush", 47);
	}
	
	/*
	 * 调用客户端
	 */
	public static void CallClient(){
		sendMessage("CallClient", 44);
	}
	
	/*
	 * 用户场景初始化
	 */
	public static void MonitorSceneStart(){
	}
	
	/*
	 * 用户场景销毁
	 */
	public static void MonitorSceneEnd(){
		
	}
	
	/*
	 * 用户登录
	 */
	public static void MonitorLogin(){
		
	}
	
	/*
	 * 用户socket发送
	 */
	public static void MonitorSocketSend(){
		
	}
	
	/*
	 * 用户socket接收
	 */
	public static void MonitorSocketReceive(){
		
	}
	
	/*
	 * 用户登出
	 */
	public static void MonitorSocketLogout(){
		
	}
	
	/* 
	 * 兼容lua事件
	 */
    public static void CommonEvent() {
        // Runs CommonEvent.event() on the calling thread with no parameter lookup.
        CommonEvent.event();
    }
    
    /* 
	 * 游客登陆（中文）
	 */
    public static void GuestZhLogin() {
        // These HandMachine.handle calls pass only a numeric code and an empty string; no
        // parameter is read, and no Message goes through the handler.
        HandMachine.getHandMachine().handle(160, "");
    }
    
    /* 
	 * 游客登陆
	 */
    public static void GuestZwLogin() {
        HandMachine.getHandMachine().handle(170, "");
    }
    
    
    /* 
     * 初始化数据
     */
    public static void GetInitValue(){
    	HandMachine.getHandMachine().handle(830,"");
    }
    /* 
     * 字符串拆分
     */
    public static void subString(){
    	HandMachine.getHandMachine().handle(612,"");
    }
    /*
     * 获取个推ID
     */
    public static void GetGeTuiId(){
    	HandMachine.getHandMachine().handle(831,"");
    }
    /*
     * 版本同步
     */
    public static void Version_sync(){
    	HandMachine.getHandMachine().handle(510,"");
    }
    /*
     * 播放背景音乐
     */
    public static void setBgMusic(){
    	HandMachine.getHandMachine().handle(610,"");
    }
    /*
     * 播放音效
     */
    public static void setBgSound(){
    	HandMachine.getHandMachine().handle(611,"");
    }
    /*
     * 判断图片是否存在
     */
    public static void ImageIsExist(){
    	HandMachine.getHandMachine().handle(832,"");
    }
    
    /*
	 * 退出时显示广告
	 */
    public static void ExitShowAds(){
		sendMessage("ExitShowAds", 50);
	}
    /*
	 * 用户进入房间
	 */
    public static void UserEnterRoom(){
		sendMessage("UserEnterRoom",51);
	}

    /*
	 * 用户离开房间
	 */
    public static void UserLeaveRoom(){
		sendMessage("UserLeaveRoom",52);
	}
    public static void encodeStr(){
    	HandMachine.getHandMachine().handle(820,"");
    }  
    public static void CopyContent(){
		sendMessage("CopyContent", 53);
	}    
}
