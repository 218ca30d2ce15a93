/*
 * Hosts the game's landscape main activity on top of AppActivity. Once CreateApp succeeds, it
 * registers a connectivity receiver, sets up PlatformManager, and forwards every lifecycle step
 * and activity result to that manager. Results from the image picker and the pass login screen
 * become either SaveImage work or JSON events that run on the Lua thread through HandMachine.
 * pickImages must run before a gallery or camera result can be handled, because it creates the
 * shared saveImage instance that onActivityResult checks for. Version data is read into static
 * fields before the Lua scripts load, and the menu and back keys are handed to HandMachine.
 */
package com.lanveria.application;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.common.utils.PassportData;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.images.SaveImage;
import com.lanveria.entity.umeng.UmengUtil;
import com.lanveria.made.AppActivity;
import com.lanveria.pass.PassUser;
import com.lanveria.platformManager.PlatformManager;
import com.igexin.b.a_2;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Game extends AppActivity {

	/**
	 * Created lazily by pickImages and then reused. It stays null until then, so onActivityResult
	 * ignores image results that arrive before any pick request.
	 */
	private SaveImage saveImage = null;
	/**
	 * Filled by initVersion from the installed package; these defaults remain if the package
	 * lookup fails.
	 */
	public static int versionCode = 0;
	public static String versionName = "";
	/**
	 * Registered in onCreate and unregistered in onDestroy. It stays null when CreateApp fails,
	 * which the null check in onDestroy covers.
	 */
	private NetSwitchReceiver netReceiver = null;
	/**
	 * Kept distinct from 1001 and 1002 because onActivityResult tests all three codes
	 * independently against the same result.
	 */
	public static final int LANVERIA_PASS_REQUEST_CODE = 100;// 调用通行证的请求码

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape is requested here and again in onConfigurationChanged.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// When the inherited CreateApp reports failure, the activity closes without registering
		// anything, so onDestroy finds netReceiver still null and skips unregistering it.
		if (!CreateApp(savedInstanceState))
		{
			finish();
		}else {
			// 个推
			a_2.a().a(getApplicationContext());
			if (netReceiver == null) {
				netReceiver = new NetSwitchReceiver();
			}
			// 网络切换监听
			registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			
			UmengUtil.umengUpdateInit();
			// 第三方登录 支付 的初始化
			PlatformManager.getIntance().initManager(this);
			PlatformManager.getIntance().behindInitManager(); 
			getHandler().executeOnCreate();
		}
	}

	/**
	 * 通知栏提示类
	 * @param title
	 *            头显示
	 * @param message
	 *            内容
	 */
	protected void showNotify(String title, String message) {
		// The dialog's click handler is empty, so pressing Ok only closes the dialog; the
		// notification below is posted at the same time.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		}).create().show();
		// The PendingIntent wraps an empty Intent with request code 0, so it names no target
		// component.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);

		NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		// 定义Notification的各种属性
		Notification notification = new Notification(android.R.drawable.stat_notify_chat, message, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // FLAG_AUTO_CANCEL
																// 表明当通知被用户点击时，通知将被清除。
		notification.setLatestEventInfo(this, title, message, contentIntent);// 设置通知的事件消息

		// Both calls use id 0, so each call to showNotify replaces the previous notification
		// instead of adding another.
		manager.cancel(0); // 清除之前的notify
		manager.notify(0, notification); // 开始notify
	}

	@Override
	protected void OnBeforeLuaLoad() {
		super.OnBeforeLuaLoad();
		// Runs before the Lua scripts load, so versionName and versionCode already hold the
		// installed values by then.
		initVersion(this);

		String imagePath = getImagePath();
		// Saves bitmaps into the path returned by the inherited getImagePath.
		SDTools.batchSaveBmp(this, imagePath);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isTest is cleared before changeMode runs, so later focus gains skip this branch unless
		// other code sets the flag again.
		if (ConstantValue.isTest && hasFocus) {
			ConstantValue.isTest = false;
			PassportData.changeMode(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a_2.b(this);
		// Resume, pause, stop and destroy are each forwarded to PlatformManager after the
		// superclass call.
		PlatformManager.getIntance().resumeManager(); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a_2.a(this);
		PlatformManager.getIntance().pauseManager(); 
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformManager.getIntance().stopManager(); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (netReceiver != null) {
			// Only unregistered when onCreate got far enough to create and register it.
			unregisterReceiver(netReceiver);
		}
		PlatformManager.getIntance().destoryManager(); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// PlatformManager sees every result first, whatever the request code, before the image and
		// pass handling below.
		PlatformManager.getIntance().callBackManager(requestCode,resultCode,intent); 
        // Image results are acted on only with RESULT_OK and an existing saveImage. Gallery
        // results are saved as a bitmap, and camera results go to cropImage.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:  //调取系统图库
                	if (saveImage!=null) {
						saveImage.saveBitmapImage(intent);
					}
                    break;
                case 1002: //调取系统相机
                	if (saveImage!=null) {
                		saveImage.cropImage(intent);
                	}
                    break;
            }
        }
        // Pass results are checked separately from the switch above. RESULT_OK sends the user data
        // to Lua, result code 1 sends a visitor login, 0 (RESULT_CANCELED) does nothing, and any
        // other code shows a toast.
        if (requestCode == LANVERIA_PASS_REQUEST_CODE) {// 通行证SDK回调处理
			if (resultCode == RESULT_OK) {// 登录成功
				Log.d("LANVERIA_PASS", "通行证登录成功");
				PassUser passUser = PassUser.getInstance();
				// The TreeMap keeps the keys sorted in the JSON. Null strings are replaced with
				// empty ones so every text field appears as a string, while code, gender, bid and
				// isLogined are put as returned.
				TreeMap<String, Object> lanveriaPassData = new TreeMap<String, Object>();
				lanveriaPassData.put("avatar", passUser.getAvatar() == null ? "" : passUser.getAvatar());
				lanveriaPassData.put("city", passUser.getCity() == null ? "" : passUser.getCity());
				lanveriaPassData.put("code", passUser.getCode());
				lanveriaPassData.put("country", passUser.getCountry() == null ? "" : passUser.getCountry());
				lanveriaPassData.put("gender", passUser.getGender());
				lanveriaPassData.put("province", passUser.getProvince() == null ? "" : passUser.getProvince());
				lanveriaPassData.put("sig", passUser.getSig() == null ? "" : passUser.getSig());
				lanveriaPassData.put("bid", passUser.getBid());
				lanveriaPassData.put("email", passUser.getEmail() == null ? "" : passUser.getEmail());
				lanveriaPassData.put("phone", passUser.getPhone() == null ? "" : passUser.getPhone());
				lanveriaPassData.put("deviceType", passUser.getType() == null ? "" : passUser.getType());
				lanveriaPassData.put("isLogined", passUser.isLogined());
				// json is final so the Runnable can capture it; the Lua event runs on the Lua
				// thread, not on the UI thread that delivers this result.
				final String json = new JsonUtil(lanveriaPassData).toString();
				Log.d("LANVERIA_PASS","onActivityResult isLogined:" + passUser.isLogined()+" str:" + json);
				runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						HandMachine.getHandMachine().luaCallEvent("SpiderLogin", json);
					}
				});
			} else if(resultCode == 1) {//游客登录
				Log.d("LANVERIA_PASS","onActivityResult 游客登录");
				runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						// VisitorLogin is sent with a null argument, unlike SpiderLogin, which
						// carries the user JSON.
						HandMachine.getHandMachine().luaCallEvent("VisitorLogin", null);
					}
				});
			} else if(resultCode != 0){//通行证登陆失败
				Log.d("LANVERIA_PASS","onActivityResult 未知结果");
				Toast.makeText(mActivity, "博雅通行证登陆异常，请您重试", Toast.LENGTH_LONG).show();
			}
		}

        // The superclass receives the result last, after all handling here.
        super.onActivityResult(requestCode,resultCode,intent);
	}

	/**
	 * 照片
	 * @param message
	 * @param requestCode
	 */
    public void pickImages(Message message,int requestCode){
    	// Creates the shared SaveImage on first use, so onActivityResult can later route the
    	// gallery or camera result to the same instance.
    	if (saveImage==null) {
    		saveImage = new SaveImage(this, "SaveImage");
		}
		
    	
		// The bundle's data entry is parsed as JSON with a saveImageName field. For example,
		// {"saveImageName":"head.jpg"} with requestCode 1002 passes head.jpg to
		// pickImageFromCamera.
		String json = (String) message.getData().get("data");
		try {
			JSONObject jsonObject = new JSONObject(json);
			String  filePath = jsonObject.getString("saveImageName");
			// Request codes other than 1001 and 1002 do nothing; a malformed JSON string or a
			// missing key is only logged.
			switch (requestCode) {
			case 1001:
				saveImage.pickImageFromGallery(filePath);
				break;
			case 1002:
				saveImage.pickImageFromCamera(filePath);
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * 物理键事件
     *
     * @param keyCode 键码
     * @param event   事件
     * @return 是否处理了该事件
     */
    @Override
    protected boolean onHandleKeyDown(final int keyCode, KeyEvent event) {
        // Only menu and back are consumed; every other key returns false so the caller can handle
        // it.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK: {
                // The key code goes to HandMachine on the Lua thread with an empty string, and
                // true is returned at once without waiting for Lua.
                runOnLuaThread(new Runnable() {
                    @Override
                    public void run() {
                        HandMachine.getHandMachine().handle(keyCode, "");
                    }
                });

                result = true;
                break;
            }
            default:
                break;
        }

        return result;
    }

	protected void showdialog() {
		// The only button ends the whole process through terminateProcess rather than just closing
		// this activity.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("你的手机没有sd卡,游戏不支持").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Game.terminateProcess();
			}
		}).create().show();
	}

	/**
	 * 初始化版本
	 * @param context
	 */
	public void initVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			// Looks up the package by mActivity's package name rather than through the passed
			// context. Flags 0 ask only for basic package info, which includes versionName and
			// versionCode.
			packInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
			versionName = packInfo.versionName;
			versionCode = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			Log.i("", e.toString());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape is requested again after every configuration change.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

}
