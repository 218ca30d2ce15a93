/*
 * Button handler for a JavaScript prompt dialog that confirms the JsPromptResult with the
 * EditText's text, read at click time. An empty field confirms with an empty string rather than
 * null, so the page's prompt receives "" and not a cancel.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import android.webkit.WebChromeClient;

public class PromptConfirmClickListener implements DialogInterface.OnClickListener {
    final WebChromeClient dialog;
    final JsPromptResult result;
    final EditText editText;

    public PromptConfirmClickListener(WebChromeClient dialog,
                                      JsPromptResult result, EditText editText) {
        this.dialog = dialog;
        this.result = result;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm(editText.getText().toString());
    }
}
