/*
 * Auto-advances a gallery: a single-thread scheduler runs ScrollTask every interval ms, and the
 * task posts a step to the UI thread that selects the next item, wrapping to the first. Touch down
 * stops the scheduler and touch up starts a fresh one.
 */
package com.lanveria.boyaaad.widget;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LanveriaAutoSlidGalleryManager {

	/**
	 * One second, used both as the initial delay and as the period.
	 */
	private static final long interval = 1000; // 间隔时间
	private final int direction = 1;
	ScheduledExecutorService mScheduledExecutorService;
	LanveriaAutoSlidGallery mGallery;
	long currentTime = -1;
	long lastTime = 0;

	ScrollTask mScrollTask;

	class ScrollTask implements Runnable {

		@Override
		public void run() {

			System.currentTimeMillis();
			if (mGallery != null) {
				// The view is posted to because setSelection must run on the UI thread, not on the
				// scheduler thread.
				mGallery.post(new Runnable() {

					@Override
					public void run() {

						int nextIndex = mGallery.getSelectedItemPosition() + 1;

						// Wraps to the first item; with 3 items and item 2 selected, 3 becomes 0.
						nextIndex = nextIndex >= mGallery.getCount() ? 0
								: nextIndex;

						mGallery.setSelection(nextIndex, false);
						currentTime = System.currentTimeMillis();
						lastTime = currentTime;

					}
				});

			}
		}

	}

	public void setGallery(LanveriaAutoSlidGallery gallery) {
		mGallery = gallery;

	}

	public LanveriaAutoSlidGalleryManager(LanveriaAutoSlidGallery bsg) {
		super();
		mGallery = bsg;
		mGallery.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 停止自动滚动
						stop();
						break;
					case MotionEvent.ACTION_UP:
						// 开始自动滚动
						start();
						break;
					default:
						break;
				}
				// Returning false lets the gallery still handle the touch for flings and item
				// clicks.
				return false;
			}
		});
		init();

	}

	public void init() {
		mScrollTask = new ScrollTask();
	}

	/**
	 * Each call creates a new executor, and the field keeps only the newest one, which is the one
	 * stop shuts down.
	 */
	public void start() {
		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		mScheduledExecutorService.scheduleAtFixedRate(mScrollTask, interval, interval, TimeUnit.MILLISECONDS);

	}

	public void stop() {

		// shutdown cancels future runs, but a step already posted to the UI thread still executes.
		mScheduledExecutorService.shutdown();
	}
}
