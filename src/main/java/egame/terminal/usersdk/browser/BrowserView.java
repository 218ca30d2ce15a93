/*
 * Hosts an embedded WebView page inside the page framework from BasePage and keeps one shared
 * instance, created by getInstance and reused afterwards. initView must run before any method that
 * touches webView. It binds the layout widgets, sets up the WebView, attaches the bridge, client,
 * download and chrome handlers, then shows the page and loads homeUrl. Later, onClick turns taps
 * on the title, finish, refresh, back and forward controls into WebView navigation.
 */
package egame.terminal.usersdk.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import egame.terminal.usersdk.database.BasePage;
import egame.terminal.usersdk.database.BrowserDownloadListener;
import egame.terminal.usersdk.database.BrowserViewWebViewClient;
import egame.terminal.usersdk.database.PageTracker;
import egame.terminal.usersdk.database.ResourceHelper;
import egame.terminal.usersdk.database.WebViewHolder;

/**
 * 用于显示网页
 *
 */
public class BrowserView extends BasePage implements View.OnClickListener {
	/**
	 * 系统用于显示内嵌网页的控件
	 */
	public WebView webView;
	/**
	 * 首页地址
	 */
	public String homeUrl = "https://bbs.portal.example";
	/**
	 * Single shared instance, set on the first getInstance call and never reset here.
	 */
	private static BrowserView instance;
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView refreshButton;
	private ProgressBar progressBar;

	private ValueCallback fileCallback;

	protected BrowserView(Activity activity) {
		super(activity);
	}

	/**
	 * Only the first call's activity reaches the constructor. Later calls return the existing
	 * instance and ignore their argument.
	 */
	public static BrowserView getInstance(Activity activity) {
		if (instance == null) {
			instance = new BrowserView(activity);
		}
		return instance;
	}

	/**
	 * These six accessors all return the same inherited activity reference, so any one of them can
	 * stand for the others.
	 */
	public static Activity getActivity() {
		return activity;
	}

	public static Activity getHostActivity() {
		return activity;
	}

	public static Activity getOwnerActivity() {
		return activity;
	}

	public static Activity getContextActivity() {
		return activity;
	}

	public static Activity getTargetActivity() {
		return activity;
	}

	public static Activity getRootActivity() {
		return activity;
	}

	/**
	 * 初始化界面
	 * 
	 * @param view
	 */
	@SuppressLint("JavascriptInterface")
	public void initView(View view) {
		rootView = view;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Leaves 53dp free below the page, with no margin on the other three sides.
		params.setMargins(dpToPx(0.0f), dpToPx(0.0f), dpToPx(0.0f),
				dpToPx(53.0f));
		rootView.setLayoutParams(params);
		webView = (WebView) findView("am_webview1");
		// 这些布局参数只被创建，并未设置到控件上
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		webParams.setMargins(dpToPx(0.0f), dpToPx(0.0f), dpToPx(0.0f),
				dpToPx(0.0f));
		webParams.addRule(RelativeLayout.BELOW, findView("head").getId());

		titleView = (TextView) findView("egame_activity_titiletv");
		findView("bottom").setVisibility(View.GONE);// 隐藏底部
		titleView.setVisibility(View.VISIBLE);

		errorButton = (Button) findView("egame_activity_finish");

		titleView.setOnClickListener(this);
		errorButton.setOnClickListener(this);

		backButton = (ImageView) findView("goback");
		forwardButton = (ImageView) findView("goforwrad");
		refreshButton = (ImageView) rootView.findViewById(ResourceHelper
				.getResId("ivStopOrRefresh", activity));

		// The tag holds the button's current mode, starting as "refresh". onClick reads it to
		// decide between reload and stop.
		refreshButton.setOnClickListener(this);
		refreshButton.setTag("refresh");

		progressBar = (ProgressBar) rootView.findViewById(ResourceHelper
				.getResId("WebViewProgress", activity));
		// A max of 100 matches the 0 to 100 progress scale that WebView reports.
		progressBar.setMax(100);
		// Images load from the network, and JavaScript and DOM storage are turned on before the
		// first URL loads.
		setBlockNetworkImage2(false);
		setJavaScriptEnabled2(true);
		webView.getSettings().setDomStorageEnabled(true);

		WebViewHolder wv = new WebViewHolder(activity, webView);

		// below API 17 a page could reach any Java method through the bridge object
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(wv, "jsCall");
		}
		webView.setWebViewClient(new BrowserViewWebViewClient(this));
		webView.setDownloadListener(new BrowserDownloadListener(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));

		// show may return early when browsing is disabled, yet the home page is still requested.
		show();
		loadHomePage();
	}

	/**
	 * Static accessors give code outside this class access to its private widgets. Each needs an
	 * instance whose initView has already run, or the field is still null.
	 */
	public static ProgressBar getProgressBar(BrowserView view) {
		return view.progressBar;
	}

	public static ImageView getRefreshButton(BrowserView view) {
		return view.refreshButton;
	}

	public static ImageView getBackButton(BrowserView view) {
		return view.backButton;
	}

	public static ImageView getForwardButton(BrowserView view) {
		return view.forwardButton;
	}

	public static TextView getTitleView(BrowserView view) {
		return view.titleView;
	}

	/**
	 * Needs webView to be set, so it works only from initView onward.
	 */
	public void setBlockNetworkImage2(boolean flag) {
		webView.getSettings().setBlockNetworkImage(flag);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setJavaScriptEnabled2(boolean flag) {
		webView.getSettings().setJavaScriptEnabled(flag);
	}

	public ValueCallback userInfoUrl() {
		return fileCallback;
	}

	@Override
	public void onResume() {
		// The null check covers a resume that happens before initView has assigned the WebView.
		if (webView != null) {
			webView.clearView();
		}
	}

	@Override
	public void show() {
		// 如果不允许浏览，直接退出
		if (!PageTracker.enabled) {
			return;
		}

		super.show();
	}

	public void loadHomePage() {
		webView.loadUrl(homeUrl);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A tap on the title acts as a back button and does nothing when there is no history.
		if (id == titleView.getId()) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (id == errorButton.getId()) {
			activity.finish();
		} else if (v == refreshButton) {
			// In refresh mode it reloads, shows the stop icon and switches to stop mode. A second
			// tap takes the else branch, which stops loading and switches back.
			if ("refresh" == refreshButton.getTag()) {
				refreshButton.setBackgroundResource(ResourceHelper
						.getDrawableId("egame_browser_icon_stop", activity));
				progressBar.setVisibility(View.VISIBLE);
				webView.reload();
				refreshButton.setTag("stop");
			} else {
				// Shows the break icon and restores refresh mode, but the progress bar stays
				// visible.
				refreshButton.setBackgroundResource(ResourceHelper
						.getDrawableId("egame_browser_icon_break", activity));
				progressBar.setVisibility(View.VISIBLE);
				webView.stopLoading();

				refreshButton.setTag("refresh");
			}
		} else if (v == backButton) {
			// Back and forward only show progress when the history allows the move, so taps at
			// either end do nothing.
			if (webView.canGoBack()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goBack();
			}
		} else if (v == forwardButton) {
			if (webView.canGoForward()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goForward();
			}
		}
	}
}
