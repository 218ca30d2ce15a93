/*
 * Shows a full-screen popup holding a WebView that posts form data to an event URL and hands
 * special client links back to the game. The constructor builds everything through initView, so
 * show() can be called right after construction and close() or dismiss() tears it down. Links
 * using the client-api scheme close the popup, and startGame turns their jump fields into a JSON
 * string for a Lua event. Downloads go out to the system through a VIEW intent. The sprite manager
 * is hidden while the page is up and shown again by the back button.
 */
package com.lanveria.entity.page;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lanveria.entity.common.LanveriaProgressDialog;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;
import com.lanveria.platformManager.PlatformManager;

import java.util.HashMap;
import java.util.TreeMap;

import org.apache.http.util.EncodingUtils;

public class MiniHuodongPopupwindow extends PopupWindowBase {
    Activity context;
    String huodongUrl;
    /**
     * Key under which this popup is removed from the PopupwindowManager registry on close.
     */
    private int popupId;
    private PopupWindow popupWindow;
    String postData = "";
    private HashMap<String,String> postDataMap;
    WebView huodongView = null;
    LanveriaProgressDialog proDialog = null;

    /**
     * All view setup and the first page load happen here, so the map must already hold any "data"
     * entry.
     */
    public MiniHuodongPopupwindow(Activity context, String huodongUrl, int popupId, HashMap<String, String> postDataMap) {
        this.context = context;
        this.huodongUrl = huodongUrl;
        this.popupId = popupId;
        this.postDataMap = postDataMap;
        initView();
    }

    protected void initView() {
        // The "data" entry is both appended to the URL and sent as the POST body.
        this.postData = this.postDataMap.get("data");
        View inflate = LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.mini_huiduview, null);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Sized to the display's full pixel width and height; the true flag makes the popup
        // focusable.
        this.popupWindow = new PopupWindow(inflate, displayMetrics.widthPixels, displayMetrics.heightPixels, true);
        this.popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.test_popupwindow));
        this.huodongView = (WebView) inflate.findViewById(R.id.huodong_webview);
        ((Button) inflate.findViewById(R.id.btn_huodong_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// Restores the sprite manager that initView hid before closing.
            	AppActivity.mActivity.playButtonEffect();
				PlatformManager.getIntance().showSpriteManager();
                MiniHuodongPopupwindow.this.close();
            }
        });
        WebSettings settings = this.huodongView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        this.huodongView.setBackgroundColor(0);
        this.huodongView.setVerticalScrollBarEnabled(false);
        this.huodongView.setHorizontalScrollBarEnabled(false);
        settings.setDefaultTextEncodingName("utf-8");
        this.huodongView.requestFocus();
        this.huodongView.setDownloadListener(new WebViewDownLoadListener(this));
        this.huodongView.setWebViewClient(new WebViewClient() {
            // Returning true for every URL means the WebView never navigates on its own; this
            // handler decides each load.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Client-scheme links end the popup and go to startGame instead of being loaded.
                if (url.startsWith("lanveria-client-api:")) {
                    MiniHuodongPopupwindow.this.dismiss();
                    MiniHuodongPopupwindow.this.startGame(url);
                } else {
                    if (MiniHuodongPopupwindow.this.proDialog != null) {
                        MiniHuodongPopupwindow.this.proDialog.show();
                    }
                    // A blank page makes the handler post the form data again to the stored event
                    // URL.
                    if (url.equals("about:blank")) {
                        url = MiniHuodongPopupwindow.this.huodongUrl;
                        MiniHuodongPopupwindow.this.huodongView.postUrl(url, EncodingUtils.getBytes(MiniHuodongPopupwindow.this.postData, "BASE64"));
                    }
                    if (url != null) {
                        webView.loadUrl(url);
                    }
                }
                return true;
            }

            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            }

            public void onPageFinished(WebView webView, String url) {
                if (MiniHuodongPopupwindow.this.proDialog != null) {
                    MiniHuodongPopupwindow.this.proDialog.dismiss();
                }
                super.onPageFinished(webView, url);
            }
        });

        // For example, a URL of "a?x=1" with data "d" becomes "a?x=1&d". If the map has no "data"
        // entry, append writes the text "null".
        this.huodongUrl = new StringBuilder(String.valueOf(this.huodongUrl)).append("&").append(this.postData).toString();
        this.huodongView.postUrl(this.huodongUrl, EncodingUtils.getBytes(this.postData, "BASE64"));
        // Paired with showSpriteManager in the back-button handler.
        PlatformManager.getIntance().hideSpriteManager();
    }
    
    /**
     * For "lanveria-client-api:go?jump=shop&jump_param=a=1&b=2", jump is "shop" and jump_param is
     * "a=1&b=2". The URL starts with the scheme, so a match is never at index 0, and the > 0
     * checks only reject misses.
     */
    final void startGame(String url) {
        String jump = "";
        String jump_param = "";
        int indexOf = url.indexOf("jump=");
        int indexOf2 = url.indexOf("jump_param=");
        if (indexOf > 0) {
            // Skips the five characters of "jump=".
            indexOf += 5;
            // the jump value ends at the next '&' after it, or at the end of the url
            int indexOf3 = url.indexOf("&", indexOf);
            if (indexOf3 > 0) {
                indexOf3 = url.indexOf("&", indexOf);
            } else {
                indexOf3 = url.length();
            }
            jump = url.substring(indexOf, indexOf3);
        }
        if (indexOf2 > 0) {
            // Everything after "jump_param=" is kept, including later '&' pairs.
            jump_param =  url.substring(indexOf2 + 11, url.length());
        }
        
        // TreeMap keeps the keys sorted, so jump always comes before jump_param.
        TreeMap<String, String> parasm = new TreeMap<String,String>();
        parasm.put("jump", jump);
        parasm.put("jump_param", jump_param);
        JsonUtil jsonutil = new JsonUtil(parasm);
        final String functionParasm = jsonutil.toString();
        
        // The Lua event must run on the Lua thread, not on the WebView's UI callback thread.
        AppActivity.mActivity.runOnLuaThread(new Runnable() {

			@Override
			public void run() {
				System.out.println("functionParasm " + functionParasm);
				HandMachine.getHandMachine().luaCallEvent("ActivityGoFunction", functionParasm);
			}
        	
        });
    }
    
    public void show() {
        // Gravity 17 is Gravity.CENTER; with zero offsets the popup is centered over the
        // activity's decor view.
        this.popupWindow.showAtLocation(this.context.getWindow().getDecorView(), 17, 0, 0);
    }

    public void close() {
    	// The null check makes repeat close calls harmless.
    	if(popupWindow != null) {
	        this.popupWindow.dismiss();
	        // The id is boxed so that the Object overload of remove is used.
	        PopupwindowManager.getPopupwindowManager().getPopups().remove(Integer.valueOf(this.popupId));
    	}
    }

    public void dismiss() {
           close();

    }

    static class WebViewDownLoadListener implements DownloadListener {
        final MiniHuodongPopupwindow popupwindow;

        WebViewDownLoadListener(MiniHuodongPopupwindow miniHuodongPopupwindow) {
            this.popupwindow = miniHuodongPopupwindow;
        }

        /**
         * Downloads are not handled in the WebView; the URL is handed to whichever app answers a
         * VIEW intent.
         */
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (url != null) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    this.popupwindow.context.startActivity(new Intent("android.intent.action.VIEW", uri));
                }
            }
        }
    }
}
