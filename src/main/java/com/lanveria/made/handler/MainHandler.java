/*
 * Handles the messages that the script-side calls post to AppActivity's handler: login, sharing,
 * configured and SDK pay, web pay, and screenshot completion. onHandleMessage switches on msg.what
 * and reads the parameter from the Bundle's "data" entry; codes that match no case are ignored
 * here, and PlatformHandler extends this class to take further codes first. A share runs in steps:
 * gameShare stores the share fields in ConstantValue, builds ConstantValue.shareBmp with
 * createShareImage, and then shareTo dispatches on the target. The static mxManager is created and
 * registered by the constructor and unregistered in executeOnDestory.
 */
package com.lanveria.made.handler;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.widget.Toast;

import com.b.a.b.g.b;
import com.lanveria.application.AliPayActivity;
import com.lanveria.application.ConstantValue;
import com.lanveria.controller.PayConfigController;
import com.lanveria.controller.PaymentController;
import com.lanveria.entity.common.utils.ImageFormatTools;
import com.lanveria.entity.common.utils.ScreenShot;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.page.PopupwindowManager;
import com.lanveria.entity.phone.PhoneTools;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGLSurfaceView.ScreenShotListener;
import com.lanveria.made.AppHandler;
import com.lanveria.wechat.WxShareManager;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainHandler extends AppHandler{

	public static final int HANDLIER_LANVERIA_PAY = 102;
	public static final String kLanveriaPay = "LanveriaPay";
	
	public static final int HANDLER_WEIXIN_LOGIN = 103;
	public static final String kWeiXinLogin = "WeiXinLogin";
	
	/**
	 * Static, so each new MainHandler replaces the manager that every instance uses.
	 */
	public static WxShareManager mxManager = null;	
	
	//分享
	public static final String kGameShare = "GameShare";
	public static final int HANDLER_GAME_SHARE = 104;
	
	/**
	 * Set by gameShare for the capture path and read again when code 39 arrives.
	 */
	private String sharePath = null;

	public static final int HANDLER_ALI_WEB_PAY = 105;
	public static final String kAliWebPay = "AliWebPay";
	
	public static final int LANVERIA_PASS_REQUEST_CODE = 100;
	
	public MainHandler(AppActivity activity) {
		super(activity);
		
		mxManager = new WxShareManager(activity);		
		mxManager.regester();
	}
	
	@Override
	public void onHandleMessage(Message msg)
	{		
		switch (msg.what) 
		{
			case HANDLER_WEIXIN_LOGIN:
				mxManager.requestLoginCode();
				break;
			case HANDLER_GAME_SHARE:
				//游戏分享
				String shareData = (String) msg.getData().get("data");
				gameShare(shareData);
				break;
			case HANDLIER_LANVERIA_PAY:
				// The configured pay: the pay server's config for this request, then the method choice.
				String lanveriaPayData = msg.getData().getString("data");
				PayConfigController.getInstance().sendHttpRequest(mActivity.get(), lanveriaPayData);
				PayConfigController.getInstance().pay(lanveriaPayData);
				break;
			case 30:
				// Code 30 goes straight to the SDK pay path; PlatformHandler handles the same code
				// itself, so this branch runs only for a plain MainHandler.
				String data = msg.getData().get("data").toString();
				PaymentController.getInstance().payOnlyForSDKPay(data);
				break;
			case HANDLER_ALI_WEB_PAY:
				String webPayData = (String)msg.getData().get("data");
				System.out.println("webPayData = " + webPayData);
				try {
					// The data must be a JSON object with a "url" string; if parsing fails, the
					// stack trace is printed and no activity is started.
					JSONObject obj = new JSONObject(webPayData);
					String url = obj.getString("url");
					Intent intent = new Intent();
					intent.setClass(AppActivity.mActivity, AliPayActivity.class);
					intent.putExtra("url", url);
					AppActivity.mActivity.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			case 39:
				//截屏完成
				ScreenShotListener sListener = (ScreenShotListener) msg.obj;
				if(sListener != null)
				{
					sListener.onScreenShotFinish(ScreenShot.bitmap, sharePath);
				}
				break;
		}
	}
	
	
	public void gameShare(String share){
		//游戏分享
		try {
			// Every field is read with a throwing getter, so a missing key aborts the share with
			// only a stack trace; fields already copied into ConstantValue keep their new values.
			JSONObject obj = new JSONObject(share);
			ConstantValue.SHARE_TITLE = obj.getString("title");			
			ConstantValue.SHARE_CONTENT = obj.getString("content");
			ConstantValue.SHARE_IMAGE_TYPE = obj.getString("image_type");
			ConstantValue.SHARE_TARGET_URL = obj.getString("target_url");
			ConstantValue.SHARE_USERNAME = obj.getString("userName");
			boolean picMode = obj.getInt("picMode")==1;
			int where = obj.getInt("where") ;
			// For "capture" the screenshot is asynchronous, so the share goes on from the callback.
			if (ConstantValue.SHARE_IMAGE_TYPE != null
					&& "capture".equals(ConstantValue.SHARE_IMAGE_TYPE)) {		
				// Final copy of where, so the anonymous listener can still read it after this
				// method has returned.
				final int type = where;
				sharePath = mActivity.get().getImagePath() + "/" + WxShareManager.SHARE_IMAGE_PREFIX + WxShareManager.SHARE_IMAGE_SUFFIX;
				mActivity.get().startShotcut(sharePath,new ScreenShotListener() {
					
					@Override
					public void onScreenShotFinish(Bitmap bitmap, String path) {
						// Runs only once the screenshot has finished, so the share image, the
						// install check and shareTo all happen after gameShare has returned.
						ConstantValue.shareBmp = createShareImage(bitmap,mActivity.get().getImagePath(),ConstantValue.SHARE_CONTENT,ConstantValue.SHARE_USERNAME);
						ConstantValue.isWeixinInstalled = mxManager.isWxInstalled();
						if (!ConstantValue.isWeixinInstalled && ConstantValue.platform == 12) {
							Toast.makeText(mActivity.get(),
									"对不起，您未安装微信,暂时无法分享", Toast.LENGTH_LONG)
									.show();
							AppActivity.mActivity.runOnLuaThread(new Runnable(){
								@Override
								public void run() {
									HandMachine.getHandMachine().luaCallEvent("CloseShareWindow", null);
								}});
						}else {
							shareTo(type, picMode);
						}
					}
				});
				// Returns at once; without this, the shareTo call at the end would run before the
				// screenshot exists.
				return;
			} else if(ConstantValue.SHARE_IMAGE_TYPE != null
					&& "local".equals(ConstantValue.SHARE_IMAGE_TYPE)) {
				// Composes the share image from a bundled raw resource instead of a screenshot;
				// the install check that follows returns early without sharing.
				InputStream stream2 = AppActivity.mActivity.getResources().openRawResource(2130837961);
				Bitmap launchBmp = new BitmapDrawable(stream2).getBitmap();
				ConstantValue.shareBmp = createShareImage(launchBmp, mActivity.get().getImagePath(),ConstantValue.SHARE_CONTENT,ConstantValue.SHARE_USERNAME);
				ConstantValue.isWeixinInstalled = mxManager.isWxInstalled();
				if (!ConstantValue.isWeixinInstalled && ConstantValue.platform == 12) {
					Toast.makeText(mActivity.get(),
							"对不起，您未安装微信,暂时无法分享", Toast.LENGTH_LONG)
							.show();
					AppActivity.mActivity.runOnLuaThread(new Runnable(){
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEvent("CloseShareWindow", null);
						}});
					return;
				}
			}
			// Reached for "local" and for any other image type; with another type no image is
			// built, so shareBmp keeps whatever an earlier share left there.
			shareTo(where, picMode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void shareTo(int where, boolean picMode) {
			// 0 opens the share chooser popup, 1 and 3 start a share through the app handler, and
			// 5 sends the content plus the target URL by SMS; any other value does nothing. The
			// first three also do nothing while shareBmp is null.
			if (where == 0) {
				shareChoosePopup();
			} else if(where == 1) {
				//QQ分享
				shareToQQFriends(picMode);
			} else if(where == 3) {
				//微信分享
				shareToWeChatFriends(picMode);
			} else if(where == 5) {
				//短信分享
				shareToContactsFriends(ConstantValue.SHARE_CONTENT+ConstantValue.SHARE_TARGET_URL);
			}
	}
	
	final void shareChoosePopup(){
		if(ConstantValue.shareBmp != null){
			PopupwindowManager.getPopupwindowManager().showPopupWindow(mActivity.get(), 6, null, null);
		}
	}
	
	private void shareToQQFriends(boolean picMode){
		//QQ分享
		if (ConstantValue.shareBmp != null) {
			AppActivity.getHandler().startShare(1, picMode);
		}
	}
	
	private void shareToWeChatFriends(boolean picMode){
		//微信分享
		if (ConstantValue.shareBmp != null) {
			AppActivity.getHandler().startShare(3, picMode);
		}
	}
	
	private void shareToContactsFriends(String content){
		//短信分享
		PhoneTools.getInstance().sendSMS(content);
	}
	
	
	//更换图片
	Bitmap createShareImage(Bitmap deskBitmap,String name,String description,String gameName){
		// Draws the source bitmap inside a 10-pixel white border and adds a strip below it holding
		// a resized bitmap, a title, the description and the right-aligned game name. For a
		// 720x1280 source, headSize is 230, the small bitmap becomes 220x220, and the result is
		// 740x1530. When name is null, nothing is drawn and null is returned.
		Bitmap newDeskBitmap = null;		
		  //此处融合图片的代码
		int width = deskBitmap.getWidth();
		int deskHeight = deskBitmap.getHeight();
		if(name != null) {
			int headSize = (int)(deskHeight*0.18);
								
			Bitmap head = ImageFormatTools.Drawable2Bitmap(mActivity.get().getResources().getDrawable(2130837875));
			head = ImageFormatTools.resizeBitmap(head, headSize - 5 * 2, headSize - 5 * 2);
			
			int height = deskHeight + headSize;	//获取最终图像的高度  
			newDeskBitmap = Bitmap.createBitmap(width + 10*2, height + 10*2, Bitmap.Config.ARGB_8888);
			newDeskBitmap.eraseColor(Color.WHITE);
			Canvas canvas = new Canvas(newDeskBitmap);  	//创建一个空的bitmap					
			//画入网络图片
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(deskBitmap, 10, 10, paint);
			//画入自定义的bitmap(固定在网络图片下部)
			
			canvas.drawBitmap(head, 10, deskHeight + 10*2, paint);
			//画入标题、邀请文字、游戏名称
			paint.setTypeface(Typeface.DEFAULT_BOLD);	
			final float titleSize = 40;
			paint.setTextSize(titleSize);
			// Title baseline: with deskHeight 1280 and headSize 230 it is 57 + 1280 + 20 + 15 =
			// 1372, since headSize/4 is integer division.
			canvas.drawText(mActivity.get().getResources().getString(2131362084), headSize + 30, headSize/4 + deskHeight + paint.getTextSize()/2 + 15, paint);
								
			paint.setTypeface(Typeface.DEFAULT);
			final float contentSize = 35;
			paint.setTextSize(contentSize);
			canvas.drawText(description, headSize + 30, deskHeight + headSize - paint.getTextSize()/2 + 20, paint);
			
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(contentSize);																				
			
			int gameWidth = (int)paint.measureText(gameName);
			// Right-aligns the game name by subtracting its measured width from the source width
			// less 20.
			canvas.drawText(gameName, width - 10*2 - gameWidth, deskHeight + headSize - paint.getTextSize()/2 + 20, paint);
		}
		return newDeskBitmap;
	}
	
	@Override
	public void startShare(int shareType, boolean isCapture){		
		mxManager.startShare( shareType, isCapture);
	
	}
	
	public void handleIntent(Intent intent, b wxHandler){
		mxManager.handleIntent( intent, wxHandler);
	}	
	
	public void sendLoginCodeToLua(String code){		
		mxManager.sendLoginCodeToLua(code);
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
		ConstantValue.createShortCut(mActivity.get(), 2130837875, 2131362084);
	}
	
	@Override
	public void executeOnDestory()
	{
		mxManager.unRegister();
		super.executeOnDestory();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
