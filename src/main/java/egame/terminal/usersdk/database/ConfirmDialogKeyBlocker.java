/*
 * Key listener for a confirm dialog that consumes every key event, Back included, so the dialog's
 * own key handling never runs and no key can dismiss it.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.view.KeyEvent;

import egame.terminal.usersdk.customview.floatview.BrowserChromeClient;

public class ConfirmDialogKeyBlocker implements DialogInterface.OnKeyListener {
    final BrowserChromeClient dialog;

    public ConfirmDialogKeyBlocker(BrowserChromeClient dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        return true;// True if the listener has consumed the event
    }
}
