/*
 * Builds a full-screen popup that shows local HTML help pages for twelve scoring tiers, one per
 * button. The constructor inflates the layout, wires the buttons and configures the WebView and
 * popup, and show then displays the popup and loads the initial htmlPath. Clicking a button
 * restyles it as selected, resets the previously selected one and loads the asset page for that
 * tier. Touching outside the content area, or calling close or dismiss, dismisses the popup and
 * removes popupId from the shared PopupwindowManager registry.
 */
package com.lanveria.entity.page;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ScrollView;

public class FanXingPopuWindow extends PopupWindowBase {

	private WebView webView;
	private PopupWindow popupWindow;
	/**
	 * Parallel to fanBtnIds by position: button i loads the page named with fan_index[i], e.g.
	 * index 3 (btn_fan32) gives fanHelp32.html.
	 */
	private int[] fan_index = { 88, 64, 48, 32, 24, 16, 12, 8, 6, 4, 2, 1 };

	final int[] fanBtnIds = { R.id.btn_fan88,R.id.btn_fan64,
			R.id.btn_fan48,R.id.btn_fan32,R.id.btn_fan24,
			R.id.btn_fan16,R.id.btn_fan12,R.id.btn_fan8,
			R.id.btn_fan6,R.id.btn_fan4,R.id.btn_fan2,R.id.btn_fan1};
	
	/**
	 * Sized from fanBtnIds so each id has one slot, filled during initView.
	 */
	Button[] btns = new Button[fanBtnIds.length];
	
	/**
	 * Tracks the highlighted button so the next click can restore its normal style.
	 */
	Button selectBtn = null;
	private String htmlPath;
	private int popupId;
	Activity context;

	public FanXingPopuWindow(Activity context, String htmlPath, int popupId) {
		this.context = context;
		this.htmlPath = htmlPath;
		this.popupId = popupId;
		initView();
	}

	@Override
	protected void initView() {
		View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.fanxing_popuwindow, null); // 加载描述文件
		webView = (WebView) view.findViewById(R.id.help_webView);

		for(int i =0;i<fanBtnIds.length;i++){
			// A final copy of the loop counter, so each anonymous listener captures its own button
			// position.
			final int index = i;
			btns[i] = (Button) view.findViewById(fanBtnIds[i]);
			btns[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(selectBtn != null){
						selectBtn.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.details_spbt_bg_normal));
						selectBtn.setTextColor(context.getResources().getColor(R.color.color12));						
					}
					btns[index].setBackgroundDrawable( context.getResources().getDrawable(R.drawable.details_spbt_bg_down));
					btns[index].setTextColor(context.getResources().getColor(R.color.color13));
					selectBtn = btns[index];	
					loadUrl(index);
				}
			});
		}
		// Marks the first tier as selected without applying the highlighted style, so the first
		// click on any button resets btns[0] to the normal look.
		selectBtn = btns[0];		
		
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview_help);		
		scrollView.setVerticalFadingEdgeEnabled(false);
		
		DisplayMetrics metric = new DisplayMetrics();
		// The popup is sized to the full display width and height in pixels.
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels;

		WebSettings ws = webView.getSettings();
		ws.setDomStorageEnabled(true);
		ws.setAppCacheMaxSize(1024*1024*5);
		// 设置排版自适应屏幕大小
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");
		// A transparent WebView background lets the popup's own background drawable show through.
		webView.setBackgroundColor(0);
		
		final View innerBgView = view.findViewById(R.id.help_content); // 内容

		popupWindow = new PopupWindow(view, width, height, true);
		
		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vip_descripbg));
		// The interceptor returns false, so touches still reach the popup's normal handling after
		// the outside check.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// 判断是不是点击了内容窗口以外的地方
					float x = event.getX();
					float y = event.getY();
					System.out.println(x + "," + y);
					// The touch coordinates are compared with the content view's bounds, and a
					// press outside that rectangle closes the popup.
					if (innerBgView != null
							&& (x < innerBgView.getLeft()
							|| y < innerBgView.getTop()
							|| x > innerBgView.getRight()
							|| y > innerBgView.getBottom())) {
						close();
					}
				}
				return false;
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	@Override
	public void show() {
		popupWindow.showAtLocation(context.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		// The first page shown is htmlPath, not the page for the preset first button.
		webView.loadUrl(htmlPath);
	}

	public void loadUrl(int which){	
		// which must be between 0 and 11 to index fan_index.
		webView.loadUrl("file:///android_asset/help/fanHelp"+fan_index[which]+".html"); 
	}
	
	@Override
	public void close() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			// Nulling the field makes later close or dismiss calls do nothing.
			popupWindow = null;
			// Integer.valueOf passes the id as an object, so it is removed as an element or key,
			// never used as a list position.
			PopupwindowManager.getPopupwindowManager().getPopups()
					.remove(Integer.valueOf(popupId));
		}

	}

	public void dismiss() {
		close();
	}

}
