/*
 * Button handler for a JavaScript prompt dialog that cancels the JsPromptResult. The page's prompt
 * call then returns null instead of any typed text.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import android.webkit.WebChromeClient;

public class PromptCancelClickListener implements DialogInterface.OnClickListener {
    final WebChromeClient dialog;
    final JsPromptResult result;

    public PromptCancelClickListener(WebChromeClient dialog, JsPromptResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
