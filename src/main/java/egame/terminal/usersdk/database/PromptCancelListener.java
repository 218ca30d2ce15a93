package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import egame.terminal.usersdk.customview.floatview.BrowserChromeClient;

/**
 * Cancelling the dialog other than by a button still cancels the prompt, so prompt() returns null.
 */
public class PromptCancelListener implements DialogInterface.OnCancelListener {
    final BrowserChromeClient dialog;
    final JsPromptResult result;

    public PromptCancelListener(BrowserChromeClient dialog, JsPromptResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
