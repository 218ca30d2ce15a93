/*
 * Keeps two overlay windows in static fields, a small floating window and a sidebar, and adds them
 * to the WindowManager with TYPE_PHONE params. Each create method does nothing while its window
 * already exists, and each remove method detaches the view and clears the field, so a window must
 * be removed before it can be created again. The params objects are built on the first creation
 * and then reused, so size and position written into them survive later re-creation. The
 * WindowManager is cached from the first Context passed in. isWindowShowing reports on the small
 * window only.
 */
package com.lanveria.boyaaad.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class MyWindowManager {

	/**
	 * Non-null exactly while the small window is attached; removeSmallWindow sets it back to null.
	 */
	private static FloatWindowSmallView smallWindow;

	private static FloatSidebarlView sidebarWindow;

	private static WindowManager mWindowManager;
 
	// 小悬浮窗及的参数
	public static LayoutParams smallWindowParams;

	/**
	 * Built on the first sidebar creation and reused, so a width and height set by updateWindow
	 * persist across remove and create.
	 */
	private static WindowManager.LayoutParams sidebarWindowParams;

	private static ActivityManager mActivityManager;

	public static long lastTouchFloatViewTime = System.currentTimeMillis();
	
	public static boolean isShow = false;
	/**
	 * 创建一个小悬浮窗 ，初始位置在手机最左侧边缘
	 * 
	 * @param context
	 *            必须为应用的Context.
	 * @param text
	 *            body的text
	 * @param imgUrl
	 *            imageLoad需要的参数
	 */
	public static void createSmallWindow(Context context, String text,
			String imgUrl) {
		if (smallWindow == null) {
			WindowManager windowManager = getWindowManager(context);
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			// One seventh of the screen height, used as the first y; e.g. a screen 1920 px tall
			// gives y = 274.
			int mScreenHalfHeight = screenHeight/7 ;

			smallWindow = new FloatWindowSmallView(context, text, imgUrl);
			// Defaults apply only the first time; a recreated small window is added with whatever
			// x, y and size the shared params object holds by then.
			if (smallWindowParams == null) {
				smallWindowParams = new LayoutParams();
				smallWindowParams.type = LayoutParams.TYPE_PHONE;
				smallWindowParams.format = PixelFormat.RGBA_8888;
				// FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind
				// it, and FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
				smallWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE;
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallWindowParams.width = FloatWindowSmallView.viewWidth;
				smallWindowParams.height = FloatWindowSmallView.viewHeight;
				smallWindowParams.x = 0;
				smallWindowParams.y = mScreenHalfHeight;
			}
			// The view gets this same params object, so any change it makes to it is also seen by
			// updateWindow and by the next creation.
			smallWindow.setParams(smallWindowParams);
			windowManager.addView(smallWindow, smallWindowParams);
		}
	}

	public static void createSidebarWindow(Context context, int x, int y) {
		if (sidebarWindow == null) {
			WindowManager windowManager = getWindowManager(context);

			sidebarWindow = new FloatSidebarlView(context);
			if (sidebarWindowParams == null) {
				sidebarWindowParams = new LayoutParams();
				sidebarWindowParams.type = LayoutParams.TYPE_PHONE;
				sidebarWindowParams.format = PixelFormat.RGBA_8888;
				sidebarWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE;
				sidebarWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				sidebarWindowParams.width = FloatSidebarlView.viewWidth;
				sidebarWindowParams.height = FloatSidebarlView.viewHeight;
			}

			// Snaps the sidebar to the side nearer to x; e.g. on a 1080 px wide screen x = 700 is
			// past 540 and gives x = 1080, while x = 300 gives 0.
			if (x > windowManager.getDefaultDisplay().getWidth() / 2) {
				sidebarWindowParams.x = windowManager.getDefaultDisplay().getWidth();
			} else {
				sidebarWindowParams.x = 0;
			}
			// Unlike x, y is used exactly as given, and both are rewritten on every creation.
			sidebarWindowParams.y = y;
			sidebarWindow.setParams(sidebarWindowParams);
			windowManager.addView(sidebarWindow, sidebarWindowParams);
		}
	}

	/**
	 * Note the argument order, height before width; the same size is written in place into the
	 * params of whichever windows exist, so it also holds for later re-creation.
	 */
	public static void updateWindow(int height, int width) {
		if (smallWindow != null) {
			smallWindowParams.height = (int) (height);
			smallWindowParams.width = (int) (width);
			smallWindow.updateViewSize(smallWindowParams);
		}
		if (sidebarWindow != null) {
			sidebarWindowParams.height = (int) (height);
			sidebarWindowParams.width = (int) (width);
			sidebarWindow.updateViewSize(sidebarWindowParams);
		}

	}

	/**
	 * 移除小悬浮窗，同时将小悬浮窗设为null。
	 * 
	 * @param context
	 *            必须为应用的Context.
	 */
	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			// Clearing the field after removal makes isWindowShowing return false and lets
			// createSmallWindow build a fresh view.
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}

	/**
	 * 移除侧边栏，同时将侧边栏设为null。
	 * 
	 * @param context
	 *            必须为应用的Context.
	 */
	public static void removeSidebarWindow(Context context) {
		if (sidebarWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(sidebarWindow);
			sidebarWindow = null;
		}
	}

	/**
	 * 改变悬浮窗背景
	 * 
	 * @param bgId
	 */
	public static void setBg(String imgUrl, int bgId) {		
		// Does nothing when no small window exists; the new background is passed straight to the
		// view.
		if (smallWindow != null) {
			
			smallWindow.setFloatWindowBg(imgUrl, bgId, 0);
		}
	}

	/**
	 * 判断悬浮窗是否显示
	 * 
	 * @return
	 */
	public static boolean isWindowShowing() {
		return smallWindow != null;
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @param context
	 *            必须为应用的Context.
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private static WindowManager getWindowManager(Context context) {
		// Caches the service from the first Context given; Contexts passed in later calls are not
		// used.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	/**
	 * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的
	 * ActivityManager。
	 * 
	 * @param context
	 *            必须为应用的Context.
	 * @return ActivityManager的实例。
	 */
	private static ActivityManager getActivityManager(Context context) {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		return mActivityManager;
	}

}
