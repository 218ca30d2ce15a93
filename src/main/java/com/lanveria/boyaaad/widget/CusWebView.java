package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the H5 and gold ad pages.
 */
public class CusWebView extends WebView {
	public CusWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
