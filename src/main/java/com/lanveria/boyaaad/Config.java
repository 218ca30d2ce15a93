/*
 * Static settings for the ad module: the ad server base address and request script names, a
 * picture cache directory, and the floating icon image and H5 addresses. Most fields are mutable
 * statics, so other code can overwrite them at runtime.
 */
package com.lanveria.boyaaad;

import android.os.Environment;

public class Config {
	
	public static final String DEBUGTAG = "debug";
	public static String SERVER_SWITCH = "http://203.0.113.24:8080/";
	public static String SERVER_AD="adrequest.php";
	public static String SERVER_APPLIST="adapplist.php";
	
	/**
	 * Computed once when the class loads by appending "/ad/" to the external storage directory
	 * path.
	 */
	public static final String TEMP_PIC_PATH = Environment.getExternalStorageDirectory()+ "/ad/";
	
	/**服务器广告浮点Icon图片地址*/
	public static String serverIconUrl="";
	
	/**服务器广告浮点Icon按下图片地址*/
	public static String serverPressIconUrl="";
	
	/**服务器浮点H5地址*/
	public static String serverH5Url="";
	
	/**服务器浮点间隔边栏左图片*/
	public static String serveSiderLeft="";
	
	/**服务器浮点间隔边栏右图片*/
	public static String serverSiderRight="";
	
	/**title高度*/
	public static int titleHeight;
	
	/**浮点主界面窗口按钮宽度*/
	public static int leftButtonWidth=0;
}
