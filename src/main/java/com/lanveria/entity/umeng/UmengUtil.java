/*
 * Connects the Umeng update library to the Lua side of the game. umengUpdateInit hands listener
 * objects to c.a: one for player actions, one for download start, progress and end, and one for
 * update-check results. Each callback packs its data into a TreeMap, turns it into JSON with
 * JsonUtil and posts a "UmengUpdate" event through AppActivity.mActivity.runOnLuaThread. update
 * and checkApkSize start checks whose results reach those listeners, so umengUpdateInit must run
 * first. The static fields carry state between callbacks.
 */
package com.lanveria.entity.umeng;

import android.util.Log;

import com.lanveria.application.ConstantValue;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;
import com.umeng.common.a_2;
import com.umeng.update.b;
import com.umeng.update.c;
import com.umeng.update.e;
import com.umeng.update.f;

import java.io.File;
import java.util.TreeMap;

public class UmengUtil {
	
	/**
	 * Values of the "type" key that tell Lua whether an event is a player action or a download
	 * status.
	 */
	public static final int CALLBACK_TYPE_OPER = 1;
	public static final int DOWNLOADSTATUS_TYPE = 2;
	public static final int STATUS_UPDATE = 5;
	
	/**
	 * Values of the "step" key in download status events.
	 */
	public static final int DOWNLOAD_STEP_START = 1;
	public static final int DOWNLOAD_STEP_ING = 2;
	public static final int DOWNLOAD_STEP_END = 3;
	/**
	 * Filled from updateInfo.g, or from updateInfo.h when g is null, and sent as "size" in every
	 * download event.
	 */
	static String 	apkSize = "";
	/**
	 * True makes a check only record the size and report an existing file, without starting a new
	 * download.
	 */
	static boolean 	isCheckSize = false;
	static int 		curProgress = 0;
	private static boolean 	isCheckApkSize = false;

	
	public static void umengUpdateInit(){
		a_2.a = true;
		c.a(false);
		c.a(new com.umeng.update.a_2() {
			
			@Override
			public void onClick(int playerActionType) 
			{		
				TreeMap<Object,Object> tm = new TreeMap<Object, Object>();
				tm.put("type", CALLBACK_TYPE_OPER);
				tm.put("playerActionType", playerActionType);
				// Each callback builds its JSON string on its own thread and hands only the
				// finished string to the Lua thread.
				final String json = new JsonUtil(tm).toString();
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						HandMachine.getHandMachine().luaCallEvent("UmengUpdate",json);
					}
				});
			}
		});
		c.a(new b() {
			
			@Override
			public void OnDownloadStart() {

				TreeMap<Object,Object> tm = new TreeMap<Object, Object>();
				tm.put("type", DOWNLOADSTATUS_TYPE);
				tm.put("step", DOWNLOAD_STEP_START);
				// A null apkSize is sent as "", so the "size" key is always present.
				tm.put("size", apkSize==null?"":apkSize);
				final String json = new JsonUtil(tm).toString();
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						HandMachine.getHandMachine().luaCallEvent("UmengUpdate",json);
					}
				});
				
			}
			
			
			@Override
			public void OnDownloadUpdate(int progress) {
				TreeMap<Object,Object> tm = new TreeMap<Object, Object>();
				tm.put("type", DOWNLOADSTATUS_TYPE);
				tm.put("step", DOWNLOAD_STEP_ING);
				tm.put("size", apkSize==null?"":apkSize);
				tm.put("progress", progress);
				// curProgress stays non-zero while a download runs, which blocks starting
				// another download when an update check returns.
				curProgress = progress;
				final String json = new JsonUtil(tm).toString();
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						System.out.println("update dpwnload progress");
						HandMachine.getHandMachine().luaCallEvent("UmengUpdate",json);
					}
				});
			}
			
			
			@Override
			public void OnDownloadEnd(int compliteResult, final String path) {
				// Reset on every end, failed or not, so the next check result may start a download
				// again.
				curProgress = 0;

				TreeMap<Object,Object> tm = new TreeMap<Object, Object>();
				tm.put("type", DOWNLOADSTATUS_TYPE);
				tm.put("step", DOWNLOAD_STEP_END);
				tm.put("compliteResult", compliteResult);
				tm.put("size", apkSize==null?"":apkSize);
				final String json = new JsonUtil(tm).toString();
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						HandMachine.getHandMachine().luaCallEvent("UmengUpdate",json);
					}
				});
				// 0 表示下载失败
				if (!ConstantValue.isInGame && compliteResult != 0) 
				{
					c.a(AppActivity.mActivity, new File(path));
				}
			}
		});
		c.b(false);
		c.a(new e() {
			@Override
			public void onUpdateReturned(int updateStatus,f updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					// When both g and h are null, apkSize keeps its earlier value.
					if(updateInfo.g!=null){
						apkSize = updateInfo.g;
					}else if(updateInfo.h!=null){
						apkSize = updateInfo.h;
					}
					// A non-null file is reported to Lua as a completed download with result 1.
					// Then, unless in size-check mode, it is passed to c.a, and the return skips
					// starting a new download.
					File file = c.a(AppActivity.mActivity, updateInfo);
					// 如果存在有以前下载好的文件
					if (file != null) {
	
						TreeMap<Object,Object> tm = new TreeMap<Object, Object>();
						tm.put("type", DOWNLOADSTATUS_TYPE);
						tm.put("step", DOWNLOAD_STEP_END);
						tm.put("compliteResult", 1);
						tm.put("size", apkSize==null?"":apkSize);
						final String json = new JsonUtil(tm).toString();
						AppActivity.mActivity.runOnLuaThread(new Runnable() {
							@Override
							public void run() {
								HandMachine.getHandMachine().luaCallEvent("UmengUpdate",json);
							}
						});
						if(!isCheckSize)
						{
							curProgress = 0;
							c.a(AppActivity.mActivity, file);
						}
						return;
					}
					// A new download through c.d starts only outside size-check mode and while
					// curProgress is 0, which means no download is reporting progress.
					if(!isCheckSize&&curProgress==0)
					{
						c.d(AppActivity.mActivity, updateInfo);
					}
					break;
				case 2: // has no wifi
					TreeMap<Object,Object> tm = new TreeMap<Object, Object>();
					tm.put("msg", "无WIFI连接，请稍候再试！");
					tm.put("msgType", "nowifi");
					final String json = new JsonUtil(tm).toString();
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEvent("UmengUpdate",json);
						}
					});
					break;
				// Status 3 sends a timeout message. These message events carry msg and msgType but
				// no "type" key, and other statuses send nothing.
				case 3:
					TreeMap<Object,Object> tm1 = new TreeMap<Object, Object>();
					tm1.put("msg", "下载更新超时，请稍候再试！");
					tm1.put("msgType", "timeout");
					final String json1 = new JsonUtil(tm1).toString();
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEvent("UmengUpdate",json1);
						}
					});
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	/**
	 * A woConnect of 1 calls c.c(false), which the log calls a full update. An autoUpdate of 1
	 * calls c.a and any other value calls c.b. ischecksize is stored only after the check starts,
	 * and the result callback reads it when it arrives.
	 */
	public static void update(int woConnect,int autoUpdate,int needUpdate,boolean ischecksize)
	{
		if(1==woConnect)
		{
			Log.d("update", "进行全量更新");
			c.c(false);		
		}
		if(1==autoUpdate)
		{
			c.a(AppActivity.mActivity);
		}
		else
		{
			c.b(AppActivity.mActivity);
		}
		isCheckSize = ischecksize;
	}
	
	/**
	 * Turns on size-check mode before calling c.b, and the mode stays on until update is called
	 * with ischecksize false.
	 */
	public static void checkApkSize()
	{
		isCheckSize = true;
		c.b(AppActivity.mActivity);
	}

}
