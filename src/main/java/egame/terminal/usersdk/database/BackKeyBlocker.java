/*
 * A dialog key listener that consumes every key event, so Back and other keys never reach the
 * dialog's own handling, such as dismissing on Back.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.view.KeyEvent;

import egame.terminal.usersdk.browser.BrowserChromeClient;

public class BackKeyBlocker implements DialogInterface.OnKeyListener {
   final BrowserChromeClient owner;

   public BackKeyBlocker(BrowserChromeClient owner) {
      super();
      this.owner = owner;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Returning true marks each event as handled.
      return true;
   }
}
