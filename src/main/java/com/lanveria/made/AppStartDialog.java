/*
 * A dialog that serves either as the full-screen start screen or as a popup loading indicator,
 * depending on which constructor is used. It inflates its layout in onCreate, runs the loading
 * animation only between onStart and onStop, and ignores the back key so it cannot be closed that
 * way.
 */
package com.lanveria.made;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

public class AppStartDialog extends AlertDialog {
	private int layoutId = 0; // 布局ID
	private AnimationDrawable animationDrawable;
	
	public AppStartDialog(Activity context) {
		super(context, R.style.base_dialog_fullscreen);
		this.layoutId=R.layout.base_dialog;
	}
	
	public AppStartDialog(Activity context, int laytoutResID) {
		super(context, R.style.base_dialog_popup);
		this.layoutId=laytoutResID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		View view = layoutInflater.inflate(layoutId, null);
		
		// Only the loading layout has the animated image; for other layouts animationDrawable
		// stays null and the lifecycle hooks skip it.
		if (R.layout.base_dialog_loading == layoutId) {
			ImageView iv = (ImageView)view.findViewById(R.id.imgLoading);
	        iv.setImageResource(R.drawable.loading);
	        
	        animationDrawable = (AnimationDrawable) iv.getDrawable();
		} 
		
		setContentView(view);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (animationDrawable != null) {
    		animationDrawable.start();
    	}
	}
	
	@Override
    protected void onStop() {
		super.onStop();
		if (animationDrawable != null) {
			animationDrawable.stop();
    	}
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) is consumed; held-key repeats and other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
