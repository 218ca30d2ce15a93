/*
 * Shows a titled, full-screen popup whose WebView loads htmlPath with the supplied map, showing a
 * progress dialog while the page loads. initView builds everything in the constructor and starts
 * loading, so loading may begin before show displays the popup. The progress dialog is dismissed
 * on page finish, on load error, or at once when no map is given. The back button and close both
 * dismiss the popup and remove popupId from the PopupwindowManager registry.
 */
package com.lanveria.entity.page;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.entity.common.LanveriaProgressDialog;
import com.lanveria.made.AppActivity;

import java.util.HashMap;

public class HelpPopupServicewindow extends PopupWindowBase {

	private PopupWindow popupWindow;
	private String title;
	private String htmlPath;
	private int popupId;
	/**
	 * When null, initView loads no page at all.
	 */
	private HashMap<String, String> postData;
	private Activity context;

	/**
	 * Shared with the WebViewClient callbacks. Nulling it after dismissal ensures that only the
	 * first finish or error event dismisses it.
	 */
	LanveriaProgressDialog progressDialog = null;
	
	public HelpPopupServicewindow(Activity context, String title, String htmlPath,
			int popupId, HashMap<String, String> postData) {
		this.context = context;
		this.title = title;
		this.htmlPath = htmlPath;
		this.popupId = popupId;
		this.postData = postData;
		initView();
	}

	@Override
	protected void initView() {
		View view = LayoutInflater.from(context.getApplicationContext())
				.inflate(R.layout.progress_webview, null);

		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels;

		popupWindow = new PopupWindow(view, width, height, true);
		WebView webView = (WebView) view.findViewById(R.id.webview);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");
		
		final TextView titleView = (TextView) view.findViewById(R.id.tv_showtitle);
		titleView.setText(title);
		
		Button closeBtn = (Button) view.findViewById(R.id.button_backtext);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Plays the button sound through the app's main activity before closing.
				AppActivity.mActivity.playButtonEffect();
				
				close();				
			}
		});
		
		
		webView.setBackgroundColor(0);
		// Built on AppActivity.mActivity rather than the context passed in.
		progressDialog = new LanveriaProgressDialog(AppActivity.mActivity);
		progressDialog.show();
		webView.setWebViewClient(
				new WebViewClient(){
					@Override
					public void onPageFinished(WebView view, String url) {
						if(progressDialog != null){
							progressDialog.dismiss();
							progressDialog = null;
						}
						
						super.onPageFinished(view, url);
					}
					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						if(progressDialog != null){
							progressDialog.dismiss();
							progressDialog = null;
						}
						
						super.onReceivedError(view, errorCode, description, failingUrl);
					}
				}
		);
		popupWindow.setContentView(view);
		// PopupWindow needs a background drawable, even an empty one, for setOutsideTouchable to
		// dismiss on outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		if(postData != null){
			// WebView.loadUrl(String, Map) sends the map entries as additional HTTP request
			// headers.
			webView.loadUrl(htmlPath,postData);		
		} else if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void show() {
		popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void close() {
		if (popupWindow != null) {
			// The popupWindow field is kept, so show can still be called after close.
			popupWindow.dismiss();
			PopupwindowManager.getPopupwindowManager().getPopups().remove(Integer.valueOf(popupId));
		}
	}

	public void dismiss() {
		close();
	}

}
