/*
 * Keeps an activity and its WebView together in private fields that only the constructor sets.
 */
package egame.terminal.usersdk.database;

import android.app.Activity;
import android.webkit.WebView;

public class WebViewHolder {
    private Activity activity;
    private WebView webView;

    public WebViewHolder(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

}
