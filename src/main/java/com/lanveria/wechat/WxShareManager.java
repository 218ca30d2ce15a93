/*
 * Wraps an api object built from WEIXIN_APP_ID for install checks, registration, sharing and login
 * authorization, and passes the resulting login code to Lua. startShare routes a popup choice
 * either to the QQ path, which saves ConstantValue.shareBmp to a timestamped PNG on a ThreadTask,
 * or to the Weixin path, which fills a request with the shared title and content plus either the
 * bitmap or the target URL. requestLoginCode arms isRequestLoginCode, and sendLoginCodeToLua
 * forwards a code only while that flag is set, then clears it, so each request forwards at most
 * one code.
 */
package com.lanveria.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.b.a.b.e.f;
import com.b.a.b.e.h;
import com.b.a.b.g.a_2;
import com.b.a.b.g.b;
import com.b.a.b.g.c;
import com.lanveria.application.ConstantValue;
import com.lanveria.entity.common.OnThreadTask;
import com.lanveria.entity.common.ThreadTask;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.common.utils.ScreenShot;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

public class WxShareManager{
	public static final String SHARE_IMAGE_PREFIX = "shareImage";
	public static final String SHARE_IMAGE_SUFFIX = ".png";
	public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER"; //微信AppID
	public static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER"; //QQ AppID
	private static final int THUMB_SIZE = 150;
	private a_2 api;
    public static String shareTip = "二人麻将真好玩！";
    /**
     * File names come out as shareImage, then a yyyyMMdd_HHmmss stamp, then .png, so two saves
     * within the same second get the same name.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
    
    public static String RequestLoginCode_state = "RequestLoginCode_state";
    public static String RequestShare_state = "RequestShare_state";
    public static String WXLoginCode = "";
    private boolean isRequestLoginCode = false;
	
	public WxShareManager(Activity context){
		api = c.a(context, WEIXIN_APP_ID);
	}
	public boolean regester(){
		return api.a(WEIXIN_APP_ID);
	}
    public boolean isWxInstalled(){
		return api.b();
	}
    /**
     * QQ分享
     * */
    public void startQQShare(boolean isQQZone, boolean isCopy){
    	// A null or recycled bitmap stops the share before any thread starts, and the user only
    	// sees a toast.
    	if(ConstantValue.shareBmp == null || ConstantValue.shareBmp.isRecycled()){
    		Toast.makeText(AppActivity.mActivity, "截图错误", Toast.LENGTH_LONG).show();
    		return;
    	}
    	
    	com.umeng.a.a_2.b(AppActivity.mActivity, "QQShare");
		
    	ThreadTask.start(AppActivity.mActivity, "正在准备分享...", false, new OnThreadTask(){
    		private String fileName = null;
			@Override
			public void onThreadRun() {
				Log.d("share", "onThreadRun ="+sdf.format(new Date()));

	    		fileName = null;
	    		fileName = ScreenShot.saveBitmapAsFile(ConstantValue.shareBmp, SHARE_IMAGE_PREFIX + sdf.format(new Date()) + SHARE_IMAGE_SUFFIX);
			}
			@Override
			public void onAfterUIRun() {
				// A null or empty name returned by ScreenShot.saveBitmapAsFile counts as a failed
				// save.
				if(fileName != null && !"".equals(fileName)){
					Log.d("share", "保存文件成功");
					Bundle params = new Bundle();
				}else{
					 Log.d("share", "保存图片失败，无法分享");
					 //分享失败
					 AppActivity.getHandler().sendEmptyMessage(40);
				}
			}
			@Override
			public void onUIBackPressed() {
				
			}});
    	
    }

    private void doShareToQzone(Bundle params) {
    }

    private void doShareToQQ(Bundle params) {
    }

    /**
     * 微信分享
     * */
    public boolean startWeixinShare(boolean isWxFriend, boolean isCopy) {
		// isCopy (the share's picMode) shares the picture, otherwise the link.
		h req = new h();
		// The transaction tag is the type followed by the current milliseconds, so a picture share
		// gets img with the millisecond count appended.
		req.c = buildTransaction(isCopy ? "img" : "webpage");
		req.d = ConstantValue.SHARE_TITLE;
		req.e = ConstantValue.SHARE_CONTENT;
		if(isCopy){
			req.g = ConstantValue.shareBmp;
		}else{
			req.f = ConstantValue.SHARE_TARGET_URL;
		}
		// Traced from startShare: choice 3 gives isWxFriend true and req.i 0, and choice 4 gives
		// false and 1.
		req.i = isWxFriend ? 0 : 1;
		return api.a(req);
	}
    
    private String buildTransaction(final String type) {  
		// A null type yields the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
    
    /** 处理微信发送过来的消息 **/
    public void handleIntent(Intent intent, b hendler){
    	api.a(intent, hendler);
    }
    
    public void unRegister(){
    	api.a();
    }
    
    /**
     * 微信授权登录
     * */
    public boolean requestLoginCode(){
    	if(this.isWxInstalled()){
            Log.d("WeiXin", "请求微信登录授权code");
            
    		// Set before the request goes out, so that the code arriving later is accepted by
    		// sendLoginCodeToLua.
    		isRequestLoginCode = true;
            f req = new f();
            req.c = "snsapi_userinfo";
            req.d = RequestLoginCode_state;
            api.a(req);
            return true;
    	}
    	else{
    		Toast.makeText(AppActivity.mActivity, "您还未安装微信，请安装后使用微信登录", Toast.LENGTH_SHORT).show();
    		return false;
    	}
    }
    
    public void sendLoginCodeToLua(String code){
    	// A code that arrives with no pending request, or a second code for the same request, is
    	// dropped.
    	if(isRequestLoginCode){
    		isRequestLoginCode = false;
        	//发送给Lua

        	TreeMap<String, String> param = new TreeMap<String, String>();
        	param.put("wxLoginCode", code);
        	final String jsonStr = new JsonUtil(param).toString();
        	// The JSON string is built here and captured as final, so the Lua thread only raises
        	// the WeiXinLogin event with it.
        	AppActivity.mActivity.runOnLuaThread(new Runnable(){
    			@Override
    			public void run() {
    				HandMachine.getHandMachine().luaCallEvent("WeiXinLogin", jsonStr);
    			}});
    	}
    }
    
	public void startShare(int screenshotState, boolean isCopyright) {
		// The share popup's buttons: 1 QQ friends, 2 QQ zone, 3 chat friends, 4 chat moments.
		if(screenshotState == 1 || screenshotState == 2){
			startQQShare(screenshotState == 2, isCopyright);
		}else{
			// Any value other than 1, 2 or 4, such as 0 or 5, also takes this branch, with
			// isWxFriend true just as for choice 3.
			startWeixinShare(screenshotState != 4, isCopyright);
		}
	}
}
