/*
 * Subclass of MainHandler that takes the platform codes first: login (28), account change (29),
 * SDK pay (30), showing or hiding the floating sprite (201, 202) and exit (46). Every other code
 * is passed to MainHandler. It also forwards resume and pause to PlatformManager after the base
 * lifecycle work.
 */
package com.lanveria.made.handler;

import android.os.Message;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.lanveria.controller.PaymentController;
import com.lanveria.controller.PlatformController;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHandler;
import com.lanveria.platformManager.PlatformManager;

/**
 * <p>游戏平台处理类</p>
 * 
 * <p>功能说明：</p>
 * <li>1.登录</li>
 * <li>2.支付</li>
 * <li>3.退出</li>
 * <li>4.退出登录</li>
 * <li>5.暂停与恢复</li>
 * <li>6.悬浮球</li>
 */
public class PlatformHandler extends MainHandler{
	private final String TAG = "PlatformHandler";
	private int isSingleGameint  = 0;
	private static final boolean OPPO_TYPE = true;
	
	private boolean showSpriteFlag = true;
	public PlatformHandler(AppActivity activity) {
		super(activity);
	}
	
	@Override
	public void onHandleMessage(Message msg)
	{
		switch (msg.what) {
	        case 28:
	        	String loginPlatformInfo = msg.getData().get("data").toString();
	        	PlatformManager.getIntance().loginManager(loginPlatformInfo);
	        	break;
	        case 29:
			{
				String loginoutPlatformInfo = msg.getData().getString("data").toString();
				PlatformManager.getIntance().logoutManager();
				break;
			}
	        case 30:
	        	String payPlatformInfo = msg.getData().get("data").toString();
	        	PaymentController.getInstance().payOnlyForSDKPay(payPlatformInfo);
	        	break;
	        case 201://显示游戏平台的悬浮球
	        	PlatformManager.getIntance().showSpriteManager();
	        	break;
	        case 202://隐藏游戏平台的悬浮球
	        	PlatformManager.getIntance().hideSpriteManager();
	        	break;
	        case 46:
				// The platform controller's exit runs first; EgamePay.exit then gets a listener
				// whose exit callback posts code 24, the same code LuaEvent.Exit sends, and whose
				// cancel does nothing.
				PlatformController.getIntance().exit();
				EgamePay.exit(AppActivity.mActivity, new EgameExitListener(){
					@Override
					public void exit() {
						Message msg = new Message();
						msg.what = 24;
						AppActivity.getHandler().sendMessage(msg);
					}

					@Override
					public void cancel() {
						
					}});
				break;
	        default:
				// Every code not matched above, such as 102 to 105 and 39, is handled by
				// MainHandler.
				super.onHandleMessage(msg);				
				break;
	    }
	}	
	
	@Override
	public void executeOnCreate()
	{
		super.executeOnCreate();
	}
	
	@Override
	public void executeOnResume()
	{
		super.executeOnResume();
		//返回游戏时，平台得知道回到什么状态
		PlatformManager.getIntance().resumeManager();
	}
	
	@Override
	public void executeOnPause()
	{
		super.executeOnPause();
		// The base pause work runs before the platform is paused; resume keeps the same order.
		PlatformManager.getIntance().pauseManager();		
	}
}
