/*
 * Implements a draggable floating ball that lives in a WindowManager window, docks against the
 * left or right screen edge and can slide half off-screen to hide. Gesture handling, timed checks
 * and the handler are separate classes that read and change its position, flags and timer through
 * the static accessors. Movement is animated by a Scroller: a slide or hide starts a scroll, and
 * on each draw pass computeScroll copies the scroller's x into posX and pushes it to the window.
 * When the scroll ends, the position is saved to AccountPrefs and the background is set for the
 * hidden or shown state. setParams must be called before any move, because every update writes
 * into those layout params.
 */
package egame.terminal.usersdk.customview.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import egame.terminal.usersdk.database.FloatViewHandler;
import egame.terminal.usersdk.database.FloatViewGestureListener;
import egame.terminal.usersdk.database.FloatViewHideTask;
import egame.terminal.usersdk.database.Executable;
import egame.terminal.usersdk.database.FloatViewCheckTask;
import egame.terminal.usersdk.database.AccountPrefs;
import egame.terminal.usersdk.database.Logger;
import egame.terminal.usersdk.database.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 浮动框架的实现
 */
@SuppressLint({ "NewApi", "ViewConstructor" })
public class FloatView extends LinearLayout{
	// Stays 0 in the shown code, so isAtEdge compares against the plain screen width minus the
	// view width.
	private float edgeMargin = 0.0F; // 移动的大小，对应屏幕最左左边或最右边的距离
	private float dragThreshold = 0.0F; // 拖动的移动距离
	private float snapThreshold = 0.0F; // 拖动的快速滑动的最大距离
	private float xDpi = 0.0F;
	private float yDpi = 0.0F;
	// Current window coordinates in pixels. Every change reaches the window through
	// updateWindowPosition.
	private float posX;
	private float posY;
	// Position read from AccountPrefs at construction, used as the starting posX and posY.
	private float savedX;
	private float savedY;
	private float touchX;
	private float touchY;
	private int screenWidth;
	private int screenHeight;
	private int viewWidth;
	private int viewHeight;
	private Scroller scroller;

	private Executable listener;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private View floatLayout;
	private GestureDetector gestureDetector;
	private AtomicBoolean savingFlag = new AtomicBoolean(false); // 为真时不保存位置
	private AtomicBoolean hiddenFlag = new AtomicBoolean(false); // 是否已隐藏到边界
	private AtomicBoolean countDownFlag = new AtomicBoolean(true); // 是否在倒计时
	private AtomicBoolean pendingFlag = new AtomicBoolean(false);

	@SuppressLint("HandlerLeak")
	private volatile Handler handler = new FloatViewHandler(this);
	// Starts as a daemon Timer. startCountDown replaces it with a new non-daemon Timer each time a
	// countdown begins, and helpers can swap it through setTimer.
	private volatile Timer timer = new Timer(true);
	private TimerTask timerTask = new FloatViewCheckTask(this);

	private boolean isLeft = true; // 为真时停靠在屏幕右侧

	public FloatView(Activity activity) {
		super(activity);
		// The prefs key is the decimal string of this integer, because Integer.hashCode returns
		// the value itself. computeScroll and restorePosition build the same key, so all three
		// places must stay in step.
		this.savedX = AccountPrefs.getSavedX(
				activity,
				""
						+ String.valueOf(Integer.valueOf(8888018)
								.hashCode()));
		this.savedY = AccountPrefs.getSavedY(
				activity,
				""
						+ String.valueOf(Integer.valueOf(8888018)
								.hashCode()));

		init(activity);
	}

	// 供手势监听、定时任务等辅助类访问内部状态的方法
	public static float setTouchX(FloatView view, float value) {
		view.touchX = value;
		return value;
	}

	public static Timer setTimer(FloatView view, Timer timer) {
		view.timer = timer;
		return timer;
	}

	public static boolean isViewAtEdge(FloatView view) {
		return view.isAtEdge();
	}

	public static float setTouchY(FloatView view, float value) {
		view.touchY = value;
		return value;
	}

	public static AtomicBoolean getSavingFlag(FloatView view) {
		return view.savingFlag;
	}

	public static float setPosX(FloatView view, float value) {
		view.posX = value;
		return value;
	}

	public static AtomicBoolean getCountDownFlag(FloatView view) {
		return view.countDownFlag;
	}

	public static float setPosY(FloatView view, float value) {
		view.posY = value;
		return value;
	}

	public static void updatePosition(FloatView view) {
		view.updateWindowPosition();
	}

	public static void snapToEdge(FloatView view) {
		view.snapToNearestEdge();
	}

	public static Handler getViewHandler(FloatView view) {
		return view.handler;
	}

	public static TimerTask getTimerTask(FloatView view) {
		return view.timerTask;
	}

	public static Timer getTimer(FloatView view) {
		return view.timer;
	}

	public static AtomicBoolean getHiddenFlag(FloatView view) {
		return view.hiddenFlag;
	}

	public static Executable getListener(FloatView view) {
		return view.listener;
	}

	public static AtomicBoolean getPendingFlag(FloatView view) {
		return view.pendingFlag;
	}

	public static float getTouchX(FloatView view) {
		return view.touchX;
	}

	public static float getTouchY(FloatView view) {
		return view.touchY;
	}

	public static void applyBounds(FloatView view) {
		view.clampPosition();
	}

	public static boolean getIsLeft(FloatView view) {
		return view.isLeft;
	}

	private int dpToPx(float dipValue, Activity activity) {
		float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.0 gives
		// 20.5, which is stored as 20.
		return (int) (dipValue * scale + 0.5f);
	}

	// 初始化
	private void init(Activity activity) {
		this.scroller = new Scroller(getContext(), new DecelerateInterpolator());
		// The layout is inflated into this view first so that egame_floatll can be found below.
		LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("egame_usersdk_floatview",
				activity), this);
		floatLayout = (View)findViewById(ResourceHelper.getViewId("egame_floatll",
				activity));
		this.windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
		this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();
		gestureDetector = new GestureDetector(activity, gestureListener);

		if ((this.screenHeight > 400) || (this.screenWidth >400)) {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(localDisplayMetrics);
			float f1 = localDisplayMetrics.density;
			float f2 = localDisplayMetrics.densityDpi;
			xDpi = localDisplayMetrics.xdpi;
			yDpi = localDisplayMetrics.ydpi;
		}
		
		
		// The size comes from the layout params, so egame_floatll needs a fixed size in its
		// layout. MATCH_PARENT or WRAP_CONTENT would give negative values here.
		this.viewWidth = this.floatLayout.getLayoutParams().width;
		this.viewHeight = this.floatLayout.getLayoutParams().height;
		this.posX = savedX;
		this.posY = savedY;
		// A saved x in the right half sets isLeft, which means docked on the right. clampPosition
		// may still override this at a screen edge.
		this.isLeft = (savedX < screenWidth / 2 ? false : true);
		clampPosition();
		Logger.info("FloatView","最小距离"+dpToPx(edgeMargin, activity));
	}

	private void startCountDown() {
		this.timerTask = new FloatViewCheckTask(this);
		this.timer = new Timer();
		// Runs the check task once after 10 seconds. Each call creates a fresh task and a fresh
		// timer.
		this.timer.schedule(timerTask, 10000);
	}

	// 将浮球放在最近的边
	private void snapToNearestEdge() {
		// Skipped while a scroll is running or the ball already touches an edge. The side is
		// chosen by the ball's centre: on a 1080 px screen with a 120 px ball, posX 500 puts the
		// centre at 560, past 540, so it slides right. posX 400 is at or below 480, so it slides
		// left. Either way the hide countdown restarts.
		if ((!isAtEdge()) && (this.scroller.isFinished())) {
			if (posX + viewWidth / 2 > screenWidth / 2) {
				slideToRight();
			} else if (posX <= screenWidth / 2 - viewWidth / 2) {
				slideToLeft();
			}
			setCountDown(true);
		}
	}

	private boolean isAtEdge() {
		// Allows 2 px of slack. With a 1080 px screen and a 120 px view, posX of 958 or more
		// counts as the right edge and 2 or less as the left edge.
		return (posX <= 2.0F) || (posX + 2.0F >= screenWidth - viewWidth-edgeMargin);
	}

	// 限制控件的位置
	private void clampPosition() {
		// Keeps posX within 0 to screenWidth minus viewWidth and posY within 0 to screenHeight
		// minus viewHeight. isLeft is set to match whichever horizontal edge was hit.
		if (posX < 0.0F) {
			Logger.debug("FloatView", "x左边界");
			isLeft = false;
			posX = 0.0F;
		}
		if (posY < 0.0F) {
			posY = 0.0F;
		}
		if (screenWidth - posX - viewWidth < 0) {
			isLeft = true;
			Logger.debug("FloatView", "x右边界");
			posX = screenWidth - viewWidth;
		}
		if ((screenHeight - viewHeight * 1.0 - posY) < 0) {
			posY = (int) (screenHeight - viewHeight * 1.0);
		}
	}

	private void slideToLeft() {
		isLeft = false;
		hiddenFlag.set(false);
		Logger.debug("FloatView","进入左移验算："+posX+"验算距离:"+((int)-posX));
		// Scrolls by minus posX so the slide ends at x 0. computeScroll applies the animation
		// frame by frame.
		scroller.startScroll((int) posX, 0, -(int) posX, 0);
		postInvalidate();
	}

	private void slideToRight() {
		isLeft = true;
		hiddenFlag.set(false);
		Logger.debug("FloatView","进入右移验算："+posX+"验算距离:"+((int) (screenWidth - posX - viewWidth)));
		// This distance ends the slide at screenWidth minus viewWidth, the right docking position.
		scroller.startScroll((int) posX, 0, (int) (screenWidth - posX
				- viewWidth), 0);
		postInvalidate();
	}

	// 更新界面的位置
	private void updateWindowPosition() {
		// Needs windowParams from setParams. Any failure from updateViewLayout, such as the view
		// not being attached, is ignored.
		windowParams.x = (int) posX;
		windowParams.y = (int) posY;
		try {
			windowManager.updateViewLayout(this, windowParams);
		} catch (Exception e) {
		}

	}

	// 滚动
	public void computeScroll() {
		// invalidate keeps draw passes, and so calls to this method, coming until the scroll
		// finishes.
		if (scroller.computeScrollOffset()) { // 滚动是否仍在进行
			posX = scroller.getCurrX(); // 获取滚动的偏移量
			updateWindowPosition(); // 更新界面位置
			invalidate();
		} else if (scroller.isFinished()) { // 滚动已结束
			if (!savingFlag.get()) { // 未禁止时保存位置
				Logger.debug("FloatView", "验算完成，保存位置" + posX + "-------" + posY);
				AccountPrefs.saveX(getContext(),
						"" + String.valueOf(Integer.valueOf(8888018)
								.hashCode()), posX);
				AccountPrefs.saveY(getContext(),
						"" + String.valueOf(Integer.valueOf(8888018)
								.hashCode()), posY);
			}
			if (pendingFlag.get()) {
				pendingFlag.set(false);
			}
			if (this.hiddenFlag.get()) {
				setBackgroundResource(ResourceHelper.getDrawableId("egame_floatview_logo_hide",
						this.getContext()));
			} else {
				setBackgroundResource(ResourceHelper.getDrawableId("egame_floatview_logo",
						this.getContext()));
			}
		}
		super.computeScroll();
	}

	// 平滑移动控件
	@Override
	protected boolean drawChild(Canvas paramCanvas, View paramView,
			long paramLong) {
		// Drives the scroll from each child draw, in addition to the framework's own computeScroll
		// call.
		computeScroll();
		return super.drawChild(paramCanvas, paramView, paramLong);
	}

	public boolean getCountDown() {
		return countDownFlag.get();
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public boolean isLeftSide() {
		return isLeft;
	}

	// 隐藏界面到边界
	public void hideToEdge() {
		// First snaps to the docked edge, then slides half the width off-screen. With a 1080 px
		// screen and a 120 px ball, that is from 960 to 1020 on the right, or from 0 to -60 on the
		// left. If the ball is already hidden no scroll starts, but the flag is still set and a
		// redraw is still posted.
		if (isLeft && !hiddenFlag.get()) {
			posX = screenWidth - viewWidth;
			 Logger.debug("FloatView","右滚距离" + posX);
			scroller.startScroll((int) posX, 0, viewWidth / 2, 0);
		} else if(!hiddenFlag.get()){
			posX = 0;
		Logger.debug("FloatView","左滚距离" + posX);
			scroller.startScroll((int) posX, 0, -viewWidth / 2, 0);
		}
		hiddenFlag.set(true);
		postInvalidate();
	}

	public void revealFromEdge() {
		// Moves half a width back in from the current posX, reversing hideToEdge. If the hidden
		// flag is not set, no scroll starts.
		if (isLeft && hiddenFlag.get()) {
			scroller.startScroll((int) posX, 0, -viewWidth / 2, 0);
		} else if(hiddenFlag.get()){
			scroller.startScroll((int) posX, 0, viewWidth / 2, 0);
		}

		hiddenFlag.set(false);
		postInvalidate();
	}

	// 重新恢复位置
	public void restorePosition(Activity activity) {
		// Uses the same key as the constructor and computeScroll, so this reads the last saved
		// position.
		posX = AccountPrefs.getSavedX(activity, ""
				+ String.valueOf(Integer.valueOf(8888018).hashCode()));
		posY = AccountPrefs.getSavedY(activity, ""
				+ String.valueOf(Integer.valueOf(8888018).hashCode()));
		isLeft = (posX < screenWidth / 2 ? false : true);
		clampPosition();
		// Queues a FloatViewHideTask to run at once on the current timer.
		scheduleNowTask();
	}

	public void scheduleNowTask() {
		timer.schedule(new FloatViewHideTask(this), 0);
	}

	public void setCountDown(boolean flag) {
		countDownFlag.set(flag);
		// Only true starts a new 10 second countdown; false just clears the flag.
		if (flag) {
			startCountDown();
		}
	}

	public void setListener(Executable listener) {
		this.listener = listener;
	}

	public void setParams(WindowManager.LayoutParams layoutParams) {
		this.windowParams = layoutParams;
	}

	// True stops computeScroll from saving the position when a scroll ends.
	public void setState(boolean flag) {
		savingFlag.set(flag);
	}

	final int lowerBound = 100;
	final int upperBound = 450;

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// Every event goes to the gesture detector, which handles dragging, and lifting the finger
		// snaps the ball to the nearest edge. Returning false reports the event as not consumed.
		gestureDetector.onTouchEvent(paramMotionEvent);
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			snapToNearestEdge();
		default:
			break;
		}
		return false;
	}

	// 界面移动的监听
	private GestureDetector.OnGestureListener gestureListener = new FloatViewGestureListener(
			this);
}
