/*
 * Keeps a browser activity's bottom bar in step with its WebView. When a page finishes loading, it
 * resets the refresh button, enables or greys out the back and forward buttons according to the
 * WebView history, and refocuses the WebView. On newer API levels it also copies the page title
 * into the title view. Link navigation is intercepted so each new URL is loaded in the same
 * WebView, recorded on the activity, and shown with the progress bar visible.
 */
package egame.terminal.usersdk.database;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

public class BrowserWebViewClient extends WebViewClient {
    final EgameBrowserActivity activity;

    public BrowserWebViewClient(EgameBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Once loading ends, the refresh button goes back to its normal icon and its tag is set to
        // "refresh".
        EgameBrowserActivity.getRefreshButton(activity).setBackgroundResource(
                ResourceHelper.getDrawableId("ico_bottombar_refresh_normal", activity.activity));
        EgameBrowserActivity.getRefreshButton(activity).setTag("refresh");
        if (EgameBrowserActivity.getWebView(activity).canGoBack()) {
            // The activity itself is the click listener. Removing the listener when there is no
            // history makes the greyed-out button inert, not just restyled; the forward button
            // below follows the same rule.
            EgameBrowserActivity.getBackButton(activity).setOnClickListener(activity);
            EgameBrowserActivity.getBackButton(activity).setBackgroundResource(
                    ResourceHelper.getDrawableId("egame_browser_bottom_goback_selector", activity.activity));
        } else {
            EgameBrowserActivity.getBackButton(activity).setOnClickListener(null);
            EgameBrowserActivity.getBackButton(activity).setBackgroundResource(
                    ResourceHelper.getDrawableId("ico_bottombar_back_unpress", activity.activity));
        }
        if (EgameBrowserActivity.getWebView(activity).canGoForward()) {
            EgameBrowserActivity.getForwardButton(activity).setOnClickListener(activity);
            EgameBrowserActivity.getForwardButton(activity).setBackgroundResource(
                    ResourceHelper.getDrawableId("egame_browser_bottom_goforward_selector", activity.activity));
        } else {
            EgameBrowserActivity.getForwardButton(activity).setOnClickListener(null);
            EgameBrowserActivity.getForwardButton(activity).setBackgroundResource(
                    ResourceHelper.getDrawableId("ico_bottombar_next_unpress", activity.activity));
        }
        EgameBrowserActivity.getWebView(activity).requestFocus();

        // The title is only read on API 19 and later; on older devices the title view keeps its
        // previous text. A null or empty title is skipped, so an untitled page does not blank the
        // text already shown.
        if (Build.VERSION.SDK_INT > 18) {
            String string = EgameBrowserActivity.getWebView(activity).getTitle();
            if (!TextUtils.isEmpty(string)) {
                EgameBrowserActivity.getTitleView(activity).setText(string);
            }
        }
    }

    /**
     * Returning true tells the WebView the app handled the navigation itself. The URL is then
     * loaded explicitly in this same WebView and stored on the activity through setUrl.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        EgameBrowserActivity.getWebView(activity).loadUrl(url);
        EgameBrowserActivity.setUrl(activity, url);

        EgameBrowserActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        return true;
    }
}
