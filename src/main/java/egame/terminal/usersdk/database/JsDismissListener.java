/*
 * Handles a JavaScript dialog that is dismissed without a button, such as by Back or an outside
 * touch, and treats that as a cancel.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.webkit.JsResult;

import egame.terminal.usersdk.browser.BrowserChromeClient;

public class JsDismissListener implements DialogInterface.OnCancelListener {
   final BrowserChromeClient owner;
   final JsResult result;

   public JsDismissListener(BrowserChromeClient owner, JsResult result) {
      super();
      this.owner = owner;
      this.result = result;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      // Without this, dismissing the dialog would leave the page waiting for an answer.
      this.result.cancel();
   }
}
