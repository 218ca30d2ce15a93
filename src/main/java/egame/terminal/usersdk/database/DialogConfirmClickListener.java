/*
 * Button click handler that confirms the stored JsResult, giving the page's pending JavaScript
 * dialog call a positive answer. It pairs with the cancel handlers, which answer the same result
 * negatively.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.webkit.JsResult;

import egame.terminal.usersdk.customview.floatview.BrowserChromeClient;

public class DialogConfirmClickListener implements DialogInterface.OnClickListener {
    final BrowserChromeClient dialog;
    final JsResult result;

    public DialogConfirmClickListener(BrowserChromeClient dialog, JsResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
