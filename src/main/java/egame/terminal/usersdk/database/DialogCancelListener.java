/*
 * Cancel listener for a JavaScript dialog. When the dialog is cancelled rather than answered by a
 * button, it still cancels the JsResult so the page's pending call returns.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.webkit.JsResult;

import egame.terminal.usersdk.customview.floatview.BrowserChromeClient;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    final BrowserChromeClient dialog;
    final JsResult result;

    public DialogCancelListener(BrowserChromeClient dialog, JsResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
