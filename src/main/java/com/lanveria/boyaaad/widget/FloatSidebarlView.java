package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanveria.boyaaad.util.ResourceUtil;

/**
 * The floating sidebar window; its size is the declared size of ll_ad_sidebar.
 */
public class FloatSidebarlView extends LinearLayout {
	public static int viewWidth;
	public static int viewHeight;
	private final WindowManager windowManager;
	private WindowManager.LayoutParams mParams;

	public FloatSidebarlView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lanveria_ad_float_sidebar_small"), this);
		View view = findViewById(ResourceUtil.getId(context, "ll_ad_sidebar"));
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	public void updateViewSize(WindowManager.LayoutParams params) {
		if (mParams != null && isShown()) {
			mParams = params;
			windowManager.updateViewLayout(this, mParams);
		}
	}
}
