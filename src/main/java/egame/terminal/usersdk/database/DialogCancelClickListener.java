/*
 * Button click handler for a JavaScript dialog that cancels the stored JsResult. The page's
 * pending dialog call then resumes with a negative answer instead of waiting.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.webkit.JsResult;

import egame.terminal.usersdk.customview.floatview.BrowserChromeClient;

public class DialogCancelClickListener implements DialogInterface.OnClickListener {
    final BrowserChromeClient dialog;
    final JsResult result;

    public DialogCancelClickListener(BrowserChromeClient dialog, JsResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
