/*
 * Hosts an in-app browser as a full-screen, portrait activity: a WebView under a title bar, with
 * back, forward and refresh/stop controls and a progress bar. onCreate picks the start URL, either
 * a non-empty "url" intent extra or the default, then calls initViews. initViews inflates the
 * layout, wires the click listeners and WebView settings, attaches the helper client, download
 * listener, chrome client and, on API 17 and above, the "jsCall" bridge, then loads the URL. The
 * static accessors give those helpers the views and the URL field. onActivityResult hands a picked
 * file's Uri to the pending uploadCallback.
 */
package egame.terminal.usersdk.customview.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import egame.terminal.usersdk.database.BrowserDownloadListener;
import egame.terminal.usersdk.database.BrowserWebViewClient;
import egame.terminal.usersdk.database.WebViewHolder;
import egame.terminal.usersdk.database.ResourceHelper;

public class EgameBrowserActivity extends Activity implements OnClickListener {
	private WebView webView = null;
	private TextView titleView;
	private ProgressBar progressBar;
	private View closeButton;
	private ImageView backButton, forwardButton, refreshButton;

	@SuppressWarnings("rawtypes")
	private ValueCallback uploadCallback;
	/**
	 * Assigned in onCreate just before initViews, so it holds this activity from then on.
	 */
	public EgameBrowserActivity self;
	/**
	 * Read only by the loadUrl call in initViews, so a later setUrl changes the field but does not
	 * reload the page.
	 */
	private String url = "https://portal.example/?p=3g";
	public final Activity activity = this;

	// 供浏览器辅助类访问内部状态的方法
	public static WebView getWebView(EgameBrowserActivity browser) {
		return browser.webView;
	}

	/**
	 * Stores and returns the argument without loading it into the WebView.
	 */
	public static String setUrl(EgameBrowserActivity browser, String url) {
		browser.url = url;
		return url;
	}

	public static ProgressBar getProgressBar(EgameBrowserActivity browser) {
		return browser.progressBar;
	}

	public static ImageView getRefreshButton(EgameBrowserActivity browser) {
		return browser.refreshButton;
	}

	public static ImageView getBackButton(EgameBrowserActivity browser) {
		return browser.backButton;
	}

	public static ImageView getForwardButton(EgameBrowserActivity browser) {
		return browser.forwardButton;
	}

	public static TextView getTitleView(EgameBrowserActivity browser) {
		return browser.titleView;
	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void initViews() {

		setContentView(ResourceHelper.getLayoutId(
				"egame_user_sdk_browser", activity));
		// With the bottom bar gone, the WebView is re-laid out to fill the space below the "head"
		// view with zero margins.
		findViewById(ResourceHelper.getViewId("bottom", activity)).setVisibility(
				View.GONE);
		webView = (WebView) findViewById(ResourceHelper.getViewId("am_webview1",
				activity));
		LayoutParams webViewPm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webViewPm.setMargins(0, 0, 0, 0);
		webViewPm.addRule(RelativeLayout.BELOW,
				ResourceHelper.getViewId("head", activity));
		webView.setLayoutParams(webViewPm);

		titleView = (TextView) findViewById(ResourceHelper.getViewId(
				"egame_activity_titiletv", activity));
		closeButton = (View) findViewById(ResourceHelper.getViewId(
				"egame_activity_finish", activity));
		closeButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		backButton = (ImageView) findViewById(ResourceHelper.getViewId(
				"goback", activity));
		forwardButton = (ImageView) findViewById(ResourceHelper
				.getViewId("goforwrad", activity));
		refreshButton = (ImageView) findViewById(ResourceHelper.getViewId(
				"ivStopOrRefresh", activity));
		refreshButton.setOnClickListener(this);
		refreshButton.setTag("refresh");
		progressBar = (ProgressBar) findViewById(ResourceHelper.getViewId(
				"WebViewProgress", activity));
		progressBar.setMax(100);

		// These settings are applied before loadUrl, so the first page already loads network
		// images and has JavaScript and DOM storage.
		setBlockNetworkImage3(false);
		setJavascriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		WebViewHolder viewHolder = new WebViewHolder(this,webView);
		// below API 17 a page could reach any Java method through the bridge object
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(viewHolder, "jsCall");
		}
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setDownloadListener(new BrowserDownloadListener(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.loadUrl(url);

	}

	public void setBlockNetworkImage3(boolean isBlock) {
		webView.getSettings().setBlockNetworkImage(isBlock);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public void setJavascriptEnabled(boolean enabled) {
		webView.getSettings().setJavaScriptEnabled(enabled);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Handles request 1234 only while a callback is pending. The Uri is passed only for
		// RESULT_OK (-1) with a non-null intent, otherwise null. Clearing the callback makes sure
		// it is answered once.
		if (requestCode == 1234 && uploadCallback != null) {
			Uri result = ((intent != null) && (resultCode == -1)) ? intent
					.getData() : null;
			uploadCallback.onReceiveValue(result);
			uploadCallback = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the title finishes with no result set, while the close button sets result 1203
		// first.
		if (v == titleView) {
			this.finish();
		} else if (v == refreshButton) {
			// The tag records the button's mode. While it is "refresh", a tap reloads, switches to
			// the stop icon and sets the tag to "stop". Any other tag stops loading and sets the
			// tag back to "refresh".
			if ("refresh" == refreshButton.getTag()) {
				refreshButton.setBackgroundResource(ResourceHelper.getDrawableId(
						"egame_browser_icon_stop", activity));
				progressBar.setVisibility(View.VISIBLE);
				webView.reload();
				refreshButton.setTag("stop");
			} else {
				refreshButton.setBackgroundResource(ResourceHelper.getDrawableId(
						"egame_browser_icon_break", activity));
				progressBar.setVisibility(View.VISIBLE);
				webView.stopLoading();
				refreshButton.setTag("refresh");
			}
		} else if (v == backButton) {
			// Back and forward act only when the history allows it, so at either end of the
			// history the tap does nothing.
			if (webView.canGoBack()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goBack();
			}
		} else if (v == forwardButton) {
			if (webView.canGoForward()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goForward();
			}
		} else if (v == closeButton) {
			
			setResult(1203);
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which is why this runs before
		// initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
		
		Bundle bundle = getIntent().getExtras();
		
		self = this;
		if (bundle != null) {
			String bundleUrl = bundle.getString("url");
			// A null or empty extra keeps the default URL.
			if (bundleUrl != null && !"".equals(bundleUrl)) {
				url = bundleUrl;
			}
		}
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否有上一个页面,点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key walks the WebView history first and closes the activity only when there
			// is no earlier page.
			if (webView.canGoBack()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goBack();
			} else {
				this.finish();
			}
		}
		// Returns true for every key, so all key events count as handled here, not only back.
		return true;
	}
}
