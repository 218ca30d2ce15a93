/*
 * Holds the app's process-wide state as static fields: device and network identity, stored app
 * credentials, platform and payment codes, download and share settings, and whether downloaded
 * resources are usable. initData fills the device and version fields from the package manager,
 * shared preferences and the device helpers, and needs AppActivity.mActivity to be set first.
 * initResStatus then uses the same directory checks as downloadResIsSuccess to set the face and
 * sound usability flags. The type codes LOADFACE and LOADSOUND pick the storage directory through
 * getPath, which the existence checks, resource names and delete helpers all share.
 */
package com.lanveria.application;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.SimplePreferences;
import com.lanveria.entity.core.KeyDispose;
import com.lanveria.made.APNUtil;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHelper;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

public class ConstantValue {

	// 开发者信息查看平台后台ID
	public static int platform = Platform.EGamePlatform;
	// 是否为测试号
	public static boolean isTest = false;
	// 2代表使用部分区域的大BAG,0代表不使用特殊区域,1代表使用小BAG或者中BAG
	public static int isBigBag = 1;
	// 是否有sdCard 0:无 ，1:有
	public static int isSdCard = 0;
	// log
	public static boolean memory_log = false;
	// 应用ID
	public static String appid = "";
	// 应用密匙
	public static String appkey = "";
	public static String api = "";
	// 手机型号
	public static String model_name = "";
	// "wifi OR 3g OR noNet"
	public static String net = "";
	// SIM卡序列号
	public static String simnum = "";
	// 0代表没有sim卡
	public static int simType = 0;
	// package_name
	public static String package_name = "";
	// 屏幕分辨率 宽*高
	public static String rat = "";
	// 电话号码
	public static String phone = "";
	// MAC地址
	public static String mac = "";
	/**
	 * Resource type codes read by getPath, getSDPathByResType, getResNameByResType and the delete
	 * helpers; the value 0 is also what getDownloadResType returns when no download is pending.
	 */
	public static final int NO_URL = 0;
	public static final int LOADFACE = 1;
	public static final int LOADSOUND = 2;
	// 版本号
	public static int versionCode = 0;
	public static String versionName = "";
	/**
	 * Stays null until initData reads package info; updateReplaceVersion passes it to RemoteViews.
	 */
	public static String packageName;
	// 是否已经创建快捷方式
	public static int isCreateShortcut = 0;
	// lua虚拟机加载是否完毕
	public static boolean isLuaVMready = false;
	// IMEI
	public static String imei = "";
	// IMSI
	public static String imsi = "";
	// getui
	public static String iGeTuiId = "";
	/**
	 * Nothing in this class assigns these managers; updateReplaceVersion skips its notification
	 * while notifyManager is null.
	 */
	public static DownloadManager downloadManager;
	public static DownloadManager moreGameDownloadManager = null;
	public static NotificationManager notifyManager;
	public static NotificationManager moreGameNotifyManager = null;
	// 是否强制更新
	public static int update_control = 0;
	// 网络类型 1为移动 2为联通 3为电信
	public static final int CHINAMOBIL = 1;
	public static final int UNICOMMOBIL = 2;
	public static final int TELEMOBIL = 3;
	public static final int NO_SDCARD = 1;
	public static final int SDCARD_SUCCESS = 2;

	public static final String adDataAppidString = "YOUR_AD_APP_ID";
	public static final String adDataAppSecString = "YOUR_AD_APP_SECRET";

	public static final int NO_UPDATE_PLATFORM = 3;
	public static final int ISUPDATING = 4;
	public static final int WEB_URL = 5;
	// 是否继续游戏
	public static boolean isInGame = true;
	// 升级URL
	public static String uriString = "";
	// 是否正在下载
	public static boolean isUpdating = false;
	// 下载ID
	public static long mDownloadId = 0;
	public static boolean mIsIniLanveriaAdsExchange = false;
	public static int mShowFloatAds = 0;
	public static int mShowExitAds = 0;
	// 退出游戏对话框id
	public static int mId = 0;

	/**
	 * Looks up version data by the package name of AppActivity.mActivity, so that activity must
	 * exist before this runs; if the lookup throws NameNotFoundException, only a log entry is
	 * written and the version fields keep their old values.
	 */
	public static void initData(Context context) {

		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo packageInfo = manager.getPackageInfo(
					AppActivity.mActivity.getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			packageName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("", e.toString());
		}
		// Reset to true on every call.
		isInGame = true;
		// 判断快捷方式是否已经创建过
		isCreateShortcut = SimplePreferences.getInt(context, "isCreateShortcut", 0);

		// 设置游戏ID
		String str_appid = SimplePreferences.getString(context, "appid", "");
		String str_appkey = SimplePreferences.getString(context, "appkey", "");

		// 只允许覆盖一次
		if (!"".equals(str_appid) && !"".equals(str_appkey)) {
			appid = str_appid;
			appkey = str_appkey;

		} else {
			SimplePreferences.putString(context, "appid", appid);
			SimplePreferences.putString(context, "appkey", appkey);
		}

		// 获取机器标识
		imei = APNUtil.getMachineId(AppActivity.mActivity);
		// 获取机器型号
		model_name = APNUtil.getMachineName();

		// A 1280 by 720 screen gives "1280*720".
		rat = AppHelper.mWidth + "*" + AppHelper.mHeight;

		phone = APNUtil.getTelephone(AppActivity.mActivity);
		// 获取网络情况（无网、WIFI、GPRS）
		net = APNUtil.checkNetWork(AppActivity.mActivity);

		mac = APNUtil.getLocalMacAddress(AppActivity.mActivity);
		// 获取sim卡唯一标识
		simnum = APNUtil.getSimSerialNumber(AppActivity.mActivity);

		// 判断是否为联通，移动，电信sim卡
		simType = APNUtil.getSimCardType(context);

		// 1 when external storage is writable, otherwise 0.
		isSdCard = SDTools.isExternalStorageWriteable() ? 1 : 0;
		// 获取IMSI
		imsi = APNUtil.getTmsi(AppActivity.mActivity);

	}

	/**
	 * Maps a resource type to its download result; getDownloadResType treats a value of 0 as not
	 * yet finished.
	 */
	public static final HashMap<Integer, Integer> downloadResult = new HashMap<Integer, Integer>();

	public static final HashMap<Integer, String> downloadUrl = new HashMap<Integer, String>();

	// 1 提醒下载连mobile下载
	// 2 提醒下载连wifi下载
	public static int tips = 0;
	// 1代表连mobile资源下载
	// 0代表连wifi资源下载
	public static int downloadType = 0;

	/**
	 * When a flag is false, its resource counts as present whatever is on disk, both in
	 * initResStatus and in downloadResIsSuccess.
	 */
	public static boolean downloadsound = true;
	public static boolean downloadface = true;

	// sound ：
	// common 0；effect 49；music 1；
	public static int commomSoundLen = 0;
	/**
	 * The minimum entry counts that the existence checks require: effectSoundLen for the ogg
	 * directory and imageFaceLen for the friendsAnim directory.
	 */
	public static int effectSoundLen = 49;
	public static int musicSoundLen = 1;
	// face ：
	// 9 face decals
	public static int imageFaceLen = 9;

	/**
	 * Archive names that getResNameByResType returns for the two resource types.
	 */
	public static final String SOUND_RES = "sound.zip";
	public static final String FACE_RES = "face.zip";

	// 远程资源版本号
	public static String resVer = "2.0.0";
	// 0表示这个资源不能使用
	public static int isFaceCanUse = 1;
	public static int isSoundCanUse = 1;
	// 0表示这个道具不能使用（目前只针对于放鸡蛋）
	public static int isPropCanUse = 1;
	// 表示当前处于资源下载状态,0为没有下载，1为已经下载
	public static int resDownload = 1;
	// 截屏分享
	public static String SHARE_TITLE = "";
	public static String SHARE_IMAGE_TYPE = "";
	public static String SHARE_IMAGE_URL = "";
	public static String SHARE_IMAGE_NAME = "";
	public static String SHARE_APP_NAME = "";

	public static String SHARE_CONTENT = "";
	public static String SHARE_TARGET_URL = "";
	public static String SHARE_USERNAME = "";
	public static Bitmap shareBmp = null;
	public static final String SCREEN_SHOT_CUT_NAME = "screen_shot_cut.png";

	// 判断设备是否安装微信
	public static boolean isWeixinInstalled = false;

	// 模拟器ip地址
	public static String simulatorIp = "";

	// 模拟器物理机电话
	public static String simulatorPhone = "";

	// 支付宝支付
	public static int PMode_ALI_Pay = 244;

	// 信用卡
	public static int PMode_Creditcard_Pay = 0;

	// 联通
	public static int PMode_Unicom_Pay = 109;

	// 电信
	public static int PMode_Telecom_Pay = 117;

	// 银联
	public static int PMode_Union_Pay = 198;
	
	// 移动MM
	public static int PMode_MobileMM_Pay = 218;

	// 微信
	public static int PMode_Wechart_Pay = 171;

	// 华为
	public static int PMode_HuaWei_Pay = 110;

	public static int PMode_Oppo_Pay = 215;

	// 360
	public static int PMode_QiHoo_Pay = 136;

	// 安智
	public static int PMode_AnZhi_Pay = 238;

	// 移动短代
	public static int PMode_Mobile_Pay = 31;

	// 吉迪乐玛短代
	public static int PMode_JiDi_LuoMa_Pay = 292;

	// 联通乐玛短代
	public static int PMode_Unicom_LuoMa_Pay = 298;

	// 联想乐玛短代
	public static int PMode_LianXiang_LuoMa_Pay = 328;

	// 华付宝
	public static int PMode_HuaFuBao_Pay = 217;

	public static int PMode__AYX_Pay = 34;

	public static int PMode_GameView_Pay = 314;

	// 阿里
	public static int PMode_Ali_Web_Pay = 26;

	// 游戏支付联通乐玛计费方式
	public static int PMode_Unicom_LuoMa_Pay2 = 308;
	/**
	 * Holds the same code, 308, as the field above.
	 */
	public static int PMode__Unicom_LuoMa_Pay3 = 308;

	// 电信WEB
	public static int PMode_Tele_Bare_Pay = 282;
	// 渠道计费(通用)
	public static int PMode_SMS_Pay = 0;

    public static int PMode_YueDuJiDi_LuoMa_Pay = 351;

	/**
	 * Acts only when platform is GDTPlatform; with the default EGamePlatform it changes nothing. A
	 * face resource that is missing while downloadface is true turns off face and prop use, and
	 * resDownload follows the face result alone.
	 */
	public static void initResStatus() {
		if (platform == Platform.GDTPlatform) {
			// For resource version 2.0.0 the lengths are set back to their declared defaults.
			if (resVer.equals("2.0.0")) {
				imageFaceLen = 9;
				commomSoundLen = 0;
				effectSoundLen = 49;
				musicSoundLen = 1;
			}
			if (!soundResExist() && downloadsound) {
				Log.i("initData", "声音资源不完整");
				isSoundCanUse = 0;
			} else {
				isSoundCanUse = 1;
				Log.i("initData", "声音资源完整");
			}
			if (!imageResExist() && downloadface) {
				Log.i("initData", "表情资源不完整");
				isFaceCanUse = 0;
				isPropCanUse = 0;
			} else {
				Log.i("initData", "表情资源完整");
				isFaceCanUse = 1;
				isPropCanUse = 1;
			}
			if (isFaceCanUse == 1) {
				resDownload = 1;
			} else {
				resDownload = 0;
			}
		}
	}

	// 创建桌面快捷方式，只创建一次
	public static void createShortCut(Activity activity, int iconResId, int nameResId) {
		// The flag, which initData loads from preferences, is set and saved before the broadcast,
		// so the shortcut is requested at most once even if no launcher handles the broadcast.
		if (isCreateShortcut != 1) {
			isCreateShortcut = 1;
			SimplePreferences.putInt(activity, "isCreateShortcut", 1);
			Intent launchIntent = new Intent();
			// Points the shortcut at the caller's own activity class with the MAIN action and
			// LAUNCHER category, so it starts the app the same way the launcher icon does.
			launchIntent.setClass(activity, activity.getClass());
			launchIntent.setAction("android.intent.action.MAIN");
			launchIntent.addCategory("android.intent.category.LAUNCHER");
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(activity, iconResId);
			shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", activity.getString(nameResId));
			shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
			// Tells the launcher not to add a second copy of an existing shortcut.
			shortcutIntent.putExtra("duplicate", false);
			shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
			activity.sendBroadcast(shortcutIntent);
		}
	}

	// 下载完成后通知并启动安装
	public static void updateReplaceVersion(Context context, String path) {
		// Opens the file at path with the package installer MIME type; the new-task flag lets a
		// non-activity context start it.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse(path), "application/vnd.android.package-archive");
		Notification notification = new Notification();
		notification.flags = 4;
		// Shows the URL-decoded last path segment, so ".../game%20v2.apk" becomes "game v2.apk".
		notification.setLatestEventInfo(context, "二人麻将下载完成",
				URLDecoder.decode(path.substring(path.lastIndexOf("/") + 1)),
				PendingIntent.getActivity(context, 0, intent, 0));
		notification.contentView = new RemoteViews(packageName, 2130903062);
		notification.icon = 2130837941;
		notification.tickerText = "二人麻将下载完成";
		if (notifyManager != null) {
			notifyManager.notify(2, notification);
		}
		// The installer starts even when no notification was posted.
		context.startActivity(intent);
		// When update_control is 1, the game exits after the installer is launched.
		if (update_control == 1) {
			new KeyDispose().exit("Exit", "");
		}
	}

	/**
	 * Gives the same paths as getPath for the two known types and logs the lookup; other types
	 * yield "".
	 */
	public static String getSDPathByResType(int type) {
		String path;
		switch (type) {
		case LOADFACE:
			Log.i("downloadres", "AppActivity.mActivity.mImagePath : " + AppActivity.mActivity.getImagePath());
			path = AppActivity.mActivity.getImagePath();
			break;
		case LOADSOUND:
			Log.i("downloadres", "LOADSOUND : ");
			path = AppActivity.mActivity.getAudioPath();
			break;
		default:
			path = "";
			break;
		}
		return path;
	}

	public static String getResNameByResType(int type) {
		String name;
		switch (type) {
		case LOADFACE:
			name = FACE_RES;
			break;
		case LOADSOUND:
			name = SOUND_RES;
			break;
		default:
			// Unknown types get a generated name, so type 5 gives "res5".
			name = "res" + type;
			break;
		}
		return name;
	}

	// 返回第一个下载结果为0的资源类型，没有则返回0
	public static int getDownloadResType() {
		// HashMap iteration order is not defined, so when several types hold 0, any one of them
		// may be returned.
		for (Integer type : downloadResult.keySet()) {
			if (downloadResult.get(type).intValue() == 0) {
				return type;
			}
		}
		return 0;
	}

	/**
	 * Any type other than LOADFACE or LOADSOUND always yields false.
	 */
	public static boolean downloadResIsSuccess(int type) {
		boolean success = false;
		if (type == LOADFACE) {
			if (!downloadface || imageResExist()) {
				success = true;
			}
		} else if (type == LOADSOUND && (!downloadsound || soundResExist())) {
			success = true;
		}
		return success;
	}

	public static boolean imageResExist() {
		// The directory name is appended without a separator, so the image path must already end
		// with one, for example "/x/img/" becomes "/x/img/friendsAnim".
		String dirPath = getPath(LOADFACE) + "friendsAnim";
		String filePath = dirPath + File.separator + "cheers_pin.png";
		File dir = new File(dirPath);
		File file = new File(filePath);
		Log.i("downloadres", "imagePath : " + filePath);
		int length;
		// list() returns null when the directory is missing or is not a directory; that case
		// counts as zero entries.
		if (dir.list() != null) {
			length = dir.list().length;
		} else {
			length = 0;
		}
		if (file.exists()) {
			System.out.println("表情存在");
		}
		if (length == imageFaceLen) {
			System.out.println("数目匹配");
		}
		// Counts every entry, subdirectories included, and accepts more than the required number;
		// the two prints above only report and do not affect the result.
		return file.exists() && length >= imageFaceLen;
	}

	public static boolean soundResExist() {
		String dirPath = getPath(LOADSOUND) + File.separator + "ogg";
		String filePath = dirPath + File.separator + "man_chat0.ogg";
		File file = new File(filePath);
		File dir = new File(dirPath);
		int length;
		if (dir.list() != null) {
			length = dir.list().length;
		} else {
			length = 0;
		}
		System.out.println("soundEPath" + filePath);
		System.out.println("efflen=== " + length);
		// With man_chat0.ogg present, 49 entries pass against the default effectSoundLen of 49,
		// while 48 fail.
		return file.exists() && length >= effectSoundLen;
	}

	// 递归删除文件或目录
	public static void deleteFile(File file) {
		// Deletes depth-first: children go first because a directory must be empty before
		// File.delete can remove it.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// Also runs for plain files already removed above, where the second delete just
			// returns false.
			file.delete();
		} else {
			System.out.println("所删除的文件不存在！\n");
		}
	}

	// 删除图片目录下文件名包含指定字符串的文件
	public static void deleteFileByPrefix(String keyword) {
		// Matches the keyword anywhere in the file name, not only at its start, and looks only at
		// files directly in the image directory, skipping subdirectories.
		String path = getPath(LOADFACE);
		for (File file : new File(path).listFiles()) {
			if (file.isFile() && file.getName().indexOf(keyword) != -1) {
				file.delete();
			}
		}
	}

	public static String getPath(int type) {
		// Unknown types give "", so paths built from it become relative, such as "friendsAnim".
		return type == LOADSOUND ? AppActivity.mActivity.getAudioPath()
				: type == LOADFACE ? AppActivity.mActivity.getImagePath() : "";
	}

	/**
	 * Types other than LOADFACE and LOADSOUND delete nothing.
	 */
	public static void deleteFileByType(int type) {
		if (type == LOADFACE) {
			deleteFaceFile();
		} else if (type == LOADSOUND) {
			deleteSoundFile();
		}
	}

	public static void deleteSoundFile() {
		// Removes the whole ogg directory that soundResExist counts.
		String path = getPath(LOADSOUND) + File.separator + "ogg";
		deleteFile(new File(path));
	}

	public static void deleteFaceFile() {
		// Removes the face_anim subdirectory of the image path recursively.
		String path = getPath(LOADFACE) + File.separator + "face_anim";
		deleteFile(new File(path));
	}

	/**
	 * Integer IDs compared against the platform field; no constant here takes the value 18.
	 */
	public static class Platform {
		public static final int BasePlatform = 1;
		public static final int OppoPlatform = 2;
		public static final int HuaweiPlatform = 3;
		public static final int Qihu360Platform = 4;
		public static final int YidongPlatform = 5;
		public static final int AuditPlatform = 6;
		public static final int Nd91Platform = 7;
		//移动MM
		public static final int YidongMMPlatform = 8;
		//天翼
		public static final int TianyiPlatform = 9;
		//联通沃商店专区
		public static final int UnicomPlatform = 10;
		// 百度多酷
		public final static int BaiduDKPlatform = 11;
		public final static int GDTPlatform = 12;
		// 联想
		public final static int LianxiangPlatform = 13;
		// 安智
		public final static int AnZhiPlatform = 14;
		// 搜狗
		public final static int SogouPlatform = 15;
		// 移动IAP
		public static final int yidongMMIapPlatform = 16;
		// 银联快贷
		public static final int UnionKuaiDaiPlatform=17;
		// 游艺宝
		public static final int GameViewPlatform = 19;
		// 联想乐玛
		public final static int LianxiangLuoMaPlatform = 20;
		// 三网
		public static final int SanWangPlatform = 21;
		// 翼支付
		public static final int EGamePlatform = 22;
    
	}
}
