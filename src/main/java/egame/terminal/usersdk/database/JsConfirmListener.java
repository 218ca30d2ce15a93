/*
 * A dialog button listener that answers a pending JavaScript alert or confirm with confirm, so a
 * confirm call returns true.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.webkit.JsResult;

import egame.terminal.usersdk.browser.BrowserChromeClient;

public class JsConfirmListener implements DialogInterface.OnClickListener {
   final BrowserChromeClient owner;
   final JsResult result;

   public JsConfirmListener(BrowserChromeClient owner, JsResult result) {
      super();
      this.owner = owner;
      this.result = result;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Answering the JsResult lets the blocked page script carry on.
      this.result.confirm();
   }
}
