/*
 * Keeps one shared countdown of whole seconds on top of a CycleTask, 30 by default, and tracks in
 * isLimiting whether a countdown is active. getCount wraps the caller's listener in a CycleTask
 * listener that forwards each remaining count and updates isLimiting. startCount starts the task
 * and falls back to SimpleCountListener only when getCount was never called. Call getCount before
 * startCount, because the task's onStart goes to whichever listener is installed at that moment.
 */
package com.lanveria.utils;

/** 计时器工具类（单例模式） */
public class Counter {

	/** 默认计时最大值 */
	private static final int DEFAULT_COUNT = 30;

	// 实例
	private static Counter instance = null;

	// 计时器
	private CycleTask cycleTask;

	public interface OnCountListener {
		/** @param count 剩余计时 */
		void onCount(final int count);

	}

	// 计时回调
	OnCountListener listener;

	// 计数当前值
	private int count = 0;

	/*** 是否正在计时 */
	boolean isLimiting = false;

	/**
	 * 获取Counter实例
	 * 
	 * @return Counter 实例
	 */
	public static Counter getInstance() {
		// Created on the first call; every later call returns the same object, so count and
		// listener are shared by all callers.
		if (instance == null) {
			instance = new Counter();
		}
		return instance;
	}

	private Counter() {
		super();
		cycleTask = new CycleTask();
		setCount(DEFAULT_COUNT);
	}

	/**
	 * 设置计数器最大值
	 * 
	 * @param count
	 *            精度为秒
	 */
	public void setCount(int count) {
		this.count = count;
		// Each tick sleeps 1000 ms, so count is the countdown length in seconds; CycleTask also
		// keeps it as the value restored on each fresh start.
		cycleTask.setCycleTimes(1000, count);
	
	}

	/**
	 * 
	 * @return 是否正在计时状态
	 */
	public boolean isLimiting() {
		return isLimiting;
	}

	/**
	 * 获取每秒的计时回调
	 * 
	 * @param listener
	 */
	public void getCount(OnCountListener listener) {
		this.listener = listener;
		cycleTask.setOnCountListener(new CycleTask.OnCountListener() {
			
			@Override
			public void onStart() {
				isLimiting = true;
				System.out.println("getCount onStart");
			}
			
			@Override
			public void onFinish() {
				isLimiting = false;
				System.out.println("getCount onFinish");
			}
			
			@Override
			public void onFail() {
				System.out.println("getCount onFail");
			}
			
			@Override
			public void onCount(int count) {
				if (Counter.this.listener != null) {
					Counter.this.listener.onCount(count);
					if(count <= 0){
						isLimiting = false;
					}
					System.out.println("count = "+count);
				}
		
			}
		});

	
	}


	/**
	 * 启动重置计时器
	 */
	public void startCount() {
		// A zero or negative count is replaced by 30, e.g. after setCount(0) the next start still
		// runs 30 ticks.
		if (count <= 0) {
			setCount(DEFAULT_COUNT);
		}
		cycleTask.start();
		if (listener == null) {
			//listener为空时使用默认回调
			cycleTask.setOnCountListener(new SimpleCountListener(this));
		}
		// Needed because the fallback listener is installed after start() has already called
		// onStart on whatever listener was there.
		isLimiting = true;
	}

	public static class SimpleCountListener implements CycleTask.OnCountListener {
		final Counter counter;
			
			public SimpleCountListener(Counter counter) {
			this.counter = counter;
		}

			@Override
			public void onStart() {
				counter.isLimiting = true;
				System.out.println("getCount onStart");
			}

			@Override
			public void onCount(int count) {
				if(count <= 0){
					counter.isLimiting = false;
				}
				System.out.println("count = "+count);
			}

			@Override
			public void onFinish() {
				counter.isLimiting = false;
				System.out.println("getCount onFinish");
				
			}

			@Override
			public void onFail() {
				
			}
		}
}
