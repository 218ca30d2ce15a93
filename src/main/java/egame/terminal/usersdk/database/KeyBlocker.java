/*
 * A dialog key listener that consumes every key event, so no key reaches the dialog's default
 * handling and Back cannot dismiss it.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.view.KeyEvent;

import egame.terminal.usersdk.browser.BrowserChromeClient;

public class KeyBlocker implements DialogInterface.OnKeyListener {
   final BrowserChromeClient owner;

   public KeyBlocker(BrowserChromeClient owner) {
      super();
      this.owner = owner;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return true;
   }
}
