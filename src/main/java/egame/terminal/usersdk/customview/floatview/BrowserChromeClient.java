/*
 * Shows a page's JavaScript alert, confirm and prompt calls as native dialogs, and copies load
 * progress and the page title into the views of EgameBrowserActivity. Confirm and prompt results
 * go to listener objects that resolve the JsResult when a button is pressed or the dialog is
 * cancelled. Progress updates also switch the refresh button between its refresh and stop states,
 * which the activity's click handler reads back through the button tag.
 */
package egame.terminal.usersdk.customview.floatview;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import egame.terminal.usersdk.database.DialogKeyBlocker;
import egame.terminal.usersdk.database.DialogCancelClickListener;
import egame.terminal.usersdk.database.DialogConfirmClickListener;
import egame.terminal.usersdk.database.DialogCancelListener;
import egame.terminal.usersdk.database.ConfirmDialogKeyBlocker;
import egame.terminal.usersdk.database.PromptCancelClickListener;
import egame.terminal.usersdk.database.PromptConfirmClickListener;
import egame.terminal.usersdk.database.PromptCancelListener;
import egame.terminal.usersdk.database.PromptDialogKeyBlocker;
import egame.terminal.usersdk.database.ResourceHelper;

public class BrowserChromeClient extends WebChromeClient {
	final EgameBrowserActivity activity;

	public BrowserChromeClient(EgameBrowserActivity egameBrowserActivity) {
		super();
		this.activity = egameBrowserActivity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Builder b = new Builder(view.getContext());
		b.setTitle("测试").setMessage(message)
				.setPositiveButton("确定", null);
		b.setOnKeyListener(new DialogKeyBlocker(this));
		// The dialog cannot be cancelled, so back and outside touches do not close it. The OK
		// button has no listener and only dismisses the dialog.
		b.setCancelable(false);
		b.create().show();
		// The alert is confirmed right after the dialog is shown, so the page's script resumes
		// without waiting for the user to press OK.
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		Builder b = new Builder(view.getContext());
		b.setTitle("")
				.setMessage(message)
				.setPositiveButton("确定", new DialogConfirmClickListener(this, result))
				.setNeutralButton("取消", new DialogCancelClickListener(this, result));
		// Returning true below makes the WebView wait on this JsResult, so each way the dialog can
		// close (either button or a cancel) has a listener that resolves it.
		b.setOnCancelListener(new DialogCancelListener(this, result));
		b.setOnKeyListener(new ConfirmDialogKeyBlocker(this));
		b.create().show();

		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, final JsPromptResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle("").setMessage(message);
		final EditText et = new EditText(view.getContext());
		et.setSingleLine();
		// The field starts with the page's default value. The confirm listener holds this EditText
		// so it can read the entered text when OK is pressed.
		et.setText(defaultValue);
		b.setView(et);
		b.setPositiveButton("确定",
						new PromptConfirmClickListener(this, result, et))
				.setNeutralButton("取消",
						new PromptCancelClickListener(this, result));
		b.setOnCancelListener(new PromptCancelListener(this, result));
		b.setOnKeyListener(new PromptDialogKeyBlocker(this));
		b.create().show();
		return true;
	}

	public void onProgressChanged(WebView view, final int newProgress) {
		// WebView reports progress from 0 to 100, while the window progress scale runs to 10000,
		// so 45 becomes 4500.
		activity.self.setProgress(newProgress * 100);
		// At 100 the load is done, so the bar is hidden and the tag goes back to refresh. Any
		// lower value shows the cancel icon and sets the stop tag, and onClick uses that tag to
		// choose between reload and stopLoading.
		if (newProgress >= 100) {
			EgameBrowserActivity.getProgressBar(activity).setVisibility(
					View.GONE);
			EgameBrowserActivity.getRefreshButton(activity).setBackgroundResource(ResourceHelper.getDrawableId(
					"ico_bottombar_refresh_normal", activity.self));
			EgameBrowserActivity.getRefreshButton(activity).setTag("refresh");
		} else {
			EgameBrowserActivity.getRefreshButton(activity).setBackgroundResource(ResourceHelper.getDrawableId(
					"ico_bottombar_cancel_normal", activity.self));
			EgameBrowserActivity.getRefreshButton(activity).setTag("stop");
		}

		// The bar takes the WebView's own current progress, which uses the same 0 to 100 scale as
		// the bar's max.
		EgameBrowserActivity.getProgressBar(activity).setProgress(
				EgameBrowserActivity.getWebView(activity).getProgress());
	}

	public void onReceivedTitle(WebView view, String title) {

		EgameBrowserActivity.getTitleView(activity).setText(title);
	}

	/**
	 * Left empty, so a page's request to show a custom view is not acted on.
	 */
	public void onShowCustomView(View panel, CustomViewCallback newCallback) {
	}

}
