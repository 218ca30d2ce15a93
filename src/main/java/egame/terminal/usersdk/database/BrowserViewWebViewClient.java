/*
 * Keeps the BrowserView bottom bar in step with the WebView. After each page finishes, it resets
 * the refresh button, enables the back and forward buttons only when the history allows it, and
 * copies the page title into the title view. Links are loaded in the same WebView and remembered
 * as the host's home URL.
 */
package egame.terminal.usersdk.database;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import egame.terminal.usersdk.browser.BrowserView;

public class BrowserViewWebViewClient extends WebViewClient {
   final BrowserView host;

   public BrowserViewWebViewClient(BrowserView host) {
      super();
      this.host = host;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      BrowserView.getRefreshButton(this.host).setBackgroundResource(ResourceHelper.getDrawableId("ico_bottombar_refresh_normal", BrowserView.getActivity()));
      // The tag records that the button now acts as refresh, matching the normal refresh icon set
      // just above.
      BrowserView.getRefreshButton(this.host).setTag("refresh");
      if(this.host.webView.canGoBack()) {
         BrowserView.getBackButton(this.host).setOnClickListener(this.host);
         BrowserView.getBackButton(this.host).setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_bottom_goback_selector", BrowserView.getHostActivity()));
      }
      else {
         // Removing the listener makes the button ignore taps instead of only looking disabled.
         BrowserView.getBackButton(this.host).setOnClickListener(null);
         BrowserView.getBackButton(this.host).setBackgroundResource(ResourceHelper.getDrawableId("ico_bottombar_back_unpress", BrowserView.getOwnerActivity()));
      }

      if(this.host.webView.canGoForward()) {
         BrowserView.getForwardButton(this.host).setOnClickListener(this.host);
         BrowserView.getForwardButton(this.host).setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_bottom_goforward_selector", BrowserView.getContextActivity()));
      }
      else {
         BrowserView.getForwardButton(this.host).setOnClickListener(null);
         BrowserView.getForwardButton(this.host).setBackgroundResource(ResourceHelper.getDrawableId("ico_bottombar_next_unpress", BrowserView.getTargetActivity()));
      }

      this.host.webView.requestFocus();
      // The title is copied only on API levels 19 and above.
      if(Build.VERSION.SDK_INT > 18) {
         String title = this.host.webView.getTitle();
         // A null or empty title leaves the previous title in place.
         if(!TextUtils.isEmpty(((CharSequence)title))) {
            BrowserView.getTitleView(this.host).setText(((CharSequence)title));
         }
      }
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Loading the URL here and returning true stops the WebView's default handling, so every
      // link stays in this view and updates homeUrl.
      this.host.webView.loadUrl(url);
      this.host.homeUrl = url;
      BrowserView.getProgressBar(this.host).setVisibility(View.VISIBLE);
      return true;
   }
}
