/*
 * Holds static, process-wide state for one Activity: the screen size, the context, an
 * accelerometer wrapper and two AppStartDialog instances. init must run first, because the other
 * methods read sContext or sAccelerometer, which it sets. The lifecycle hooks turn the
 * accelerometer on or off according to the enabled flag and re-show the dialogs sized to the full
 * screen. sendShareSuccessToLua forwards a share result to the Lua side on the Lua thread.
 */
package com.lanveria.made;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lanveria.entity.core.HandMachine;

public class AppHelper {
	public static int mWidth=0;
	public static int mHeight=0;
	
	private static Context sContext = null;
	private static boolean sAccelerometerEnabled;
	private static AppAccelerometer sAccelerometer;
	private static AppStartDialog mStartDialog=null;
	private static AppStartDialog mLoadingDialog=null;

	/**
	 * The context must be an Activity; it is cast here to read the display metrics, and later to
	 * build the dialogs.
	 */
	public static void init(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth=dm.widthPixels;
		mHeight=dm.heightPixels;
		sContext = context;
		sAccelerometer = new AppAccelerometer(context);
		AppBitmap.setContext(sContext);
	}

	public static void enableAccelerometer() {
		sAccelerometerEnabled = true;
		sAccelerometer.enable();
	}

	/**
	 * Converts seconds to nanoseconds, so 1/60 s becomes about 16.7 million ns.
	 */
	public static void setAccelerometerInterval(float interval) {
		AppRenderer.animationInterval = (long)(interval * 1000000000.0f);
	}

	public static void disableAccelerometer() {
		sAccelerometerEnabled = false;
		sAccelerometer.disable();
	}
	
	public static void showStartDialog(){
		if(mStartDialog==null){
			mStartDialog=new AppStartDialog((Activity)sContext);
			mStartDialog.show();
		}
	}

	public static void dismissStartDialog(){
		if(mStartDialog!=null){
			if(mStartDialog.isShowing()){
				mStartDialog.dismiss();
			}
			mStartDialog=null;
		}
	}
	
	/**
	 * The first call only constructs the dialog and does not show it; later calls show the
	 * existing one, and onStart also shows it.
	 */
	public static void showLoadingDialog() {
		if(sContext!=null){
			if(mLoadingDialog==null){
				mLoadingDialog=new AppStartDialog((Activity)sContext,R.layout.base_dialog_loading);
			}else{
				mLoadingDialog.show();
			}
		}
	}

	protected static void dismissLoadDialog() {
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
	}
	
	public static void onResume() {
		showLoadingDialog();
		// The flag records whether enableAccelerometer was called, so pause and resume can toggle
		// the sensor without losing that setting.
		if (sAccelerometerEnabled) {
			sAccelerometer.enable();
		}
	}
	public static void onStart() {
		if(mStartDialog!=null){
			mStartDialog.show();
			// Stretches the dialog window to the pixel size captured in init.
			WindowManager.LayoutParams wlp = mStartDialog.getWindow().getAttributes(); 
			wlp.width=mWidth;
			wlp.height=mHeight;
			mStartDialog.getWindow().setAttributes(wlp); 
		}
		if(mLoadingDialog!=null&&sContext!=null){
			mLoadingDialog.show();
			WindowManager.LayoutParams wlp = mLoadingDialog.getWindow().getAttributes(); 
			wlp.width=mWidth;
			wlp.height=mHeight;
			mLoadingDialog.getWindow().setAttributes(wlp); 
		}
	}
	
	public static void onRestart() {
	}

	public static void onPause() {
		if (sAccelerometerEnabled) {
			sAccelerometer.disable();
		}
	}
	
	public static void sendShareSuccessToLua(){
		AppActivity.mActivity.runOnLuaThread(new Runnable(){
			@Override
			public void run() {
				HandMachine.getHandMachine().luaCallEvent("ShareSuccess", "");
			}
		});
	}

}
