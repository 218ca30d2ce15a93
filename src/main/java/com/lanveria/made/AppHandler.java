/*
 * Dispatches requests from the Lua game layer on the Android looper. Each message's what code
 * selects a case in handleMessage, which usually parses a JSON string stored under the "data" key
 * of the message Bundle. The case then drives a platform service, popup, payment or ad helper.
 * Replies go back by posting a Runnable through runOnLuaThread that calls a Game.* Lua function
 * with a single-quoted string. A timeout registry guarded by mSyncMsgIds lets Lua arm delayed
 * messages with ids 1000 to 1999, which fall through to the default case. Lifecycle hooks register
 * the download receiver, stop or start PushService with delays recorded from earlier push
 * messages, and release the ad exchange on exit.
 */
package com.lanveria.made;

import static com.lanveria.constant.ConstantValue.TELECOMBARE_PAY;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanveria.application.ConstantValue;
import com.lanveria.application.Game;
import com.lanveria.application.HotUpdate;
import com.lanveria.application.HuodongActivity;
import com.lanveria.application.PushService;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.admanager.BannerAdManager;
import com.lanveria.boyaaad.admanager.InterstitialAdManager;
import com.lanveria.boyaaad.widget.BannerAdView.OnBannerCloselListener;
import com.lanveria.boyaaad.widget.InterstitialAdView.OnInterstitiaSinglelListener;
import com.lanveria.boyaaad.admanager.AdDataManagement.GetGoldListener;
import com.lanveria.entity.common.DownLoadRes;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.ThreadTask;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.common.utils.PassportData;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.core.KeyDispose;
import com.lanveria.entity.images.DownLoadImage;
import com.lanveria.entity.images.PicInfoBean;
import com.lanveria.entity.images.UploadImage;
import com.lanveria.entity.page.PopupwindowManager;
import com.lanveria.entity.pay.UnitePay;
import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.entity.umeng.UmengUtil;
import com.lanveria.entity.update.UpdateReceiver;
import com.lanveria.factory.PaymentFactory;
import com.lanveria.pass.PassActivity;
import com.umeng.a.a_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The no-argument Handler constructor binds this handler to the looper of the thread that creates
 * it. The dialogs, toasts and window attribute changes below need that thread to be the main
 * thread. Cases mix the weak reference below with the static AppActivity.mActivity, so both must
 * point at a live activity while messages are handled.
 */
public class AppHandler extends Handler {
	/**
	 * Held weakly so a queued message does not keep a finished activity reachable. get() returns
	 * null once the activity is collected, and the cases and callbacks call methods on the result
	 * directly, so messages are expected to arrive only while the activity exists.
	 */
	public WeakReference<AppActivity> mActivity;
	/**
	 * Message what codes. Each value must differ from every other case label and stay below
	 * TIMEOUT_MSG_ID_BEGIN (1000), because the default case treats registered ids from 1000 to
	 * 1999 as Lua timeouts. The numbering is not sequential: the APK download code is 54 and the
	 * float menu codes are 201 and 202.
	 */
	static final int HANDLER_HTTPPOST_TIMEOUT = 0;
	static final int HANDLER_SHOW_DIALOG = 1;
	static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;
	public static final int HANDLER_CLOSE_START_DIALOG = 3;
	public static final int HANDLER_OPENGL_NOT_SUPPORT = 4;
	public static final int HANDLER_CLOSE_LOADBACK_DIALOG = 5;
	public static final int HANDLER_SPIDER_LOGIN = 6;
	public static final int HANDLER_SAVE_IMAGE = 7;
	public static final int HANDLER_UPLOAD_IMAGE = 8;
	public static final int HANDLER_DOWNLOAD_IMAGE = 9;
    public static final int HANDLER_DOWNLOAD_IMAGES = 10;
	public static final int HANDLER_DOWNLOAD_RES = 11;
	public static final int HANDLER_UMENG_UPDATA_PACK = 12;
	public static final int HANDLER_UMENG_CHECKAPKSIZE = 13;
	public static final int HANDLER_GET_NETWORKTYPE = 14;
	public static final int HANDLER_GET_PHONEMODEL = 15;
	public static final int HANDLER_LOAD_SOUND_RES = 16;
	public static final int HANDLER_CHANGE_BRIGHTNESS = 17;
	public static final int HANDLER_SHOW_WEBVIEW = 18;
	public static final int HANDLER_SHOW_SETTING_WEBVIEW = 19;
	public static final int HANDLER_SHOW_ROOM_FAN_HELP = 20;
	public static final int HANDLER_SHOW_MINIHUODONG = 21;
	public static final int HANDLER_CLOSE_POPUWINDOW = 22;
	public static final int HANDLER_DOWNLOAD_APK = 54;
	public static final int HANDLER_DEVICE_SHAKE = 23;
	public static final int HANDLER_EXIT = 24;
	public static final int HANDLER_REPORT_LUA_ERROR = 25;
	public static final int HANDLER_REPORT_BUTTON_EVENT = 26;
	public static final int HANDLER_SHOW_PASSPORT_QUICK_WND = 27;	
	// Muti Start 多贝登录，切换帐号，充值接口
	public static final int HANDLER_MUTI_LOGIN = 28;
	public static final int HANDLER_MUTI_CHANGE = 29;
	public static final int HANDLER_MUTI_PAY = 30;
	// Muti End
	//相册
	protected static final int HANDLER_PHOTO_DATA = 31;
	// 相机
	protected static final int HANDLER_CAMERA_DATA = 32;
	public static final int HANDLER_BROKE_PUSH = 33;
	public static final int HANDLER_CALL_CLIENT = 44;

    // 移动支付
    public static final int HANDLER_MM_PAY = 36;
    // 天翼支付
    public static final int HANDLER_TIANYI_PAY = 37;
    // 自配置计费
    public static final int HANDLER_LUOMA_PAY = 38;
	protected static final int HANDLER_RESTART_SHARE = 39;
	public static final int HANDLER_SAVE_PIC_FAILED = 40;
	public static final int HANDLER_TYLUOMA_PAY = 41;
	public static final int HANDLER_UPDATE_VERSION = 42;
	// 统一支付
	public static final int HANDLER_UNITE_PAY = 43;
    //广东联通 沃支付
    public static final int HANDLER_UNICOM_PAY = 35;
	public static final int HANDLER_MUTI_EXIT = 46;
	public static final int HANDLER_FRESH_PUSH = 47;
    public static final int HANDLER_HOT_UPDATE = 48;
    // 初始化广告SDK
    public static final int HANDLER_INISDK = 49;
	public static final int HANDLER_SHOWADSEND_EXITGAME = 50;
	public static final int HANDLER_USER_ENTER_ROOM = 51;
	public static final int HANDLER_USER_LEAVE_ROOM = 52;
	public static final int HANDLER_COPY_CONTENT = 53;
	public static final int HANDLER_SHOW_FLOAT_MENU = 201;
	public static final int HANDLER_HIDE_FLOAT_MENU = 202;

    //联通沃商店 沃支付  罗玛计费
    public static final int HANDLER_UNICOMLUOMA_PAY = 45;

	/**
	 * Request code given to startActivityForResult when the passport screen opens.
	 * onActivityResult below forwards every result to UnitePay without looking at this code.
	 */
	public static final int LANVERIA_PASS_REQUEST_CODE = 100;

	/**
	 * The edit dialog currently shown, or null. showEditBoxDialog closes the previous one before
	 * creating a new one, so at most one is open.
	 */
	private AppEditBoxDialog mEdit = null;

	/**
	 * Request name strings. In this class, kDownloadImage, kDownloadImages and kUploadImage are
	 * passed as tags to the image download and upload helpers.
	 */
	public static final String kShowSettingWebView = "ShowSettingWebView";
	public static final String kShowRoomFanHelp = "ShowRoomFanHelp";
	public static final String kShowMiniHuodong = "ShowMiniHuodong";
	public static final String kGetNetWorkType = "GetNetWorkType";
	public static final String kGetPhoneModel = "GetPhoneModel";
	public static final String kLoadSoundRes = "LoadSoundRes";
	public static final String kChangeBrightness = "ChangeBrightness";
	public static final String kShowWebView = "ShowWebView";
	public static final String kDownloadImage = "DownloadImage";
    public static final String kDownloadImages = "DownloadImages";
	public static final String kDownloadRes = "DownloadRes";
	public static final String kUmengUpdate = "UmengUpdate";
	public static final String kUmengCheckApkSize = "UmengCheckApkSize";
	public static final String kSaveImage = "SaveImage";
	public static final String kUploadImage = "UploadImage";
	public static final String kOrderCallback = "OrderCallback";
	public static final String kDownloadApk = "DownloadApk";
	public static final String kSpiderLogin = "SpiderLogin";
	public static final String kShowFloatMenu = "ShowFloatMenu";
	public static final String kHideFloatMenu = "HideFloatMenu";
	public static final String kPlayButtonEffect = "PlayButtonEffect";
	public static final String kDeviceShake = "DeviceShake";
	public static final String kExit = "Exit";
	public static final String kReportLuaError = "ReportLuaError";
	public static final String kReportButtonEvent = "ReportButtonEvent";
	// Muti Start 多贝登录，切换帐号，充值接口
	public static final String kMutiLogin = "MutiLogin";
	public static final String kMutiChange = "MutiChange";
	public static final String kMutiPay = "MutiPay";
	public static final String kMMPay = "MMPay";
    public static final String kTianYiPay = "TianYiPay";
	public static final String kLuoMaPay = "LuoMaPay";
	// Muti End
	public static final String kBrokePush = "BrokePush";
    public static final String kFreshPush = "FreshPush";
    public static final String kHotUpdate = "hotUpdate";
	public static final String kTyLuoMaPay = "TyLuoMaPay";
    public static final String kUniconLuoMaPay = "UniconLuoMaPay";
	public static final String kUpdateVersion = "UpdateVersion";
	public static final String kCallClient = "CallClient";
	public static final String kUnitePay = "UnitePay";
	public static final String kUnicomPay = "UnicomPay";
    public static final String kIniSdk = "IniSdk";
    public static final String kMutiExit = "MutiExit";
	public static final String kUserEnterRoom = "UserEnterRoom";
	public static final String kUserLeaveRoom = "UserLeaveRoom";
	public static final String kCopyContent= "CopyContent";
	public static final String kCloseRoomPopu = "CloseRoomPopu";
    public static final String kActivityGoFunction = "ActivityGoFunction";
    public static final String kExitShowAds = "ExitShowAds";

	//下载完成广播接收器
	private UpdateReceiver updateReceiver = null;
	/**
	 * Guards the receiver pairing: executeOnCreate registers once and sets this, and
	 * executeOnDestory unregisters only when it is still set, then clears it.
	 */
	private boolean isUpdateRegister = false;

	/**
	 * Stores only a weak reference to the activity; it holds no other state until executeOnCreate
	 * runs.
	 */
	public AppHandler(AppActivity act) {
		isUpdateRegister = false;
		mActivity = new WeakReference<AppActivity>(act);
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case HANDLER_HTTPPOST_TIMEOUT:
			AppHttpPost.HandleTimeout(msg);
			break;
		case HANDLER_SHOW_DIALOG:
			showDialog(msg);
			break;
		case HANDLER_SHOW_EDITBOX_DIALOG:
			showEditBoxDialog(msg);
			break;
		case HANDLER_CLOSE_START_DIALOG:
			System.out.println("close start dialog");
			AppHelper.dismissStartDialog();
			break;
		case HANDLER_OPENGL_NOT_SUPPORT:
		case HANDLER_LUOMA_PAY:
			break;
	    case HANDLER_CLOSE_LOADBACK_DIALOG:
		System.out.println("close load back dialog");
		AppHelper.dismissLoadDialog();
		break;
	    case HANDLER_SPIDER_LOGIN:	
		{//跳转到通行证
			// toString() is called on the Bundle value directly, so a missing "data" key fails
			// here before the JSON parse is attempted.
			String byParam = msg.getData().get("data").toString();
			try {
				JSONObject jsonObjParam = new JSONObject(byParam);
				int type = jsonObjParam.getInt("type");
				System.out.println("byParam: " + byParam);
				System.out.println("type: " + type);
				Intent intent = new Intent(mActivity.get(), PassActivity.class);
				// type 4 logs out through Lua and skips the passport screen. 2 opens it in
				// account-switch mode, 3 in register mode, and any other type opens it plainly.
				// Example: {"type":4} runs Game.onLogout('{"isSavedBid":true}'), and the break
				// leaves the switch before the prepared intent is used.
				if (type==4) {
					TreeMap<String, Object> param = new TreeMap<String, Object>();
					param.put("isSavedBid", true);
					String jsonParam = new JsonUtil(param).toString();

					mActivity.get().runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							mActivity.get().runLuaFunction("Game.onLogout('"+ jsonParam + "');");
						}
					});
					break;
				}
				if (type == 2) {
					intent.putExtra("change_pass_account", true);
				}else if (type==3) {
					intent.putExtra("register", true);
				}

				// Every passport launch carries the same H5 root url; the result later comes back
				// through onActivityResult.
				intent.putExtra("root_url", PassportData.PASSPORT_H5_URL);
				mActivity.get().startActivityForResult(intent, LANVERIA_PASS_REQUEST_CODE);
			} catch (JSONException e) {
				Log.e("ERROR", "spider login param = null !!! ");
			}
		}
			break;
		case HANDLER_SAVE_IMAGE:	
			showSelectImageDialog(msg);
			break;
		case HANDLER_UPLOAD_IMAGE:
			uploadImage(msg);
			break;
		case HANDLER_DOWNLOAD_IMAGE:
			try {
				// Needs downloadImageName, url and type. Any missing key throws JSONException,
				// which only prints the stack, so no download starts.
				JSONObject jsonObjParam = new JSONObject((String) msg.getData().get("data"));
				String downloadImageName = jsonObjParam.getString("downloadImageName");
				String url = jsonObjParam.getString("url");
				int type = jsonObjParam.getInt("type");
				DownLoadImage downImg = new DownLoadImage(kDownloadImage);
				
				downImg.doDownloadImage(url, downloadImageName, type);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
        case HANDLER_DOWNLOAD_IMAGES:
            try {
                JSONObject jsonObjParam = new JSONObject((String) msg.getData().get("data"));
                JSONArray imageMap = jsonObjParam.getJSONArray("imageMap");
                
				List<PicInfoBean> pathAndUrls = new ArrayList<PicInfoBean>();
                // Builds one PicInfoBean per imageMap entry, in array order. A missing imageName
                // or url in any entry throws before doDownloadImages is called, so none of the
                // batch is fetched.
                for(int i = 0; i< imageMap.length(); ++i){
                    JSONObject tempObj = imageMap.getJSONObject(i);
                    pathAndUrls.add(new PicInfoBean(tempObj.getString("imageName"), tempObj.getString("url")));
                }
                int type = jsonObjParam.getInt("type");
                DownLoadImage downImg = new DownLoadImage(kDownloadImages);
                downImg.doDownloadImages(pathAndUrls, type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
		case HANDLER_DOWNLOAD_RES:
			String downLoadParam = (String) msg.getData().get("data");
			resDownload(downLoadParam);
			break;
		case HANDLER_UMENG_UPDATA_PACK:
			String param = (String) msg.getData().get("data");
			try {
				JSONObject jsonData = new JSONObject(param);
				int channel = jsonData.getInt("isActUpdata");
				int deltaUpdate = jsonData.getInt("isDeltaUpdate");
				int forceUpdata = jsonData.getInt("isForceUpdate");
				int connectRes = jsonData.getInt("isCheckForProcess");
				// UmengUtil.update takes the delta flag first and the isActUpdata value second,
				// the reverse of the order they are read. Only isCheckForProcess == 1 becomes
				// true.
				boolean connectResBoolean = connectRes == 1 ? true : false;
				UmengUtil.update(deltaUpdate, channel, forceUpdata, connectResBoolean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HANDLER_UMENG_CHECKAPKSIZE:
			UmengUtil.checkApkSize();
			break;
		case HANDLER_GET_NETWORKTYPE:
			// The static activity serves as Context. Lua receives a JSON object whose single key
			// is netWorkType.
			Context context = AppActivity.mActivity;
			String networkType = APNUtil.checkNetWork(context);
			TreeMap<String, Object> netWorkParam = new TreeMap<String, Object>();
			netWorkParam.put("netWorkType", networkType);
			String netWorkParamMap = new JsonUtil(netWorkParam).toString();
			AppActivity.mActivity
					.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							mActivity.get().runLuaFunction(
									"Game.appGetNetWorkType_response('"
											+ netWorkParamMap + "');");
						}
					});
			break;
		case HANDLER_GET_PHONEMODEL:
			TreeMap<String, Object> phoneModel = new TreeMap<String, Object>();
			phoneModel.put("phoneModel", ConstantValue.model_name);
			String phoneModelMap = new JsonUtil(phoneModel).toString();
			AppActivity.mActivity
					.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							mActivity.get().runLuaFunction(
									"Game.appGetPhoneModel_response('"
											+ phoneModelMap + "');");
						}
					});
			break;
		case HANDLER_LOAD_SOUND_RES:
			// The Lua VM is flagged ready before the sound copy, even when loadAllSoundRes returns
			// early because sound is unusable.
			ConstantValue.isLuaVMready = true;
			String allSound = msg.getData().get("data").toString();
			System.out.println("allSound"+allSound);
			loadAllSoundRes(allSound);
			break;
		case HANDLER_CHANGE_BRIGHTNESS:
			String brightnessParam = msg.getData().getString("data");
			// Starts from the window's current brightness, so a parse failure reapplies that
			// value. The -1 "use system default" value then becomes 0.1 after the clamp in
			// setScreenBrightness.
			float brightnessValue = AppActivity.mActivity.getWindow().getAttributes().screenBrightness;
			try {
				JSONObject jsonObjParam = new JSONObject(brightnessParam);
				double doubleParam = jsonObjParam.getDouble("brightness");
				brightnessValue = (float)doubleParam;
			} catch (JSONException e) {
				Log.e("ERROR", "HANDLER_CHANGE_BRIGHTNESS brightness = null !!! ");
			}
			setScreenBrightness(brightnessValue);
			break;
		case HANDLER_SHOW_WEBVIEW:
			String hotData = (String)msg.getData().get("data");
			try {
				JSONObject hotObj = new JSONObject(hotData);
				String hotdongUrl = hotObj.getString("url");
				String huodongCenterUrl = hotObj.getString("huodongCenterUrl");
				JSONObject apiJsonObj = hotObj.getJSONObject("api");
				String apiJson = apiJsonObj.toString();
				// HuodongActivity receives both urls and a data extra of the form "api=" followed
				// by the JSON text of the api object.
				Intent intent = new Intent();
				intent.setClass(AppActivity.mActivity, HuodongActivity.class);
				intent.putExtra("huodongUrl", hotdongUrl);
				intent.putExtra("huodongCenterUrl", huodongCenterUrl);
				intent.putExtra("data", "api="+apiJson);
				AppActivity.mActivity.startActivity(intent);
			} catch (JSONException e) {
				Log.e("ERROR", "webview load url = null !!! ");
				e.printStackTrace();
			}
			break;
		case HANDLER_SHOW_SETTING_WEBVIEW:
			String paramStr = msg.getData().getString("data");
			String url = null;
			String paramFile = null;
			try {
				JSONObject jsonObjParam = new JSONObject(paramStr);
				url = jsonObjParam.getString("url");
				Log.d("DEBUG", "settingWebView load url ======== "+ url);
				paramFile = jsonObjParam.getString("file");
				Log.d("DEBUG", "settingWebView load paramFile ======== "+ paramFile);
				HashMap<String, String> param1 = new HashMap<String, String>();
				param1.put("file", paramFile);
				// Popup 2 shows settings pages and popup 3 is used when file is privacy_policy.
				// The file name is passed in the parameter map either way.
				int popuSettingId = 2;
				if("privacy_policy".equals(paramFile)){
					popuSettingId = 3;
				}
				PopupwindowManager.getPopupwindowManager().showPopupWindow(AppActivity.mActivity,popuSettingId, url, param1 );
			} catch (JSONException e) {
				Log.e("ERROR", "settingWebView load url = null !!! ");
			}
			break;
		case HANDLER_SHOW_ROOM_FAN_HELP:
			String roomFanData = msg.getData().getString("data");
			int popuId = 0;
			try {
				System.out.println("roomFanData "+roomFanData);
				JSONObject jsonObjParam = new JSONObject(roomFanData);
				String id = jsonObjParam.getString("popuId");
				// popuId arrives as a numeric string, for example "7" opens popup 7, with no url
				// or parameters.
				popuId = Integer.parseInt(id);
				PopupwindowManager.getPopupwindowManager().showPopupWindow(AppActivity.mActivity, popuId,null,null);
			} catch (JSONException e) {
				Log.e("ERROR", "HANDLER_SHOW_ROOM_FAN_HELP load popuId = null !!! ");
			}
			break;
		case HANDLER_SHOW_MINIHUODONG:
			String miniHuodongData = (String)msg.getData().get("data");
			try {
				JSONObject huodongObj = new JSONObject(miniHuodongData);
				String hotdongUrl = huodongObj.getString("url");
				String huodongCenterUrl = huodongObj.getString("huodongCenterUrl");
				JSONObject apiJsonObj = huodongObj.getJSONObject("api");
				String apiJson = apiJsonObj.toString();
				
				HashMap<String, String> miniParam = new HashMap<String, String>();
				miniParam.put("data", "api="+apiJson);
				miniParam.put("huodongCenterUrl", huodongCenterUrl);
				// The mini activity page goes into popup 4. Its url is passed directly, while the
				// api data and centre url travel in the map.
				PopupwindowManager.getPopupwindowManager().showPopupWindow(AppActivity.mActivity,4, hotdongUrl, miniParam);
			} catch (JSONException e) {
				Log.e("ERROR", "webview load url = null !!! ");
				e.printStackTrace();
			}
			break;
		case HANDLER_CLOSE_POPUWINDOW:
			String popuData = msg.getData().getString("data");
			int popuIdClose = 0;
			try {
				
				JSONObject jsonObjParam = new JSONObject(popuData);
				String id = jsonObjParam.getString("popuId");
				// Uses the same popup id numbering as the show cases, so "4" closes the mini
				// activity popup.
				popuIdClose = Integer.parseInt(id);
				PopupwindowManager.getPopupwindowManager().closePopupWindow(popuIdClose);
			} catch (JSONException e) {
				Log.e("ERROR", "HANDLER_CLOSE_POPUWINDOW popuId = null !!! ");
			}
			break;
		case HANDLER_DOWNLOAD_APK:
			try {
				// The system download manager fetches the package at "url" and shows it in the
				// notifications; a tap on the finished download installs it.
				Uri apkUri = Uri.parse(new JSONObject(msg.getData().getString("data")).getString("url"));
				((DownloadManager) AppActivity.mActivity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(
						new DownloadManager.Request(apkUri).setNotificationVisibility(
								DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
			} catch (JSONException e) {
				Log.e("ERROR", "HANDLER_DOWNLOAD_APK url = null !!! ");
			}
			break;
		case HANDLER_DEVICE_SHAKE:
			Vibrator vibrator = (Vibrator) AppActivity.mActivity.getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern {0, 500} means no initial delay, then 500 ms of vibration. A repeat index of
            // -1 plays it once.
            long[] pattern = {0, 500};
            vibrator.vibrate(pattern, -1);
			break;
		case HANDLER_EXIT:
			// With the ad exchange initialised, a banner return of 1 defers exit to the banner's
			// close callback. Any other return, or an uninitialised exchange, exits immediately
			// through KeyDispose.
			if(ConstantValue.mIsIniLanveriaAdsExchange){
				BannerAdManager bannerAdManger = new BannerAdManager();
				int nBannerWillAppear = bannerAdManger.showBannerAdDialog(AppActivity.mActivity, new OnBannerCloselListener(){
					@Override
					public void closeDialogListerer() {
						KeyDispose disposeActivity = new KeyDispose();
						disposeActivity.exit("Exit","");
					}
				});
				
				if(1 != nBannerWillAppear){
					KeyDispose disposeActivity = new KeyDispose();
					disposeActivity.exit("Exit","");
				}
			}else{
				KeyDispose disposeActivity = new KeyDispose();
				disposeActivity.exit("Exit","");
			}
			break;
		case HANDLER_REPORT_LUA_ERROR:
			String faultInfo = msg.getData().get("data").toString();
			try {
				JSONObject jsonObjParam = new JSONObject(faultInfo);
				faultInfo = jsonObjParam.getString("faultInfo");
				// Only the faultInfo field of the JSON is passed on, together with the static
				// activity.
				a_2.a(AppActivity.mActivity, faultInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HANDLER_REPORT_BUTTON_EVENT:
			String eventData = msg.getData().get("data").toString();
			try {
				JSONObject jsonObjParam = new JSONObject(eventData);
				String eventKey = jsonObjParam.getString("eventKey");
				String eventValue = null;
				// param is optional. Without it, the two-argument a_2.b is called with the key
				// alone; with it, the three-argument a_2.a is called with key and value.
				if (jsonObjParam.has("param")) {
					eventValue = jsonObjParam.getString("param");
				}
				System.out.println("上报事件："+eventKey);
				if (eventValue == null) {
					a_2.b(AppActivity.mActivity, eventKey);
				}else {
					a_2.a(AppActivity.mActivity, eventKey, eventValue);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HANDLER_SHOW_PASSPORT_QUICK_WND:
			PopupwindowManager.getPopupwindowManager()
					.showPopupWindow(mActivity.get(), 5, null, null);
			break;
		case HANDLER_PHOTO_DATA:
			((Game)AppActivity.mActivity).pickImages(msg, 1001);
			break;
		case HANDLER_CAMERA_DATA:
			((Game)AppActivity.mActivity).pickImages(msg, 1002);
			break;
		case HANDLER_BROKE_PUSH:
			Log.i("PushService", "测试本地破产推送");
			// Records the delay only while PushService is not running. terminateProcess later
			// starts the service when bank_delay_time is above 0.
			if(!pushServiceIsRunning()){
				String pushParam = (String) msg.getData().get("data");
				try {
					Log.i("PushService", "测试本地推送" + pushParam);
					JSONObject jsonObjParam = new JSONObject(pushParam);
					PushService.bank_delay_time = jsonObjParam.getInt("totalTime");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Log.i("PushService", "破产推送服务已经在运行了======");
			}
			break;
	    case HANDLER_SAVE_PIC_FAILED:
		{
			Toast.makeText(AppActivity.mActivity, "无法保存图片，分享失败", Toast.LENGTH_SHORT).show();
		}
		break;
	    case HANDLER_FRESH_PUSH:
			if(!pushServiceIsRunning()){
				String pushParam = (String) msg.getData().get("data");
				Log.i("PushService", "测试本地新注推送" + pushParam);
				try {
					JSONObject jsonObject = new JSONObject(pushParam);
					PushService.freshPushStep_1 = jsonObject.getInt("freshPushStep_1");
					PushService.freshPushStep_2 = jsonObject.getInt("freshPushStep_2");
					PushService.freshPushStep_3 = jsonObject.getInt("freshPushStep_3");
					PushService.freshPushStep_4 = jsonObject.getInt("freshPushStep_4");
					PushService.freshPushStep_5 = jsonObject.getInt("freshPushStep_5");
					Log.i("PushService", "PushService.freshPushStep_1 = " + PushService.freshPushStep_1);
					Log.i("PushService", "PushService.freshPushStep_2 = " + PushService.freshPushStep_2);
					// Setting fresh_delay_time to 100, or any value above 0, is what makes
					// terminateProcess start the fresh push service. The five step values are
					// stored first.
					PushService.fresh_delay_time = 100;
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}else{
				Log.i("PushService", "新注推送服务已经在运行了======");
			}
			break;
	    case HANDLER_HOT_UPDATE:
			// Here data is a plain file name rather than JSON, and goes straight to HotUpdate.
			String fileName = (String) msg.getData().get("data");
			HotUpdate hotUpdate = new HotUpdate();
			hotUpdate.updatePackage(fileName);
			break;
        case HANDLER_TYLUOMA_PAY:
        {
            // The raw data string goes unparsed to the platform that PaymentFactory returns for
            // TELECOMBARE_PAY.
            String tyParam = (String) msg.getData().get("data");
            Log.d("ADMPay", tyParam);
            // TianYi (telecom) bare-code SMS pay: com.lanveria.pay.TeleBarePay.
            PaymentFactory.getInstance().getPlatform(TELECOMBARE_PAY).pay(tyParam);
            break;
        }
        case HANDLER_CALL_CLIENT:
        {
            String callParam = (String) msg.getData().get("data");
            // A parse failure leaves the switch through the inner break, so no dialog opens with
            // an empty number.
            String telNum = "";
            try {
                JSONObject jsonObject = new JSONObject(callParam);
                telNum = jsonObject.getString("telNum");
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            // A final copy lets the click listener capture the number.
            final String finalTelNum = telNum;
            new AlertDialog.Builder(mActivity.get())
                    .setMessage("是否拨打客服电话："+telNum+"\nQQ群号：123456789")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_CALL dials without user confirmation in the dialer and needs
                            // the CALL_PHONE permission. The confirm button above is the user's
                            // only prompt.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ finalTelNum));
                            mActivity.get().startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
            break;
        }
        case HANDLER_UPDATE_VERSION:
        {
            Bundle bundle = msg.getData();
            // The same data object goes first to HandMachine and then to updateVersion.
            HandMachine.getHandMachine().handle(msg.what, bundle.get("data"));
            updateVersion(bundle.get("data"));
            break;
        }
	    case HANDLER_UNITE_PAY:
		{
            // The string is forwarded unparsed; UnitePay decides which payment path to take.
            String dataString = msg.getData().get("data").toString();
            UnitePay.getInstance().dispatchPay(dataString);
            break;
		}
	    case HANDLER_INISDK:
		{
            String dataString = (String) msg.getData().get("data");
            iniLanveriaAdsExchange(dataString);
            break;
		}
		case HANDLER_SHOWADSEND_EXITGAME:
		{
			showInterstitialAdDialog();
			break;
		}
		case HANDLER_USER_ENTER_ROOM:
		{
			hideLanveriaAdsExchangeIcon();
			break;
		}
		case HANDLER_USER_LEAVE_ROOM:
		{
			showLanveriaAdsExchangeIcon();
			break;
		}
		case HANDLER_COPY_CONTENT:
		{
			//复制内容、提示复制成功！
			copyContent((String) msg.getData().get("data"));
			break;
		}
		default:
			// If not handled here, pass the timeout message to child.
			synchronized (mSyncMsgIds) {
				// Only ids armed by SetTimeout and not yet cleared reach Lua. Removing the id
				// before posting means each arming calls AppLuaBridge.doTimeout at most once.
				// Unregistered codes with no case just reach onHandleMessage.
				if (mTimeoutMsgIds.containsKey(msg.what)) {
					final int id = msg.what;
					mTimeoutMsgIds.remove(id);
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							// Query timeout
							AppLuaBridge.doTimeout(id);
						}
					});
				}
			}
			// A subclass hook. Every message that reaches the default case comes here, including
			// timeouts that were just reported.
			onHandleMessage(msg);
			break;
		}

		super.handleMessage(msg);
	}

	/**
	 * Scans at most 50 running services for PushService by full class name. On recent Android
	 * releases getRunningServices lists only the caller's own services, which still covers this
	 * check.
	 */
	private boolean pushServiceIsRunning() {
		boolean isRunning = false;
		final ActivityManager activityManager = (ActivityManager) mActivity.get()
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(50);
		int size = services.size();
		if(size > 0){
			for(int i = 0; i < size; i++){
				if(services.get(i).service.getClassName().equals("com.lanveria.application.PushService"))
					return true;
			}
		}
		return isRunning;
	}

	private void copyContent(String copyContent) {
		ClipboardManager	clipboardManager =(ClipboardManager) AppActivity.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Puts plain text on the clipboard under a fixed label, then confirms with a short toast.
		ClipData clipData=ClipData.newPlainText("lanveria", copyContent);
		clipboardManager.setPrimaryClip(clipData);
		Toast.makeText(AppActivity.mActivity, "复制成功，赶快分享给好友把！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 更新版本；下载管理器被禁用时引导用户去设置中启用
	 * */
	private void updateVersion(Object obj) {
		String updateInfo = null;
		if (obj != null){
			updateInfo = (String) obj;
			int uState ;
			PackageManager packageManager = AppActivity.mActivity.getPackageManager();
			String downloadPackage = "com.android.providers.downloads";
			// Checks the downloads provider package first. Any of the three disabled states opens
			// its app details page, or the app list if that screen is missing, and the update is
			// abandoned.
			uState = packageManager.getApplicationEnabledSetting(downloadPackage);
			if( uState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED||
					uState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER||
					uState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED){
				Toast.makeText(AppActivity.mActivity, "下载失败，请启动下载管理器", Toast.LENGTH_LONG).show();
				try {
					Intent intent =  new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + downloadPackage));
					AppActivity.mActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
					AppActivity.mActivity.startActivity(intent);
				}
				return;
			}
			// Result of SystemInfo.updateVersion. 1 toasts "no SD card" and, when update_control
			// is 1, sends Game.appUpdate with updateCode 2. 2 and 4 do nothing here. Any other
			// value shows a generic failure toast.
			SystemInfo info = new SystemInfo();
			int index = info.updateVersion(updateInfo);
			if( index == 1 ) {
				Toast.makeText(AppActivity.mActivity, "没有SD卡，更新失败", Toast.LENGTH_LONG).show();
				if (ConstantValue.update_control == 1) {
					TreeMap<String, Object> updateParam = new TreeMap<String, Object>();
					updateParam.put("msg", "没有SD卡，更新失败");
					updateParam.put("updateCode", 2);
					String updateStr = new JsonUtil(updateParam).toString();
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							mActivity.get().runLuaFunction("Game.appUpdate('" + updateStr + "');");
						}
					});
				}
			}else if( index == 2 ) {
			}else if( index == 4 ) {
			}else {
				Toast.makeText(AppActivity.mActivity, "更新异常，请检查SD卡", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void resDownload(String downLoadParam) {
		// Resets the shared download state before reading the request: tips becomes 1 and both
		// maps are emptied. Only the type named here, when isopen is 1, can then be queued.
		ConstantValue.tips = 1;
		ConstantValue.downloadResult.clear();// 清空下载结果
		ConstantValue.downloadUrl.clear();
		String url = "";
		try {
			JSONObject jsonData = new JSONObject(downLoadParam);
			int isopen = jsonData.getInt("isopen"); // 是否检测下载该资源;1=是,其余=否
			int type = jsonData.getInt("type"); // 检测资源的类型
			url = jsonData.getString("url");
			if (isopen == 1) {
				if (ConstantValue.downloadResIsSuccess(type)) {
					if (type == 2) {
						Toast.makeText(AppActivity.mActivity, "声音已经下载", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(AppActivity.mActivity, "表情已经下载", Toast.LENGTH_SHORT).show();
					}
				}
				// Stores 2 for a type that is already downloaded and 0 otherwise. Example:
				// {"isopen":1,"type":2,"url":u} with sound present toasts, stores
				// downloadResult[2]=2 and downloadUrl[2]=u.
				ConstantValue.downloadResult.put( type, ConstantValue.downloadResIsSuccess(type) ? 2 : 0);
				ConstantValue.downloadUrl.put(type, url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The storage check also runs after a JSON failure, which leaves the maps empty.
		if (!SDTools.isExternalStorageWriteable()) {
			Toast.makeText(mActivity.get(), "您的手机没有sd卡,无法下载资源!",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The next type is chosen from the shared state. Only a non-zero result starts
		// DownLoadRes.
		int kType = ConstantValue.getDownloadResType();
		if (kType != 0) {
			DownLoadRes.downloadRes(kType);
		}		
	}	
	/**
	 * Empty here; subclasses override it to handle codes this switch does not cover.
	 */
	protected void onHandleMessage(Message msg) {

	}

	/**
	 * msg.obj must be a DialogMessage. The Ok button only dismisses the dialog.
	 */
	public void showDialog(Message msg) {
		AppActivity a = mActivity.get();
		DialogMessage dlg = (DialogMessage) msg.obj;
		new AlertDialog.Builder(a).setTitle(dlg.title)
				.setMessage(dlg.message)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}

	/**
	 * msg.obj must be an EditBoxMessage. The previous dialog is closed first so its state is not
	 * left open behind the new one.
	 */
	private void showEditBoxDialog(Message msg) {
		EditBoxMessage editMsg = (EditBoxMessage) msg.obj;
		closeIMEEdit();
		mEdit = new AppEditBoxDialog(mActivity.get(), editMsg.title, editMsg.content,
				editMsg.inputMode, editMsg.inputFlag, editMsg.returnType,
				editMsg.maxLength);
		mEdit.show();
	}

	/**
	 * Posts a message instead of showing the dialog, so callers off the main thread still get the
	 * dialog built on the handler's looper. The message carries the title, content and maxLength
	 * with fixed values 6, 1, 1 for mode, flag and return type.
	 */
	public void openIMEEdit(String content, String title, int inputMode,
			int inputFlag, int returnType, int maxLength) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_EDITBOX_DIALOG;
		msg.obj = new EditBoxMessage(title, content, 6, 1, 1, maxLength);
		this.sendMessage(msg);
	}

	/**
	 * Does nothing when no dialog is open, so calling it twice has no further effect.
	 */
	public void closeIMEEdit() {
		if (mEdit != null) {
			mEdit.close();
			mEdit = null;
		}
	}

	/**
	 * Posts a DialogMessage so showDialog builds the alert on the handler's looper.
	 */
	public void showMessageBox(String title, String message) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_DIALOG;
		msg.obj = new DialogMessage(title, message);
		this.sendMessage(msg);
	}

	/**
	 * A plain holder carried in Message.obj between showMessageBox and showDialog.
	 */
	static class DialogMessage {
		public DialogMessage(String title, String message) {
			this.title = title;
			this.message = message;
		}

		public String message;
		public String title;
	}

	/**
	 * A plain holder carried in Message.obj between openIMEEdit and showEditBoxDialog, with the
	 * constructor arguments stored unchanged.
	 */
	static class EditBoxMessage {
		public EditBoxMessage(String title, String content, int inputMode,
				int inputFlag, int returnType, int maxLength) {
			this.title = title;
			this.content = content;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
		}

		public String title;
		public String content;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;
	}

	// Timeout framework Start

	public static final int TIMEOUT_MSG_ID_BEGIN = 1000;
	/**
	 * Valid timeout ids run from TIMEOUT_MSG_ID_BEGIN up to, but not including, this value.
	 * SetTimeout ignores any id outside that range.
	 */
	public static final int TIMEOUT_MSG_ID_END = 2000;
	/**
	 * The lock shared by SetTimeout, ClearTimeout and the default case whenever they touch
	 * mTimeoutMsgIds.
	 */
	public static Object mSyncMsgIds = new Object();
	/**
	 * Used as a set of armed ids: each key maps to itself.
	 */
	public static HashMap<Integer, Integer> mTimeoutMsgIds = new HashMap<Integer, Integer>();

	// Warning :
	// 1.Don't set the timeout milliseconds too large in Lua.
	// 2.Don't set duplicate timeout msg id, or the new handler will be ignored.
	// 3.Usually you won't set many different timeout msg ids at the same time.
	public void SetTimeout() {
		// Reads id and ms from the "OSTimeout" dictionary, with defaults of 1000 and 1 ms.
		// Example: id 1005 and ms 3000 registers 1005, and an empty message 1005 arrives 3 s later
		// in the default case, which calls AppLuaBridge.doTimeout(1005). An id of 2000 is ignored.
		int id = AppActivity.dict_get_int("OSTimeout", "id",
				TIMEOUT_MSG_ID_BEGIN);
		int ms = AppActivity.dict_get_int("OSTimeout", "ms", 1);
		if (id >= TIMEOUT_MSG_ID_BEGIN && id < TIMEOUT_MSG_ID_END) {
			synchronized (mSyncMsgIds) {
				mTimeoutMsgIds.put(id, id);
			}
			// The id is registered before the message is queued, so it is present when the message
			// arrives. Arming the same id twice queues two messages, but only the first finds the
			// id still registered.
			sendEmptyMessageDelayed(id, ms);
		}
	}

	/**
	 * Removes the registration and any pending message inside the same lock, so a cleared id
	 * cannot fire afterwards. An id that is not registered is left untouched.
	 */
	public void ClearTimeout() {
		int id = AppActivity.dict_get_int("OSTimeout", "id",
				TIMEOUT_MSG_ID_BEGIN);

		synchronized (mSyncMsgIds) {
			if (mTimeoutMsgIds.containsKey(id)) {
				mTimeoutMsgIds.remove(id);
				this.removeMessages(id);
			}
		}
	}

	// Timeout framework End

	private void setScreenBrightness(float value) {
		// Brightness is clamped to at least 0.1, so 0.05 or the -1 default becomes 0.1. Values
		// above 1 pass through unchanged.
		if (value < 0.1) {
			value = 0.1f;
		}
	    WindowManager.LayoutParams localLayoutParams = AppActivity.mActivity.getWindow().getAttributes();
	    localLayoutParams.screenBrightness = value;
	    AppActivity.mActivity.getWindow().setAttributes(localLayoutParams);
	}

	private void showSelectImageDialog(final Message msg) {

		// Copies the Bundle into a fresh Message because Looper recycles msg once handleMessage
		// returns, while the dialog choice arrives later.
		final Message dataMsg = new Message();
		dataMsg.setData(msg.getData());

		String[] items = new String[]{"相册", "拍照"};
		new AlertDialog.Builder(AppActivity.mActivity)
		.setTitle("获取图片方式").setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the album and item 1 is the camera. Both broadcast the copied Message
				// under an action named after this class, with the matching msgId for the receiver
				// to route.
				switch (which) {
				case 0:
				{//相册
					AppActivity.mActivity.sendBroadcast(new Intent("com.lanveria.made.AppHandler")
									.putExtra("AppHandler", dataMsg)
									.putExtra("msgId",
											HANDLER_PHOTO_DATA));

					break;
				}
				case 1:
				{//拍照
					AppActivity.mActivity.sendBroadcast(new Intent("com.lanveria.made.AppHandler")
									.putExtra("AppHandler", dataMsg)
									.putExtra("msgId",
											HANDLER_CAMERA_DATA));
					break;
				}
				}
			}
		})
		.show();
	}

	private void uploadImage(final Message msg){
		String byParam = (String) msg.getData().get("data");
		String url, imageName, key;
		int type;
		try {
			JSONObject jsonObjParam = new JSONObject(byParam);
			url = jsonObjParam.getString("url");	// 服务器地址
			key = jsonObjParam.getString("api");
			imageName = jsonObjParam.getString("uploadImageName");
			type = jsonObjParam.getInt("type");
			// url, api, uploadImageName and type are all required. Any missing key skips the
			// upload and only prints the stack. The static activity must be a Game.
			UploadImage.toUploadImage((Game)AppActivity.mActivity, imageName, key, url, kUploadImage, type);
        } catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	private void loadAllSoundRes(final String allSound){
		// Only isSoundCanUse == 1 proceeds. The copy runs through ThreadTask, and each name in the
		// JSON array goes from m_nSrcMainPath + name to the main path + name, so both paths must
		// end with a separator.
		if (ConstantValue.isSoundCanUse != 1) {
			System.out.println("声音资源不可用!");
			return;
		}else{
			ThreadTask.start(AppActivity.mActivity,"", false,new Runnable(){
				@Override
				public void run() {
					try {
						JSONArray 	arraySoundFile = new JSONArray(allSound);
						Asset asset = new Asset(AppActivity.mActivity);
						for (int i = 0; i < arraySoundFile.length(); i++) {
							String fileName = arraySoundFile.getString(i);
							String cacheFilePath = AcHelper.getMainPath(AppActivity.mActivity) + fileName;
							String srcFilePath = AppActivity.m_nSrcMainPath + fileName;
							asset.CopyAssetsToPath(srcFilePath, cacheFilePath, false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void sendResultToLua(final String functionName, final String str) {
		AppActivity.mActivity
		.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// Builds the call as functionName('str'), with str between single quotes as the
				// only argument.
				mActivity.get().runLuaFunction(functionName+"('"+str+"');");
			}
		});
	}
	
	/**
	 * Cancels one notification by a fixed id, then registers UpdateReceiver for
	 * DownloadManager.ACTION_DOWNLOAD_COMPLETE. Both guards must pass, so a repeated call does not
	 * register a second receiver.
	 */
	public void executeOnCreate(){
		//取消推送通知
	    ((NotificationManager)mActivity.get().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101695);
	    if (updateReceiver == null) {
			if (!isUpdateRegister) {
				updateReceiver = new UpdateReceiver();
				mActivity.get().registerReceiver(updateReceiver,
					new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				isUpdateRegister = true;
			}
		}
	}
	
	/**
	 * The counterpart of terminateProcess: the push service started when the app exits is stopped
	 * each time the game comes back to the foreground.
	 */
	public void executeOnResume(){
		Log.d("PushService", "回到游戏的时候终止service");
		Intent intent = new Intent(mActivity.get(), PushService.class);
		mActivity.get().stopService(intent);
		// 回到游戏时关闭该弹窗
		PopupwindowManager.getPopupwindowManager().closePopupWindow(6);
	}
	
	public void executeOnPause(){
		
	}
	
	/**
	 * Unregisters only when registered. updateReceiver stays non-null afterwards, so a later
	 * executeOnCreate on the same handler will not register again.
	 */
	public void executeOnDestory(){
		if (updateReceiver != null) {
			if (isUpdateRegister) {
				mActivity.get().unregisterReceiver(updateReceiver);
				isUpdateRegister = false;
			}
		}
	}
	
	/**
	 * Starts PushService once for each configured push. The bank intent carries bank_delay_time
	 * when it is above 0. The fresh intent carries the five step values when fresh_delay_time is
	 * above 0, which the fresh push message sets. It then releases the ad exchange if it was
	 * initialised.
	 */
	public void terminateProcess(){	
		Log.d("PushService", "退出应用的时候启动计时器service1111111");
		if(PushService.bank_delay_time > 0){ 
			Log.d("PushService", "退出应用的时候启动破产计时器service");
			Intent bank_intent = new Intent(AppActivity.mActivity, PushService.class);
			bank_intent.putExtra("pushType", PushService.bank_push);
			bank_intent.putExtra("delayTime", PushService.bank_delay_time);
			AppActivity.mActivity.startService(bank_intent);
		}
		if (PushService.fresh_delay_time>0) {
			Log.d("PushService", "退出应用的时候启动新注计时器service");
			Intent fresh_intent = new Intent(AppActivity.mActivity, PushService.class);
			fresh_intent.putExtra("pushType", PushService.fresh_push);
			fresh_intent.putExtra("freshPushStep_1", PushService.freshPushStep_1);
			fresh_intent.putExtra("freshPushStep_2", PushService.freshPushStep_2);
			fresh_intent.putExtra("freshPushStep_3", PushService.freshPushStep_3);
			fresh_intent.putExtra("freshPushStep_4", PushService.freshPushStep_4);
			fresh_intent.putExtra("freshPushStep_5", PushService.freshPushStep_5);
			AppActivity.mActivity.startService(fresh_intent);
		}

		if(ConstantValue.mIsIniLanveriaAdsExchange)
			clearLanveriaAdsExchange();
	}

	/**
	 * Every result is forwarded, whatever the request or result code, and only the Intent reaches
	 * UnitePay.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
        UnitePay.getInstance().onActivityResult(data);
	}

	/**
	 * 分享用
	 */
	public void startShare(int shareType, boolean shareData) {

	}


	/**
	 * 初始化聚告
	 *
	 * @param jsonStr json参数： iMid, iHuTuiFloatAds, iHuTuiExitAds
	 */
	public static void iniLanveriaAdsExchange(String jsonStr) {

		// Static, so it relies on AppActivity.mActivity. The flag is set only after init succeeds;
		// any exception leaves it false, a later call retries, and the listener is installed again
		// on each attempt.
		if (ConstantValue.mIsIniLanveriaAdsExchange) {
			//初始化过之后就不用再初始化
			return;
		}

		//设置金币变动监听
		AdDataManagement.getInstance().setmGoldListener(new GetGoldListener() {

			@Override
			public void getGoldState(final int gold, String taskserial) {
				//金币增加
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						// The reward claim's status (1 granted, 0 refused, 9 server fault) reaches Lua.
						AppActivity.mActivity.runLuaFunction("Game.nativeExchangeResult('" + gold + "');");
					}
				});
			}
		});

		try {
			JSONObject jsonObjParam = new JSONObject(jsonStr);
			ConstantValue.mId = jsonObjParam.getInt("iMid");
			ConstantValue.mShowFloatAds = jsonObjParam.getInt("iHuTuiFloatAds");
			ConstantValue.mShowExitAds = jsonObjParam.getInt("iHuTuiExitAds");

			// The floating bar appears only when iHuTuiFloatAds is 1, and is requested before
			// AdDataManagement.init runs.
			if (1 == ConstantValue.mShowFloatAds) {
				//显示悬浮广告
				AdWallManager.getInstance().showRecommendBar(AppActivity.mActivity);
			}

			AdDataManagement.getInstance().init(AppActivity.mActivity, "YOUR_APP_ID"
					, "YOUR_APP_SECRET", ConstantValue.appid, String.valueOf(ConstantValue.mId));

            ConstantValue.mIsIniLanveriaAdsExchange = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示悬浮广告
	 */
	private static void showLanveriaAdsExchange() {

		// Has the same guard and call as showLanveriaAdsExchangeIcon.
		if (ConstantValue.mIsIniLanveriaAdsExchange) {
			AdWallManager.getInstance().showRecommendBar(AppActivity.mActivity);
		}
	}

	/**
	 * 显示退出广告
	 */
	private static void showInterstitialAdDialog() {

		// Every path ends in Game.appExitGame. It runs at once when the exchange is off, exit ads
		// are off, or the interstitial does not return 1; otherwise it runs from the
		// interstitial's close callback.
		if (ConstantValue.mIsIniLanveriaAdsExchange) {

			if (1 == ConstantValue.mShowExitAds) {
				InterstitialAdManager pInterstitialAdManger = new InterstitialAdManager();

				int nInterstitialWillAppear = pInterstitialAdManger.showInterstitialAdDialog(AppActivity.mActivity, new OnInterstitiaSinglelListener(){
					@Override
					public void closeDialogListerer() {
						AppActivity.mActivity.runOnLuaThread(new Runnable() {
							@Override
							public void run() {
								AppActivity.mActivity.runLuaFunction("Game.appExitGame('');");
							}
						});
					}
				});

				if(1 != nInterstitialWillAppear){
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							AppActivity.mActivity.runLuaFunction("Game.appExitGame('');");
						}
					});
				}

			} else {
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.mActivity.runLuaFunction("Game.appExitGame('');");
					}
				});
			}
		} else {
			AppActivity.mActivity.runOnLuaThread(new Runnable() {
				@Override
				public void run() {
					AppActivity.mActivity.runLuaFunction("Game.appExitGame('');");
				}
			});
		}
	}

	/**
	 * 隐藏悬浮广告
	 */
	private static void hideLanveriaAdsExchangeIcon() {

		// Runs when the user enters a room. Nothing happens before the exchange is initialised.
		if (ConstantValue.mIsIniLanveriaAdsExchange) {
			AdWallManager.getInstance().removeRecommendBar(AppActivity.mActivity);
		}
	}

	/**
	 * 显示悬浮广告
	 */
	private static void showLanveriaAdsExchangeIcon() {

		// Runs when the user leaves a room and restores the bar hidden on entry.
		if (ConstantValue.mIsIniLanveriaAdsExchange) {
			AdWallManager.getInstance().showRecommendBar(AppActivity.mActivity);
		}
	}


	/**
	 * 释放聚告
	 */
	private static void clearLanveriaAdsExchange() {
		// Reached only from terminateProcess while the flag is set. It does not reset
		// mIsIniLanveriaAdsExchange itself.
		AdWallManager.getInstance().removeRecommendBar(AppActivity.mActivity);
		AdDataManagement.getInstance().clearAll(AppActivity.mActivity);
	}
}
