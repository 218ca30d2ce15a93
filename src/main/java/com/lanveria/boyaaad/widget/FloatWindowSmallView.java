/*
 * Shows a small floating icon in its own window and lets the user drag it, tap it, or let it
 * settle against a screen side. A touch-down records where the finger landed and swaps in the
 * pressed image. Each move past a small density-scaled dead zone drags the window with the finger.
 * Release is then either a click that opens a dialog chosen by the current float state, or a drop
 * that snaps the window to the nearer side. setParams must be called before any touch arrives,
 * because dragging and snapping write into those layout params. The static x and y always hold the
 * window's last applied position.
 */
package com.lanveria.boyaaad.widget;

import java.lang.reflect.Field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.GoldAdEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

public class FloatWindowSmallView extends LinearLayout {

	private LanveriaGifImageView mtvFloat;
	public static int viewWidth;  
    public static int viewHeight;  
    /**
     * Cached across instances; zero means not yet looked up, so a failed lookup is simply retried
     * on the next call.
     */
    private static int statusBarHeight;
	public static int x;  
	public static int y;  
	/**
	 * Stored from the constructor and not read anywhere below.
	 */
	private String mappKey = "";
	private String mtoken = "";
	private WindowManager windowManager;  
    private long downTime;
    public int imageType = 0;
    /**
     * Current finger position in screen pixels, with the status bar height subtracted so it
     * matches the window's y origin.
     */
    private float xInScreen;  
    private float yInScreen;  
	private float xDownInScreen;  
	private float yDownInScreen;  
	/**
	 * Finger offset inside the view at touch-down, used so the icon does not jump under the finger
	 * while dragging.
	 */
	private float xInView;  
	private float yInView; 
    private long upTime;
	float offsetX;
	float offsetY;
	Context mContext;
	private WindowManager.LayoutParams mParams;
	
	public FloatWindowSmallView(Context context,String appKey,String token) {
		super(context);
		mContext = context;
		mappKey = appKey;
		mtoken = token;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(mContext, "lanveria_ad_float_window_small"), this);  
        View view = findViewById(ResourceUtil.getId(mContext, "small_window_layout"));  
        mtvFloat = (LanveriaGifImageView) view.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_float_icon"));
        // Taken from the inflated layout's declared size rather than a measured size, because the
        // view has not been laid out yet.
        viewWidth = view.getLayoutParams().width;  
        viewHeight = view.getLayoutParams().height;  
        setFloatWindowBg(Config.serverIconUrl, ResourceUtil.getDrawableId(mContext, "ad_float_normal"),1); 
	}

	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
        	
        	xInView = event.getX();
        	yInView = event.getY();
        	
        	xDownInScreen = event.getRawX();
        	// Down and current positions start equal, so a move with no displacement yields a zero
        	// offset.
        	yDownInScreen = event.getRawY() - getStatusBarHeight();
        	xInScreen = event.getRawX();  
            yInScreen = event.getRawY() - getStatusBarHeight();  
            downTime = System.currentTimeMillis();
            setFloatWindowBg(Config.serverPressIconUrl, ResourceUtil.getDrawableId(mContext, "ad_float_press"), 0); 
            break;  
        case MotionEvent.ACTION_MOVE:  
        	MyWindowManager.lastTouchFloatViewTime = System.currentTimeMillis();
            xInScreen = event.getRawX();  
            yInScreen = event.getRawY() - getStatusBarHeight();
            offsetX = xInScreen - xDownInScreen;
    		offsetY = yInScreen - yDownInScreen;
            // Inside the dead zone of 8 dp on each axis the move is swallowed; with density 2 a 10
            // px drift (under 16 px) leaves the window still.
            if(offsetX<8*ScreenAdapterUtil.density && offsetX>-8*ScreenAdapterUtil.density && offsetY>-8*ScreenAdapterUtil.density && offsetY<8*ScreenAdapterUtil.density){
            	return true;
            }
            updateViewPosition(); 
            break;
        case MotionEvent.ACTION_UP:  
        	MyWindowManager.lastTouchFloatViewTime = System.currentTimeMillis();
        	int mWidth = windowManager.getDefaultDisplay().getWidth();
        	int mHeight = windowManager.getDefaultDisplay().getHeight();
        	setFloatWindowBg(Config.serverIconUrl, 
        			ResourceUtil.getDrawableId(mContext, "ad_float_normal"), 0); 
        	boolean isClick = false;
        	upTime = System.currentTimeMillis();
        	offsetX = xInScreen - xDownInScreen;
    		offsetY = yInScreen - yDownInScreen;
    		// A click needs both under 500 ms and under 8 dp of movement; a short drag or a long
    		// still press both fall through to snapping.
    		if(upTime-downTime<500 && offsetX<8*ScreenAdapterUtil.density && offsetX>-8*ScreenAdapterUtil.density && offsetY>-8*ScreenAdapterUtil.density && offsetY<8*ScreenAdapterUtil.density){
    			isClick = true;
    			if(AdDataManagement.getInstance().getInitEntity().getFloatState().equals("squares")){
    				AdWallManager.getInstance().showSudokuDialog(mContext, true, true);
    			}else if(AdDataManagement.getInstance().getInitEntity().getFloatState().equals("commend")){
    				AdWallManager.getInstance().showClassifyDialog(mContext, true, true);
    			}else if(AdDataManagement.getInstance().getInitEntity().getFloatState().equals("hybrid")){
    				AdWallManager.getInstance().showH5Dialog(mContext, true, true);
    			}else if(AdDataManagement.getInstance().getInitEntity().getFloatState().equals("special_poster")){
    				AdWallManager.getInstance().showPosterDialog(mContext, true, true);
    			}else if(AdDataManagement.getInstance().getInitEntity().getFloatState().equals("special_sector")){
    				AdWallManager.getInstance().showSecterDialog(mContext, true, true);
    			}else if(AdDataManagement.getInstance().getInitEntity().getFloatState().equals("inspired")){
    				GoldAdEntity adEntity = AdDataManagement.getInstance().getmGoldAdEntity();
    				// With no gold entity nothing opens; a zero task length with task state 1
    				// shows the sector dialog instead of the gold page.
    				if(adEntity!=null){
    					if(adEntity.getTaskLength()==0 && adEntity.getTaskState()==1){
	    					AdWallManager.getInstance().showSecterDialog(mContext, true, true);
    					}else{
	    					AdWallManager.getInstance().showGoldH5Dialog(mContext, true, true);
    					}
    				}
    			}
    				
    		}
    		if(!isClick){
	            // Snaps to the nearer side by the release x: on a 1080 px wide display, releasing
	            // at 700 (over 540) sets x to 1080, while releasing at 300 sets x to 0.
	            if(xInScreen > mWidth/2){
	            	mParams.x = mWidth;
	            	mParams.y = (int) yInScreen;
	            }else{
	            	mParams.x = 0;
	            	mParams.y = (int) yInScreen;
	            }
	            windowManager.updateViewLayout(this, mParams);
	            x = mParams.x;
	            y = mParams.y;
    		}
            break;  
        }  
        return true;  
    }
	
	public void setParams(WindowManager.LayoutParams params){
		mParams = params;
		y = mParams.y;
		x = mParams.x;
	}
	
	/**
	 * Places the window's top-left so the finger keeps the same offset inside the view it had at
	 * touch-down.
	 */
	private void updateViewPosition(){
		mParams.x = (int) (xInScreen-xInView);
		mParams.y = (int) (yInScreen-yInView);
        
        x = (int) (xInScreen-xInView);
        y = (int) (yInScreen-yInView);
		windowManager.updateViewLayout(this, mParams);
	}
	
	public void updateViewSize(WindowManager.LayoutParams params){
		// Ignored until setParams has run and the view is on screen.
		if (mParams != null && isShown()) {
			mParams = params;
			windowManager.updateViewLayout(this, mParams);  
		}
	}
	
	private int getStatusBarHeight() {  
        if (statusBarHeight == 0) {  
            try {  
                // Reads a platform-internal dimension id by reflection; any exception is printed
                // and the height stays 0, so coordinates are then left unadjusted.
                Class<?> c = Class.forName("com.android.internal.R$dimen");  
                Object o = c.newInstance();  
                Field field = c.getField("status_bar_height");  
                int x = (Integer) field.get(o);  
                statusBarHeight = getResources().getDimensionPixelSize(x);  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
        }  
        return statusBarHeight;  
    }
	
	public void setFloatWindowBg(String url, int resId,int type){
		// An empty url means a bundled drawable; url must not be null. A url containing ".gif" is
		// loaded as an animation and passes type on to the loader, and any other url stops the
		// animation first and loads a still image with resId as the fallback.
		if(url.equals("") && mtvFloat!=null){
			mtvFloat.stopMovie();
			mtvFloat.setImageResource(resId);
		}else{
			if(url.contains(".gif")){
				imageType = 1;
			}else{
				imageType = 0;
			}
			if(mtvFloat!=null){
				if(imageType == 0){
					mtvFloat.stopMovie();
					ImageLoader.getInstance().load(url, mtvFloat, resId);
				}else{
					ImageLoader.getInstance().load(url, mtvFloat, resId,type);
				}
			}
		}
	}
}
