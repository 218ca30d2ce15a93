/*
 * Shows a web page in a WebView, posting the intent's data string to the page URL, and keeps the
 * page URL and center URL in static fields. Navigation is intercepted. Links with the
 * lanveria-client-api scheme are parsed by startGame into a JSON event for Lua and close the
 * activity, about:blank reloads the center page, and other links load in place. The progress
 * dialog covers each load until onPageFinished. The canBack flag and the recorded huodongUrl
 * decide what onBackClick does, and both the title bar button and the hardware back key call it.
 */
package com.lanveria.application;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanveria.entity.common.LanveriaProgressDialog;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;

import java.util.TreeMap;

import org.apache.http.util.EncodingUtils;

public class HuodongActivity extends Activity {
	/**
	 * Static, so both URLs outlive a single instance; each onCreate overwrites them from the
	 * intent.
	 */
	public static String huodongUrl = "";//活动地址
	public static String huodongCenterUrl = "";//活动中心地址
	WebView huodongView = null;
	private TextView title = null;
	LanveriaProgressDialog proDialog = null;
	/**
	 * Set true when a link is followed. onBackClick clears it after one step back or a reload of
	 * the center page, so the next press takes the other branch.
	 */
	Boolean canBack = true;
	/**
	 * Sent as the request body every time a page is posted and, in onCreate, also appended to the
	 * first URL.
	 */
	String postData = "";
	Activity huodongObject = null;
	private RelativeLayout relative_webview;
	private View framelayout_top;
	private View relative_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong);
		// Used as a non-null check in the WebView callbacks below; it is set here before any page
		// loads.
		huodongObject = this;
		//获取data、活动url、活动中心url
		Intent intent = getIntent();
		postData = intent.getStringExtra("data");
		huodongUrl = intent.getStringExtra("huodongUrl");
		huodongCenterUrl = intent.getStringExtra("huodongCenterUrl");
        //初始化
		huodongView = (WebView) findViewById(R.id.webview);
        relative_webview = (RelativeLayout) findViewById(R.id.relative_webview);
        framelayout_top = findViewById(R.id.framelayout_top);
        relative_image = findViewById(R.id.relative_image);
        title = (TextView) findViewById(R.id.title_text);
        title.setText("活动中心"); 
        // Called after the views are looked up, since statusVisible returns without changes when
        // any of them is null.
        statusVisible();
        //设置webview属性
        WebSettings settings = huodongView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);//支持js
        // Colour 0 is fully transparent.
        huodongView.setBackgroundColor(0);
        huodongView.setVerticalScrollBarEnabled(false);//上下滚动条隐藏
		proDialog = new LanveriaProgressDialog(this);
		// Shown before the first post; onPageFinished dismisses it.
		proDialog.show();

        settings.setDefaultTextEncodingName("utf-8");
		Button backButton = (Button) findViewById(R.id.title_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActivity.mActivity.playButtonEffect();
                onBackClick();
            }
        });
        huodongView.requestFocus();
		//设置下载监听
		huodongView.setDownloadListener(new WebViewDownLoadListener());
		//url 跳转监听
		huodongView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The method always returns true, so the WebView never follows a link by itself;
				// every load is started here.
				if (url.startsWith("lanveria-client-api:")) {
					startGame(url);
					finish();
				} else {
					if (huodongObject != null)
						proDialog.show();
					//about:blank 时重新加载活动中心
					if (url.equals("about:blank")) {
						// about:blank is replaced by the center URL and posted with postData.
						// Since url now equals the center URL, the check below skips a second
						// load.
						url = huodongCenterUrl;
						huodongView.postUrl(url, EncodingUtils.getBytes(postData,"BASE64"));
					}
					//如果url 不为空，并且与活动中心url不同，则跳转到此url，并保留此url位活动url
					if (null != url	&& (!huodongCenterUrl.equalsIgnoreCase(url))) {
						huodongUrl = url;
						view.loadUrl(url);
						canBack = true;
					}

				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				//页面加载完成，如果progressdialog不为空则取消
				if (proDialog != null&&huodongObject!=null) {
					proDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}
		});
        System.out.println("huodongUrl" + " ||" + huodongUrl);
        System.out.println("postData" + " || " + postData);
		// For example, huodongUrl page?x=1 and postData t=2 become page?x=1&t=2, which is posted
		// with t=2 as the body as well.
		huodongUrl += "&" + postData;
		huodongView.postUrl(huodongUrl, EncodingUtils.getBytes(postData, "BASE64"));
	}

	public void statusVisible() {
        if (relative_webview == null || framelayout_top == null
                || relative_image == null || title == null) {
            return;
        }
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top margin is 0 dp, so the web view starts at the very top of its parent.
        layoutParams.topMargin = convertDipsToPixels(0f);
        relative_webview.setLayoutParams(layoutParams);
        // The top area becomes transparent and the image and title are hidden, leaving mainly the
        // web view visible.
        framelayout_top.setBackgroundColor(0);
        relative_image.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
    }

    private int convertDipsToPixels(float dips) {
        // Scales by screen density and rounds; for example, 10 dp at density 1.5 gives 15 px.
        return Math
                .round(getResources().getDisplayMetrics().density * dips);
    }

	class WebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			if (url != null) {
				// 使用android webkit中得下载监听，进行下载处理
				Uri uri = Uri.parse(url);
				if (uri != null) {
					// Downloads are handed to another app through an ACTION_VIEW intent instead of
					// being saved here.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		}
	}
	//解析url中的jump参数并通知lua
	final void startGame(String url) {
		String jump = "";
		int keyIndex = url.indexOf("jump=");
		String jump_param = "";
		// For example, ...?jump=shop&jump_param=a=1&b=2 gives jump shop, which ends at the next &.
		// It gives jump_param a=1&b=2, which takes everything after the 11 characters of
		// jump_param= up to the end.
		int keyIndex_param = url.indexOf("jump_param=");
		// A key found at index 0 is treated as absent because both tests use > 0; absent keys
		// leave empty strings in the JSON.
		if (keyIndex > 0) {
			keyIndex += "jump=".length();
			int keyEndIndex;
			if (url.indexOf("&", keyIndex) > 0) {
				keyEndIndex = url.indexOf("&", keyIndex);
			} else {
				keyEndIndex = url.length();
			}
			jump = url.substring(keyIndex, keyEndIndex);
		}
		if (keyIndex_param > 0) {
			jump_param = url.substring(keyIndex_param+11, url.length());
		}
		TreeMap<String, Object> dataMap = new TreeMap<String, Object>();
		dataMap.put("jump", jump);
		dataMap.put("jump_param", jump_param);
		final String json = new JsonUtil(dataMap).toString();
		AppActivity.mActivity.runOnLuaThread(new Runnable() { //线程回调
			@Override
			public void run() {
				System.out.println("functionParasm "+json);
				HandMachine.getHandMachine().luaCallEvent("ActivityGoFunction", json);
			}
		});
	}

    //后退按钮监听处理
    protected void onBackClick() {
		// With history available and canBack set, the entry one step back is loaded as a new URL
		// rather than through goBack, and huodongUrl is reset to the center URL.
		if (huodongView != null && huodongView.canGoBack() && canBack) {
			huodongUrl = huodongCenterUrl;
			// 返回前一个页面
			WebBackForwardList webBackForwardList = huodongView.copyBackForwardList(); // 取得历史列表
			int currentIndex = webBackForwardList.getCurrentIndex(); // 取得跳转的页面
			WebHistoryItem item = webBackForwardList.getItemAtIndex(currentIndex - 1); // 设置跳转
			huodongView.loadUrl(item.getUrl()); // 此时跳转
			canBack = false;
		} else {
			// Without a back step, the activity closes only if huodongUrl contains extra[title]=1;
			// otherwise the center page is posted again.
			if (huodongUrl.contains("extra[title]=1")) {
				// 结束活动中心界面
				if (proDialog != null) {
					proDialog.dismiss();
				}
				finish();

			} else {
				huodongUrl = huodongCenterUrl;
				huodongView.postUrl(huodongCenterUrl,EncodingUtils.getBytes(postData, "BASE64"));
				canBack = false;
			}
		}
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("back click");
            onBackClick();
        }
        // Returns true for every key, so no key press reaches the default Activity handling; back
        // closes the activity only through onBackClick.
        return true;
    }

}
