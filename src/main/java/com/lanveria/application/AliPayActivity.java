/*
 * Shows a payment page in an embedded WebView, loading the URL passed in the launching Intent's
 * "url" extra with JavaScript enabled. A progress dialog covers the view until the page finishes
 * loading. Back presses step through the WebView's history and only offer to close the screen once
 * no earlier page is left.
 */
package com.lanveria.application;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lanveria.entity.common.LanveriaProgressDialog;

public class AliPayActivity extends Activity {
	private WebView alipayView = null;
	/**
	 * Static, so it is shared by every instance and overwritten on each onCreate; it is null when
	 * the Intent has no "url" extra.
	 */
	public static String payUrl="";
	LanveriaProgressDialog proDialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ali_pay);
		payUrl=getIntent().getStringExtra("url");
		alipayView = (WebView) findViewById(R.id.alipayview);
		
		WebSettings wSet = alipayView.getSettings();
		wSet.setLoadWithOverviewMode(true);
		wSet.setUseWideViewPort(true);
		wSet.setJavaScriptEnabled(true);
		alipayView.setBackgroundColor(0);
		alipayView.setVerticalScrollBarEnabled(false);
		proDialog=new LanveriaProgressDialog(this);
		// Shown before loading starts and dismissed in onPageFinished.
		proDialog.show();
		wSet.setDefaultTextEncodingName("utf-8");
		Button alipay_close = (Button) findViewById(R.id.alipay_close);
		alipay_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		alipayView.requestFocus();
		alipayView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if(proDialog!=null)	proDialog.dismiss();
				super.onPageFinished(view, url);
			}
		});
		alipayView.loadUrl(payUrl);
	}

	/**
	 * 返回按钮点击事件
	 */
	protected void onBackClick() {
		// Back first walks the WebView history; only on the first page does it ask for
		// confirmation before finishing.
		if (alipayView != null && alipayView.canGoBack()) {
			alipayView.goBack();
		} else {
			new AlertDialog.Builder(this).setTitle("确定离开吗？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("back click");
			onBackClick();
			return true;
		}
		// Every key is reported as consumed, so no key reaches the default Activity handling.
		return true;
	}

}
