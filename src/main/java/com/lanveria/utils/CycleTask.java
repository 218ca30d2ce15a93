/*
 * Counts down on a background thread: each pass decrements count, sleeps sleepTime ms and posts a
 * message to a Handler, whose callback reports the current count to the listener and calls
 * onFinish once it reaches zero. setCycleTimes must come before start, which restores count from
 * constCount only when no thread is running. The Handler is bound to the Looper of the thread that
 * constructs the object, so the callbacks run on that thread.
 */
package com.lanveria.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 循环定时器
 */
public class CycleTask {
	private static final int MSG_TIME_ON = 1000;// 运行中
	private static final int MSG_START_FAILED = 1002;// 计时线程被中断
	int count = 0;
	int sleepTime = 0;
	private int constCount;
	boolean isRunning = false;
	private Thread countThread;

	/**
	 * 设置定时器的循环次数和线程睡眠时间
	 * 
	 * @param sleepTime
	 *            每次循环线程睡眠时间 毫秒
	 * @param count
	 *            循环次数
	 */
	public void setCycleTimes(int sleepTime, int count) {
		this.sleepTime = sleepTime;
		this.count = count;
		constCount = count;

	}

	private void resetCount() {
		count = constCount;
	}

	public interface OnCountListener {

		/**
		 * 计时回调
		 * 
		 * @param count
		 *            剩余循环次数
		 */
		void onCount(final int count);

		/** 计时开始 */
		void onStart();

		/** 计时结束 */
		void onFinish();

		/** 计时被中断 */
		void onFail();

	}

	OnCountListener listener;

	/**
	 * 设置计时回调
	 * 
	 * @param listener
	 */
	public void setOnCountListener(OnCountListener listener) {
		this.listener = listener;
	}

	/**
	 * 在子线程中运行
	 */
	public void start() {
		System.out.println(isRunning);
		// While a thread is running, start neither resets the count nor spawns another thread, but
		// it still calls onStart.
		if (!isRunning) {
			resetCount();
			countThread = new CountThread(this);
			countThread.start();
		}
		if (listener != null) {
			listener.onStart();
		}
	}

	public static class CountThread extends Thread {
		final CycleTask owner;

		public CountThread(CycleTask cycleTask) {
			owner = cycleTask;
		}

		@Override
		public void run() {
			owner.isRunning = true;
			// A count of zero or less skips the loop entirely, so no message is sent and onFinish
			// is never called.
			while (owner.count > 0) {
				// Decrementing before sleeping means a count of 30 yields messages reporting 29
				// down to 0; the handler reads the field when it handles the message, not the
				// value at send time.
				owner.count--;
				System.out.println("running count--");
				try {
					Thread.sleep(owner.sleepTime);
					owner.handler.sendEmptyMessage(MSG_TIME_ON);
				} catch (InterruptedException e) {
					e.printStackTrace();
					owner.handler.sendEmptyMessage(MSG_START_FAILED);
				}
			}
			owner.isRunning = false;
		}
	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean returnValue = true;
			if (msg.what == MSG_TIME_ON) {
				if (listener != null) {
					listener.onCount(count);
					if (count <= 0) {
						listener.onFinish();
					}
				}
			} else if (msg.what == MSG_START_FAILED) {
				if (listener != null) {
					listener.onFail();
				}
			} else {
				returnValue = false;
			}

			return returnValue;

		}

	});

}
