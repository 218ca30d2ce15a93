/*
 * Handler bound to a GoldWebViewAdView; every message reaches the empty default case, so messages
 * have no effect.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class InterstitialAdHandler extends Handler {
	
	final GoldWebViewAdView adView;
	InterstitialAdHandler(GoldWebViewAdView goldWebViewAdView) {
		adView = goldWebViewAdView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
