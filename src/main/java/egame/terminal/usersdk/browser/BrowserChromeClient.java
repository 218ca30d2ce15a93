/*
 * Turns page JavaScript alerts, confirms and prompts into native AlertDialogs, and copies load
 * progress and page titles into the BrowserView it was built with. Each confirm and prompt result
 * goes to small listener objects that receive this client, the pending JsResult and, for prompts,
 * the input field. Progress updates swap the refresh button's tag between "refresh" and "stop",
 * and BrowserView.onClick reads that tag to choose between reload and stop. The activity progress
 * is set to newProgress times 100, so 45 percent becomes 4500.
 */
package egame.terminal.usersdk.browser;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import egame.terminal.usersdk.database.BackKeyBlocker;
import egame.terminal.usersdk.database.JsCancelListener;
import egame.terminal.usersdk.database.JsConfirmListener;
import egame.terminal.usersdk.database.JsDismissListener;
import egame.terminal.usersdk.database.KeyBlocker;
import egame.terminal.usersdk.database.PromptCancelListener;
import egame.terminal.usersdk.database.PromptConfirmClickListener;
import egame.terminal.usersdk.database.PromptCancelClickListener;
import egame.terminal.usersdk.database.ResourceHelper;

/**
 * 
 * WebView用于处理Javascript对话框、网页标题以及网页加载进度
 */
public class BrowserChromeClient extends WebChromeClient {
	/**
	 * Owning page, used to reach its progress bar, refresh button, title view and webView.
	 */
	final BrowserView browser;

	public BrowserChromeClient(BrowserView view) {
		browser = view;
	}

	/**
	 * An empty override means requests for a custom full-screen view are ignored and the callback
	 * is never called.
	 */
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
	}

	/**
	 * 
	 * Javascript在页面启动一个警示框
	 * 
	 * @param view
	 * @param url
	 * @param message
	 * @param result
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle("测试").setMessage(message).setPositiveButton("确定", null);

		b.setOnKeyListener(new BackKeyBlocker(this));
		// Not cancelable, so the alert can only be closed with its button.
		b.setCancelable(false);
		b.create().show();
		// The result is confirmed right after the dialog is shown, so the script continues without
		// waiting for the user, and the positive button needs no listener.
		result.confirm();
		return true;
	}

	/**
	 * 
	 * Javascript在页面启动一个确认页面
	 * 
	 * @param view
	 * @param url
	 * @param message
	 * @param result
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle("").setMessage(message).setPositiveButton("", new JsConfirmListener(this, result))
		       .setNeutralButton("", new JsCancelListener(this, result));

		// Cancelling the dialog also hands the pending result to a listener, besides the two
		// buttons.
		b.setOnCancelListener(new JsDismissListener(this, result));
		b.setOnKeyListener(new KeyBlocker(this));
		// Returning true tells WebView this client handles the dialog, so one of the listeners
		// must finish the result.
		b.create().show();
		return true;
	}

	/**
	 * 
	 * Javascript在页面启动一个提示对话框,接收用户输入
	 * 
	 * @param view
	 * @param url
	 * @param message
	 * @param defaultValue
	 * @param result
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, final JsPromptResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle("").setMessage(message);
		// Single-line field pre-filled with the script's default value; it is passed to the
		// confirm listener so the typed text can be read when the user confirms.
		final EditText et = new EditText(view.getContext());
		et.setSingleLine();
		et.setText(defaultValue);
		b.setView(et);

		b.setPositiveButton("", new PromptConfirmClickListener(this, result, et)).setNeutralButton(
				"", new PromptCancelClickListener(this, result));

		b.setOnCancelListener(new PromptCancelListener(this, result));
		b.setOnKeyListener(new KeyBlocker(this));
		b.create().show();
		return true;
	}

	/**
	 * 更新进度条
	 * 
	 * @param view
	 * @param newProgress
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 设置进度条
		BrowserView.activity.setProgress(newProgress * 100);
		// At 100 loading is finished: the bar is hidden and the button goes back to the refresh
		// icon and tag; below 100 it shows the cancel icon with tag "stop".
		if (newProgress >= 100) {
			BrowserView.getProgressBar(browser).setVisibility(View.GONE);
			BrowserView.getRefreshButton(browser).setBackgroundResource(
					ResourceHelper.getDrawableId("ico_bottombar_refresh_normal", BrowserView.activity));
			BrowserView.getRefreshButton(browser).setTag("refresh");
		} else {
			BrowserView.getRefreshButton(browser).setBackgroundResource(
					ResourceHelper.getDrawableId("ico_bottombar_cancel_normal", BrowserView.activity));
			BrowserView.getRefreshButton(browser).setTag("stop");
		}
		// The bar's maximum is 100, set in initView, so the WebView's 0–100 progress fits it
		// directly.
		BrowserView.getProgressBar(browser).setProgress(
				browser.webView.getProgress());
	}

	/**
	 * 获取标题
	 * 
	 * @param view
	 * @param title
	 */
	@Override
	public void onReceivedTitle(WebView view, String title) {
		browser.titleView.setText(title);
	}

}
