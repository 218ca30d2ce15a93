package com.lanveria.made;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.lanveria.application.ConstantValue;
import com.lanveria.entity.common.utils.ScreenShot;
import com.lanveria.made.handler.PlatformHandler;

import java.io.File;

/**
 * The activity the engine runs in. It holds the one handler every Lua event posts to (a
 * PlatformHandler, which extends MainHandler, which extends AppHandler), and the Java side of the
 * engine: its dictionary, Lua calls and Lua thread are the native engine's (LuaEngine).
 */
public class AppActivity extends Activity {

	public static AppActivity mActivity;
	/** Where the game's own files sit in the APK's assets (their root). */
	public static String m_nSrcMainPath = "";
	private static AppHandler mHandler;
	AppSound mSound;

	/** AppHandler.showSelectImageDialog broadcasts the player's choice (31 album, 32 camera). */
	private final BroadcastReceiver mHandlerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Message data = intent.getParcelableExtra("AppHandler");
			Message msg = mHandler.obtainMessage(intent.getIntExtra("msgId", 0));
			msg.setData(data.getData());
			mHandler.sendMessage(msg);
		}
	};

	public static AppHandler getHandler() {
		return mHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mHandler = new PlatformHandler(this);
	}

	/** Prepares the game before Lua starts; false stops the activity. */
	protected boolean CreateApp(Bundle savedInstanceState) {
		AppHelper.init(this);
		ConstantValue.initData(this);
		AppHelper.showStartDialog();
		mSound = new AppSound();
		registerReceiver(mHandlerReceiver, new IntentFilter("com.lanveria.made.AppHandler"));
		OnBeforeLuaLoad();
		return true;
	}

	/** Last work before the Lua scripts load. */
	protected void OnBeforeLuaLoad() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHelper.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppHelper.onResume();
		mHandler.executeOnResume();
		// The GL surface comes back on the Lua thread; then the "loading back" dialog closes.
		runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(AppHandler.HANDLER_CLOSE_LOADBACK_DIALOG);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppHelper.onPause();
		mHandler.executeOnPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mHandlerReceiver);
		mHandler.executeOnDestory();
		mSound.Release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return onHandleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	/** True when the game takes the key. */
	protected boolean onHandleKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mHandler.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Leaves the game: the handler starts the reminder services, then the activity and the process
	 * end (AppHelper's dialogs live for one process).
	 */
	public static void terminateProcess() {
		mHandler.terminateProcess();
		mActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static String dict_get_string(String dict, String key) {
		return LuaEngine.dict_get_string(dict, key);
	}

	public static void dict_set_string(String dict, String key, String value) {
		LuaEngine.dict_set_string(dict, key, value);
	}

	public static int dict_get_int(String dict, String key, int def) {
		return LuaEngine.dict_get_int(dict, key, def);
	}

	public static void dict_set_int(String dict, String key, int value) {
		LuaEngine.dict_set_int(dict, key, value);
	}

	public static void call_lua(String function) {
		LuaEngine.call_lua(function);
	}

	public static void setEffectsVolume(float volume) {
		mActivity.mSound.setEffectsVolume(volume);
	}

	public static void setBackgroundMusicVolume(float volume) {
		LuaEngine.setBackgroundMusicVolume(volume);
	}

	public void runOnLuaThread(Runnable work) {
		LuaEngine.runOnLuaThread(work);
	}

	public void runLuaFunction(String luaSource) {
		LuaEngine.runLuaFunction(luaSource);
	}

	public void playButtonEffect() {
		LuaEngine.playButtonEffect();
	}

	/** Downloaded images; ends with a separator. */
	public String getImagePath() {
		return new File(getExternalFilesDir(null), "images").getAbsolutePath() + File.separator;
	}

	/** Downloaded sounds; ends with a separator. */
	public String getAudioPath() {
		return new File(getExternalFilesDir(null), "audio").getAbsolutePath() + File.separator;
	}

	/**
	 * Reads the GL surface on the Lua thread into ScreenShot.bitmap, then the handler calls the
	 * listener back (code 39).
	 */
	public void startShotcut(String path, final AppGLSurfaceView.ScreenShotListener listener) {
		runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				ScreenShot.bitmap = LuaEngine.screenShot(AppHelper.mWidth, AppHelper.mHeight);
				mHandler.obtainMessage(AppHandler.HANDLER_RESTART_SHARE, listener).sendToTarget();
			}
		});
	}
}
