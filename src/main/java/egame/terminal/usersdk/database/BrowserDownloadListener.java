package egame.terminal.usersdk.database;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import egame.terminal.usersdk.browser.BrowserView;
import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

/**
 * A download link in either SDK browser is handed to the system to open.
 */
public class BrowserDownloadListener implements DownloadListener {
    private final Context context;

    public BrowserDownloadListener(EgameBrowserActivity activity) {
        context = activity;
    }

    public BrowserDownloadListener(BrowserView view) {
        context = BasePage.activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
