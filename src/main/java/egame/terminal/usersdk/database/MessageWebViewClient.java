/*
 * Keeps link navigation inside the message WebView. Each requested URL is loaded into the owner's
 * WebView, and returning true tells the WebView the load has already been handled.
 */
package egame.terminal.usersdk.database;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MessageWebViewClient extends WebViewClient {
    final MessagePushView owner;

    MessageWebViewClient(MessagePushView messagePushView) {
        super();
        owner = messagePushView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        owner.webView.loadUrl(str);
        return true;
    }
}
