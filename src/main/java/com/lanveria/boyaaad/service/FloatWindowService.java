/*
 * A started service driven by the int extra "type": 1 starts a 500 ms repeating RefreshTask that
 * adds or removes the floating ad windows depending on which screen is in front, 2 zeroes the
 * static pastTime and starts a one-second PastTimeTask counter, and 3 stops only the window check.
 * Both tasks run on Timer threads. RefreshTask uses isHome and isRunningActivity to pick its
 * branch and posts the actual window changes through this service's handler. onDestroy cancels
 * both timers and zeroes pastTime.
 */
package com.lanveria.boyaaad.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.util.BLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 悬浮窗后台服务，定时检测并创建或移除悬浮窗，同时统计经过的时间。
 */
public class FloatWindowService extends Service {
	private Timer timer;
	/**
	 * Created during construction, which Android does on the main thread, so runnables posted here
	 * by RefreshTask run on the main looper.
	 */
	Handler handler = new Handler();
	/**
	 * Seconds counted by PastTimeTask since the last type-2 start; static so other code can read
	 * it without the service instance.
	 */
	public static long pastTime;
	public static long firstServerTime;
	private Timer pasttimer;
	/**
	 * Refreshed on every start command; RefreshTask passes them to
	 * MyWindowManager.createSmallWindow.
	 */
	String mappKey = "", mtoken = "";

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only driven through startService intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mappKey = AdDataManagement.LANVERIA_SDK_AD_ID;
		mtoken = AdDataManagement.LANVERIA_SDK_AD_SEC;
		// A repeated type 1 while the timer exists adds no second timer; the first check runs at
		// once because the delay is 0.
		if (intent != null && intent.getIntExtra("type", 0) == 1) {
			if (timer == null) {
				timer = new Timer();
				timer.scheduleAtFixedRate(new RefreshTask(this), 0, 500);
			}
		} else if (intent != null && intent.getIntExtra("type", 0) == 2) {
			// A repeated type 2 restarts the count from zero but keeps the existing timer.
			pastTime = 0;
			if (pasttimer == null) {
				pasttimer = new Timer();
				pasttimer.scheduleAtFixedRate(new PastTimeTask(this), 0, 1000);
			}
		} else if (intent != null && intent.getIntExtra("type", 0) == 3) {
			// Only the window check stops; the elapsed-time counter keeps running. A null intent
			// or any other type value changes nothing.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BLog.i("AD", "service onDestroy");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		pastTime = 0;
		if (pasttimer != null)
			pasttimer.cancel();
		pasttimer = null;
	}

	/**
	 * True when the top task belongs to any installed launcher; false when there is no task.
	 */
	final boolean isHome() {
		// getRunningTasks(1) returns at most the front task, whose package is compared with every
		// installed launcher package.
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager
				.getRunningTasks(1);
		return !rti.isEmpty() && getHomes().contains(rti.get(0).topActivity.getPackageName());
	}

	/**
	 * 判断栈顶activity是否属于当前应用
	 */
	public static boolean isRunningActivity(Context appContext) {
		ActivityManager activityManager = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		// An empty task list or a null top activity both give false.
		if (!runningTaskInfos.isEmpty()) {
			ComponentName cName = runningTaskInfos.get(0).topActivity;
			if (cName != null
					&& cName.getPackageName().equals(appContext.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilt on each call, so the launcher list is queried again on every 500 ms tick through
	 * isHome.
	 */
	private List<String> getHomes() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// ACTION_MAIN with CATEGORY_HOME resolves to launcher activities; each match contributes
		// its package name, duplicates included.
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
