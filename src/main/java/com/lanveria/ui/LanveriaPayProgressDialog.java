package com.lanveria.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanveria.huanlemajiang.egame.R;

public class LanveriaPayProgressDialog extends Dialog {
	private ProgressBar progressBar;
	private Context m_context;
	private static LanveriaPayProgressDialog instance;

	/**
	 * Dismisses explicitly because the dialog is built non-cancelable in the constructor.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}

	/**
	 * The dialog is cached and returned again for the same context; a call with a different
	 * context replaces it with a new dialog bound to that context.
	 */
	public static LanveriaPayProgressDialog getInstance(Context context) {
		if (null == instance || instance.m_context != context) {
			instance = new LanveriaPayProgressDialog(context);
		}
		return instance;
	}

	/**
	 * constructor for a loading dialog which won't be cancelable
	 * 
	 * @param context
	 */
	protected LanveriaPayProgressDialog(Context context) {
		super(context, R.style.loading_dialog);
		m_context = context;
		setCancelable(false);
		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress bar is added in code into the window's content frame, centered and
		// wrap-sized, rather than inflated from a layout.
		FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		progressBar = new ProgressBar(m_context);
		progressBar.setLayoutParams(layoutParams);
		progressBar.setVisibility(View.VISIBLE);
		layout.addView(progressBar);
	}
}
