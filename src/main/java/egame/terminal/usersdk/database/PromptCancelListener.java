/*
 * Cancel listener for a JavaScript prompt dialog. Cancelling the dialog still cancels the
 * JsPromptResult, so the script's prompt call returns.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import android.webkit.WebChromeClient;

public class PromptCancelListener implements DialogInterface.OnCancelListener {
    final WebChromeClient dialog;
    final JsPromptResult result;

    public PromptCancelListener(WebChromeClient dialog, JsPromptResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
