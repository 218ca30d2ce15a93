package com.lanveria.application;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Local reminders after the game exits: AppHandler.terminateProcess starts it with the delays Lua
 * set (BrokePush, FreshPush), returning to the game stops it. Each reminder is notification 101695,
 * which the game cancels on start; a tap opens the game.
 */
public class PushService extends Service {
	public static final int bank_push = 1;
	public static final int fresh_push = 2;
	// seconds from exit to the bankrupt reminder
	public static int bank_delay_time = 0;
	// above 0 when the new-player reminders are set
	public static int fresh_delay_time = 0;
	// seconds from exit to each new-player reminder; 0 leaves one out
	public static int freshPushStep_1 = 0;
	public static int freshPushStep_2 = 0;
	public static int freshPushStep_3 = 0;
	public static int freshPushStep_4 = 0;
	public static int freshPushStep_5 = 0;

	private final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getIntExtra("pushType", 0) == bank_push) {
			remind(intent.getIntExtra("delayTime", 0), "破产补助可以领取了，快回来继续游戏吧！");
		} else if (intent != null) {
			for (int i = 1; i <= 5; i++) {
				remind(intent.getIntExtra("freshPushStep_" + i, 0), "新手奖励等你来领，快回来继续游戏吧！");
			}
		}
		return START_NOT_STICKY;
	}

	private void remind(int seconds, final String text) {
		if (seconds > 0) {
			handler.postDelayed(new Runnable() {
				public void run() {
					Intent game = new Intent().setClassName(PushService.this, "com.lanveria.application.Game");
					Notification notification = new Notification.Builder(PushService.this)
							.setSmallIcon(R.drawable.notify_icon).setContentTitle(getString(R.string.app_name))
							.setContentText(text).setAutoCancel(true)
							.setContentIntent(PendingIntent.getActivity(PushService.this, 0, game, 0)).build();
					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(101695, notification);
				}
			}, seconds * 1000L);
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
